/*
 * Serves two callbacks for StockMarboView. onReceive forwards a string from a MarboView to the
 * stock info dialog. apply, used as an RxJava Function6, combines six emitted values into one
 * result through a builder chosen by kind.
 */
package com.talrevex.basechart.view.kline;

import com.talrevex.marbo.MarboView;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Function6;

import java.util.List;

public final class MarboInfoCallback implements MarboView.ShowInfoListener, Function6 {

    // Selects which StockMarboView builder apply() delegates to.
    public final int kind;
    public final StockMarboView view;

    public MarboInfoCallback(final StockMarboView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onReceive(final String s) {
        StockMarboView.showStockInfoDialog(view, s);
    }

    @Override
    public Object apply(final Object o1, final Object o2, final Object o3, final Object o4, final Object o5,
                        final Object o6) {
        switch (kind) {
            // Kind 1 builds finance data from five RFOwlData and a List. Every other kind,
            // including 0, builds shareholder data from six RFOwlData. A wrong argument type
            // throws ClassCastException.
            case 1:
                return StockMarboView.buildFinanceData(view, (RFOwlData) o1, (RFOwlData) o2, (RFOwlData) o3,
                                        (RFOwlData) o4, (RFOwlData) o5, (List) o6);
            default:
                return StockMarboView.buildShareholderData(view, (RFOwlData) o1, (RFOwlData) o2, (RFOwlData) o3,
                                            (RFOwlData) o4, (RFOwlData) o5, (RFOwlData) o6);
        }
    }
}
