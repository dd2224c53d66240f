package com.sytenia.stock3a.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the favourite stock list. While a row's chart is held (see
 * FavoriteTouchListener) the list does not scroll, so a drag on the chart stays on the chart.
 */
public class FavoriteListLayoutManager extends LinearLayoutManager {
    public final FragmentFavorite fragment;

    public FavoriteListLayoutManager(FragmentFavorite fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return fragment.touchState.released && super.canScrollVertically();
    }
}
