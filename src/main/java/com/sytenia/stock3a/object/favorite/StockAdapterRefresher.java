package com.sytenia.stock3a.object.favorite;

/**
 * Refreshes the whole stock list rather than single rows.
 */
public final class StockAdapterRefresher implements Runnable {
    public final MyBaseFavoriteFragment$4 outer;

    public StockAdapterRefresher(MyBaseFavoriteFragment$4 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.outer.favoriteView.mStockAdapter.notifyDataSetChanged();
    }
}
