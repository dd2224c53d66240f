/*
 * Adapts two TaiexTrendView handlers to RxJava's Consumer, with the int code fixed at construction
 * choosing which one receives each item.
 */
package com.talrevex.basechart.view.taiex;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public final class TaiexTrendConsumer implements Consumer {

    public final int name;

    public final TaiexTrendView view;

    public TaiexTrendConsumer(TaiexTrendView view, int name) {
        this.name = name;

        this.view = view;
    }

    @Override
    public final void accept(Object t) {
        // Code 0 acts as an on-subscribe callback and takes the Subscription. Any other code casts
        // the item to match data for the trend view.
        switch (name) {
            case 0:
                TaiexTrendView.showProgressOnSubscribe(view, (Subscription) t);
                break;
            default:
                TaiexTrendView.applyMatchInfo(view, (ExtendsMatchData) t);
                break;
        }
    }
}
