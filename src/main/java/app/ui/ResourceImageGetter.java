/*
 * Supplies drawables for Html image sources by reading each source string as a numeric resource
 * id. It returns a separate drawable copy with fixed bounds and an optional tint.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;

public final class ResourceImageGetter implements Html.ImageGetter {
    public final Context context;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final Integer tintColor;

    public ResourceImageGetter(Context context, int right, int bottom) {
        this.context = context;
        this.left = 0;
        this.top = 0;
        this.right = right;
        this.bottom = bottom;
        this.tintColor = null;
    }

    @Override
    public final Drawable getDrawable(String id) {
        Drawable drawable = null;
        // A non-numeric source throws NumberFormatException, and id 0 returns null without
        // touching resources.
        int resId = Integer.parseInt(id);
        if(resId != 0) {
            Resources resources = context.getResources();
            // Mutating and then building a new drawable from its constant state keeps the bounds
            // and color filter set below from changing the drawable other users of this resource
            // share.
            drawable = resources.getDrawable(resId, context.getTheme()).mutate().getConstantState().newDrawable();
            // Bounds run from (0,0) to (right,bottom), so right and bottom act as width and
            // height; for example, 24 and 24 give a 24x24 image.
            drawable.setBounds(left, top, right, bottom);
            Integer tintColor = this.tintColor;
            if(tintColor != null) {
                drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
        }
        return drawable;
    }
}
