/*
 * An RxJava Consumer that several StockMarboView data streams share. The kind, fixed at
 * construction, maps each emission to one static handler on the stored view. Even kinds 0 to 8
 * pass a Subscription or Disposable to a show-progress handler. Kinds 1, 3, 5 and 7 and any other
 * value pass a result to a load or result handler. A mismatched item throws ClassCastException
 * from the cast.
 */
package com.talrevex.basechart.view.kline;

import com.talrevex.starwave_meta.common.stock.TechIndexData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

public final class MarboEventConsumer implements Consumer {

    // Selects which StockMarboView handler receives the event.
    public final int kind;
    public final StockMarboView view;

    public MarboEventConsumer(final StockMarboView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void accept(final Object o) {
        switch (kind) {
            case 0:
                StockMarboView.showOtherProgress(view, (Subscription) o);
                break;
            case 1:
                StockMarboView.loadOtherChart(view, (TechIndexData.TechnicalIndexData) o);
                break;
            case 2:
                StockMarboView.showMarginProgress(view, (Subscription) o);
                break;
            case 3:
                StockMarboView.loadMarginChart(view, (TechIndexData.TechnicalIndexData) o);
                break;
            case 4:
                StockMarboView.showPeProgress(view, (Disposable) o);
                break;
            case 5:
                // The list is passed as a raw ArrayList, so nothing here checks its element type.
                StockMarboView.loadRiverData(view, (ArrayList) o);
                break;
            case 6:
                StockMarboView.showFinanceProgress(view, (Disposable) o);
                break;
            case 7:
                StockMarboView.onFinanceResult(view, o);
                break;
            case 8:
                StockMarboView.showShareholderProgress(view, (Disposable) o);
                break;
            // Any kind above 8 or below 0 reaches the shareholder result handler, which takes the
            // item without a cast.
            default:
                StockMarboView.onShareholderResult(view, o);
                break;
        }
    }
}
