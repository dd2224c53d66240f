/*
 * Routes each RxJava item to one TaiexDataView handler, picked by the kind code fixed at
 * construction, and casts the item to the type that handler takes.
 */
package com.talrevex.basechart.view.taiex;

import com.talrevex.starwave_meta.params.RFMoneyFlow;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Consumer;

public final class TaiexDataConsumer implements Consumer {

    public final int kind;

    public final TaiexDataView view;

    public TaiexDataConsumer(TaiexDataView view, int kind) {
        this.kind = kind;

        this.view = view;
    }

    @Override
    public final void accept(Object t) {
        // Kind 0 applies financing data and 1 applies corporation value; any other value is
        // treated as cash flow. An item of the wrong type throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                TaiexDataView.applyFinancing(view, (RFOwlData) t);
                break;
            case 1:
                TaiexDataView.applyCorporationValue(view, (RFOwlData) t);
                break;
            default:
                TaiexDataView.applyCashFlow(view, (RFMoneyFlow) t);
                break;
        }
    }
}
