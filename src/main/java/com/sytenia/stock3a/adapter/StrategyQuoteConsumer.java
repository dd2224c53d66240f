/*
 * Applies each live quote to one row. It records the quote on the adapter and hands it to the
 * holder, then feeds the open, reference, high and low prices to the row's trend view and hides
 * the percent view when 清盤 is set.
 */
package com.sytenia.stock3a.adapter;

import android.view.View;

import com.sytenia.stock3a.databinding.ItemStockFavorBinding;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

class StrategyQuoteConsumer implements Consumer {
    public final StrategyAdapter adapter;
    public final FavoriteViewHolder holder;

    public StrategyQuoteConsumer(StrategyAdapter strategyAdapter, FavoriteViewHolder favoriteViewHolder) {
        this.adapter = strategyAdapter;
        this.holder = favoriteViewHolder;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        RFStock0Data rFStock0Data = (RFStock0Data) obj;
        this.adapter.latestData = rFStock0Data;
        FavoriteViewHolder favoriteViewHolder = this.holder;
        favoriteViewHolder.setValue(rFStock0Data);
        boolean trialMatch = rFStock0Data.試撮;
        ItemStockFavorBinding binding = favoriteViewHolder.binding;
        // A 試撮 quote sets all four prices to zero instead of drawing them.
        if (trialMatch) {
            binding.trendView.setPrices(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            binding.trendView.setPrices(rFStock0Data.open, rFStock0Data.ref, rFStock0Data.high, rFStock0Data.low);
        }
        // postInvalidate schedules a redraw and may be called from off the main thread.
        binding.trendView.postInvalidate();
        if (rFStock0Data.清盤) {
            binding.percentView.setVisibility(View.INVISIBLE);
        }
    }
}
