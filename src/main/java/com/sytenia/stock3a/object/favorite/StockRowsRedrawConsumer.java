package com.sytenia.stock3a.object.favorite;

import io.reactivex.functions.Consumer;

/**
 * Redraws every stock row when a value arrives, whatever thread it arrives on: the redraw itself
 * (StockAdapterRefresher) is posted to the list's view, so it runs on the main thread.
 */
public final class StockRowsRedrawConsumer implements Consumer<Object> {
    public final MyBaseFavoriteFragment outer;

    public StockRowsRedrawConsumer(MyBaseFavoriteFragment outer) {
        this.outer = outer;
    }

    @Override
    public final void accept(Object value) {
        outer.favoriteView.post(new StockAdapterRefresher(this));
    }
}
