/*
 * Maps a connected RxGatewayStarwave to its stock0 result for the one symbol this instance holds,
 * and serves as the mapping step of a stream.
 */
package com.sytenia.stock3a.activity;

import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

import io.reactivex.functions.Function;

public final class StockDataFunction implements Function {
    public final ProductSymbol symbol;

    public StockDataFunction(ProductSymbol productSymbol) {
        this.symbol = productSymbol;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        RxGatewayStarwave rxGatewayStarwave = (RxGatewayStarwave) obj;
        int i = ActivityUpDown.NO_FLAG;
        return rxGatewayStarwave.stock0(this.symbol);
    }
}
