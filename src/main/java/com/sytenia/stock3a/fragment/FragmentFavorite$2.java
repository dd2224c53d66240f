package com.sytenia.stock3a.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the favourite stock list. While a row's chart is held (see
 * FavoriteTouchListener) the list does not scroll, so a drag on the chart stays on the chart.
 */
public class FragmentFavorite$2 extends LinearLayoutManager {
    public final FragmentFavorite this$0;

    public FragmentFavorite$2(FragmentFavorite fragment) {
        super(fragment.getContext());
        this.this$0 = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return this$0.touchState.released && super.canScrollVertically();
    }
}
