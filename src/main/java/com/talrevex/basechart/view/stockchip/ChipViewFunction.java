/*
 * Maps an RFOwlData item in an RxJava chain to a model object through a static ChipView converter.
 * Action 0 yields the result of toChipInvestor, and any other code yields that of toChipData.
 * Input that is not RFOwlData fails the cast.
 */
package com.talrevex.basechart.view.stockchip;

import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Function;

public final class ChipViewFunction implements Function {

    public final int action;

    public final ChipView chipView;

    public ChipViewFunction(ChipView chipView, int action) {
        this.action = action;
        this.chipView = chipView;
    }

    @Override
    public final Object apply(Object obj) {
        int action = this.action;
        ChipView chipView = this.chipView;
        switch (action) {
            case 0:
                return ChipView.toChipInvestor(chipView, (RFOwlData) obj);
            default:
                return ChipView.toChipData(chipView, (RFOwlData) obj);
        }
    }
}
