/*
 * Passes each trend polling result to its row's trend view. The choice between that result and
 * null rests on a quote shared by all rows, not on this row's own quote.
 */
package com.sytenia.stock3a.adapter;

import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

class StrategyTrendConsumer implements Consumer {
    public final StrategyAdapter adapter;
    public final FavoriteViewHolder holder;

    public StrategyTrendConsumer(StrategyAdapter strategyAdapter, FavoriteViewHolder favoriteViewHolder) {
        this.adapter = strategyAdapter;
        this.holder = favoriteViewHolder;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        RFOwlData rFOwlData = (RFOwlData) obj;
        RFStock0Data rFStock0Data = this.adapter.latestData;
        FavoriteViewHolder favoriteViewHolder = this.holder;
        // latestData belongs to the adapter, so whichever row quoted last decides. Before any
        // quote arrives it is null, and the polled data is shown.
        if (rFStock0Data != null && rFStock0Data.試撮) {
            favoriteViewHolder.binding.trendView.setItemOwlData(null);
        } else {
            favoriteViewHolder.binding.trendView.setItemOwlData(rFOwlData);
        }
    }
}
