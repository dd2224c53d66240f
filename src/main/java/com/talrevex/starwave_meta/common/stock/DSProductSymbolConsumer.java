/*
 * An RxJava Consumer that sends each value to one of three static DSProductSymbol handlers,
 * together with the stored symbol. The kind fixed at construction chooses the handler and the
 * cast: 0 casts to Subscription, 1 to Throwable, and any other kind to Map.
 */
package com.talrevex.starwave_meta.common.stock;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.reactivestreams.Subscription;

public final class DSProductSymbolConsumer implements Consumer {
    public final int kind;
    public final StockInfoLoader.DownloadTask.DSProductSymbol symbol;

    public DSProductSymbolConsumer(final StockInfoLoader.DownloadTask.DSProductSymbol symbol, final int kind) {
        this.kind = kind;
        this.symbol = symbol;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                StockInfoLoader.DownloadTask.DSProductSymbol.handleSubscription(symbol, (Subscription) o);
                break;
            case 1:
                StockInfoLoader.DownloadTask.DSProductSymbol.handleError(symbol, (Throwable) o);
                break;
            // Every kind except 0 and 1 ends here, negatives included, and a value that is not a
            // Map throws ClassCastException.
            default:
                StockInfoLoader.DownloadTask.DSProductSymbol.handleResult(symbol, (Map) o);
                break;
        }
    }
}
