/*
 * Passes each RxJava item to TaiexRankView as a ranking reply, whatever kind code it was built
 * with.
 */
package com.talrevex.basechart.view.taiex;

import com.talrevex.starwave_meta.params.RFTaiexRanking;

import io.reactivex.functions.Consumer;

public final class TaiexRankConsumer implements Consumer {

    public final int kind;

    public final TaiexRankView name;

    public TaiexRankConsumer(TaiexRankView name, int kind) {
        this.kind = kind;

        this.name = name;
    }

    @Override
    public final void accept(Object t) {
        // The switch has only a default branch, so kind never changes the outcome.
        switch (kind) {
            default:
                TaiexRankView.dispatchTaiRank(name, (RFTaiexRanking) t);
                break;
        }
    }
}
