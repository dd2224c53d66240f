package com.talrevex.basechart.base;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that draws its drawable along the bottom edge of every item (1px high when the
 * drawable has no height of its own). Without a drawable it draws nothing. Subclasses decide the
 * item offsets.
 */
public class BaseDividerItemDecoration extends RecyclerView.ItemDecoration {
    protected Drawable mDivider;

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) return;
        int height = Math.max(1, mDivider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            mDivider.setBounds(child.getLeft(), top, child.getRight(), top + height);
            mDivider.draw(c);
        }
    }
}
