/*
 * Runnable that marks the favorite view's whole stock list as changed so every row is redrawn.
 */
package com.sytenia.stock3a.object.favorite;

public final class StockAdapterRefresher implements Runnable {
    public final StockRowsRedrawConsumer outer;

    public StockAdapterRefresher(StockRowsRedrawConsumer outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.outer.favoriteView.mStockAdapter.notifyDataSetChanged();
    }
}
