/*
 * Strategy list row whose isLimitMode is true only while "小報價模式" heads the owning
 * FragmentStrategy's filterModes, so a rotation of those modes takes effect when rows are rebound.
 */
package com.sytenia.stock3a.fragment;

import android.content.Context;

import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;

class FavoriteStrategyViewHolder extends FavoriteViewHolder {
    public final FragmentStrategy outer;

    public FavoriteStrategyViewHolder(FragmentStrategy outer, Context context) {
        super(context);

        this.outer = outer;
    }

    @Override
    public final boolean isLimitMode() {
        return "小報價模式".equals(outer.filterModes.getFirst());
    }
}
