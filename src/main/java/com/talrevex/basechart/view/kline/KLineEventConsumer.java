/*
 * An RxJava Consumer whose kind, fixed at construction, picks one of three static StockKLineView
 * handlers. It passes the stored view and the emitted item, cast to the type that handler takes.
 */
package com.talrevex.basechart.view.kline;

import com.talrevex.starwave_meta.common.stock.TechIndexData;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public final class KLineEventConsumer implements Consumer {

    // Selects which StockKLineView handler receives the event.
    public final int kind;
    public final StockKLineView view;

    public KLineEventConsumer(final StockKLineView view, final int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void accept(final Object o) throws Exception {
        switch (kind) {
            case 0:
                StockKLineView.loadVolumeChart(view, (String) o);
                break;
            case 1:
                StockKLineView.showProgress(view, (Subscription) o);
                break;
            // Any kind other than 0 or 1 ends up here. An item that is not TechnicalIndexData
            // throws ClassCastException out of accept.
            default:
                StockKLineView.loadTechData(view, (TechIndexData.TechnicalIndexData) o);
                break;
        }
    }
}
