/*
 * Adapts StockKLineView's static toVolumeJson and buildCalendars to an RxJava Function, and the
 * constructor's integer picks which one each instance calls.
 */
package com.talrevex.basechart.view.kline;

import com.google.gson.JsonArray;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Function;

public final class ChartDataMapper implements Function {

    public final int switchingField;
    public final StockKLineView kLineView;

    public ChartDataMapper(StockKLineView kLineView, int i) {
        this.switchingField = i;
        this.kLineView = kLineView;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (this.switchingField) {
            case 0:
                return StockKLineView.toVolumeJson(this.kLineView, (JsonArray) obj);
            // Any value other than 0 lands here and casts the input to RFOwlData, so a JsonArray
            // input on this branch fails with ClassCastException.
            default:
                return StockKLineView.buildCalendars(this.kLineView, (RFOwlData) obj);
        }
    }
}
