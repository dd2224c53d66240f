/*
 * Feeds stream results into a FragmentFavorite's views by a fixed mode: mode 0 passes a received
 * list to the stock list adapter's set, and modes 1, 2 and any other mode pass a quote to the
 * index price view's open, otc or txf setter.
 */
package com.sytenia.stock3a.fragment;

import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FavoriteResultConsumer implements Consumer {
    public final FragmentFavorite favorite;
    public final int mode;

    public FavoriteResultConsumer(FragmentFavorite favorite, int mode) {
        this.mode = mode;
        this.favorite = favorite;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                this.favorite.stockListView.mStockAdapter.set(true, list);
                return;
            case 1:
                RFStock0Data rFStock0Data = (RFStock0Data) obj;
                this.favorite.indexPriceView.setOpenPrice(rFStock0Data);
                return;
            case 2:
                RFStock0Data rFStock0Data2 = (RFStock0Data) obj;
                this.favorite.indexPriceView.setOtcPrice(rFStock0Data2);
                return;
            // Every mode above 2 lands here, so only modes 0 to 3 behave differently.
            default:
                RFStock0Data rFStock0Data3 = (RFStock0Data) obj;
                this.favorite.indexPriceView.setTxfPrice(rFStock0Data3);
                return;
        }
    }
}
