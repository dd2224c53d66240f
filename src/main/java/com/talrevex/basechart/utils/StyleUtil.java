package com.talrevex.basechart.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.talrevex.basechart.base.Utils;

/**
 * Text weight rules of one app, held by ModelSetting.Style and GalaxySetting.Style. Bold text is
 * always bold. Middle-bold text is bold only when the app is set to all bold (此App為全部粗體);
 * otherwise it gets a thin stroke, which reads between regular and bold. In the all-bold style
 * outlines and dividers are drawn thicker.
 */
public class StyleUtil {
    public final boolean bold;

    public StyleUtil(boolean bold) {
        this.bold = bold;
    }

    public void setBoldText(TextView textView) {
        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
    }

    /**
     * For text a view draws itself with a Paint.
     */
    public void setBoldText(Paint paint) {
        paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
    }

    public void setMiddleBoldText(TextView textView) {
        if (bold) {
            setBoldText(textView);
            return;
        }
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.7f);
        textView.invalidate();
    }

    /**
     * Redraws the outline of a GradientDrawable background in the given color, 2 dp wide in the
     * all-bold style and 1 dp otherwise. Other backgrounds are left as they are.
     */
    public void setBoldStroke(Context context, TextView textView, int color) {
        Drawable background = textView.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(Utils.convertDpToPixel(bold ? 2f : 1f, context), color);
        }
    }

    /**
     * Divider thickness in dp: 1.5 in the all-bold style, 1 otherwise.
     */
    public float getDividerHeight() {
        return bold ? 1.5f : 1f;
    }
}
