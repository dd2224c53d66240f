package com.talrevex.basechart.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid decoration that spreads items of a fixed width evenly over the columns: each item is
 * centred in its column's share of the list width. For example, a 330 px list with 3 columns of
 * 100 px items gives 5 px on each side of every item.
 */
public class AverageItemDecoration extends BaseDividerItemDecoration {
    private final Context mContext;
    private final int mCounts;
    private final int mItemWidth;

    public AverageItemDecoration(Context context, int counts, int itemWidth) {
        mContext = context;
        mCounts = counts;
        mItemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Zero columns would divide by zero, so the default offsets are kept.
        if (mCounts == 0) return;
        int side = Math.max(0, (parent.getMeasuredWidth() / mCounts - mItemWidth) / 2);
        outRect.left = side;
        outRect.right = side;
    }
}
