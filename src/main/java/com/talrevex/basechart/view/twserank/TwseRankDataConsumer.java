/*
 * Forwards each value an RxJava stream delivers to a static TwseRankView handler chosen by index,
 * casting the value to the type that handler takes.
 */
package com.talrevex.basechart.view.twserank;

import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFTaiexRanking;

import io.reactivex.functions.Consumer;

/**
 * 排名 TwseRankView 的資料 Consumer
 * 依 index 將收到的資料交由 TwseRankView 對應的方法處理
 */
public final class TwseRankDataConsumer implements Consumer {

    @SuppressWarnings("FieldCanBeLocal")
    public final int index;
    public final TwseRankView view;

    public TwseRankDataConsumer(TwseRankView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void accept(Object o) {
        // Only index 0 selects the stock handler. Every other index, negatives included, goes to
        // the ranking handler. A value of the other type throws ClassCastException inside accept.
        switch (index) {
            case 0:
                TwseRankView.onStock0Received(view, (RFStock0Data) o);
                break;
            default:
                TwseRankView.onTaiexRankingReceived(view, (RFTaiexRanking) o);
        }
    }
}
