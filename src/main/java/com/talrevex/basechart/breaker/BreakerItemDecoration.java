package com.talrevex.basechart.breaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.base.Utils;

/**
 * Draws a vertical divider (a "breaker") between neighbouring items of a horizontal list. The
 * divider is centred in a gap of its own width and spans the item height minus the top/bottom
 * padding. With limitToCount, only the first itemCount items are separated; otherwise every pair of
 * neighbours is.
 */
public class BreakerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean limitToCount;
    private final int itemCount;
    private final int verticalPadding;
    private final int dividerWidth;

    /**
     * A 1dp grey line between the first count items, drawn only when showDivider is true.
     */
    public BreakerItemDecoration(Context context, boolean showDivider, int count) {
        this(context, showDivider ? new ColorDrawable(Color.parseColor("#525353")) : null, true, count, 0);
    }

    public BreakerItemDecoration(Context context, Drawable divider, boolean limitToCount, int count) {
        this(context, divider, limitToCount, count, 0);
    }

    public BreakerItemDecoration(Context context, Drawable divider, boolean limitToCount, int count, int verticalPadding) {
        this.divider = divider;
        this.limitToCount = limitToCount;
        this.itemCount = count;
        this.verticalPadding = verticalPadding;
        // A colour drawable has no intrinsic width, so it is drawn 1dp wide.
        int width = divider != null ? divider.getIntrinsicWidth() : 0;
        this.dividerWidth = width > 0 ? width : Utils.convertDpToPixel(1, context);
    }

    /**
     * True when a divider follows the item at position in a list of total items.
     */
    private boolean hasDividerAfter(int position, int total) {
        if (divider == null || position == RecyclerView.NO_POSITION) return false;
        int last = limitToCount ? Math.min(itemCount, total) : total;
        return position < last - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDividerAfter(position, state.getItemCount())) {
            outRect.set(0, 0, dividerWidth, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int total = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDividerAfter(position, total)) continue;
            int left = child.getRight() + Math.round(child.getTranslationX());
            int top = child.getTop() + verticalPadding;
            int bottom = child.getBottom() - verticalPadding;
            if (bottom <= top) continue;
            divider.setBounds(left, top, left + dividerWidth, bottom);
            divider.draw(c);
        }
    }
}
