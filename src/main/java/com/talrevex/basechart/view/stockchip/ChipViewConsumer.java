/*
 * Receives values from an RxJava stream and hands each one to a static ChipView method, picked by
 * the action code set at construction. The raw Object is cast to the type that handler expects.
 */
package com.talrevex.basechart.view.stockchip;

import com.talrevex.basechart.item.ChipData;
import com.talrevex.basechart.item.ChipInvestor;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ChipViewConsumer implements Consumer {

    public final int action;

    public final ChipView chipView;

    public ChipViewConsumer(ChipView chipView, int action) {
        this.action = action;
        this.chipView = chipView;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        ChipView chipView = this.chipView;
        // Code 0 casts to List, 1 to ChipInvestor, 2 to ArrayList, and any other code to ChipData.
        // A value of another type makes the cast throw ClassCastException inside accept.
        switch (action) {
            case 0:
                ChipView.onBrokerageDetailLoaded(chipView, (List) obj);
                return;
            case 1:
                ChipView.applyChipInvestor(chipView, (ChipInvestor) obj);
                return;
            case 2:
                ChipView.onDayKLoaded(chipView, (ArrayList) obj);
                return;
            default:
                ChipView.applyChipData(chipView, (ChipData) obj);
                return;
        }
    }
}
