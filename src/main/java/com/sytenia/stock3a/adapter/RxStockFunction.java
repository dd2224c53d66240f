/*
 * A stream mapping step whose work depends on the type stored at construction, always using the
 * one symbol held. Types 0 and 1 turn a gateway into its stock0 or points request, and type 2
 * converts a list into a stock match. Any other type adjusts the kkmm field of an RFStock0Data in
 * place, based on the symbol's trading period, and returns the same object.
 */
package com.sytenia.stock3a.adapter;

import com.talrevex.basechart.client.PointStream;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Function;

import java.util.List;

public final class RxStockFunction implements Function {
    public final int type;
    public final ProductSymbol symbol;

    public RxStockFunction(int i, ProductSymbol productSymbol) {
        this.type = i;
        this.symbol = productSymbol;
    }


    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        int i = this.type;
        ProductSymbol productSymbol = this.symbol;
        switch (i) {
            case 0:
                return ((RxGatewayStarwave) obj).stock0(productSymbol);
            case 1:
                return PointStream.requestPoints((RxGatewayStarwave) obj, productSymbol);
            case 2:
                return MetaApi.toStockMatch(productSymbol, (List) obj);
            default:
                RFStock0Data rFStock0Data = (RFStock0Data) obj;
                String tradingPeriod = productSymbol.getTradingPeriod();
                String str = rFStock0Data.kkmm;
                // Each equals check runs only when the period's hash matches the constant in its
                // branch. i2 ends as 1, 2 or 3 for the three known periods and as -1 for any
                // other. getTradingPeriod must not return null, because hashCode is called on its
                // result.
                int hashCode = tradingPeriod.hashCode();
                int i2 = -1;
                if (hashCode != -1533196263) {
                    if (hashCode != 622631680) {
                        if (hashCode == 622659678 && tradingPeriod.equals("1500_1345")) {
                            i2 = 3;
                        }
                    } else if (tradingPeriod.equals("1500_0500")) {
                        i2 = 2;
                    }
                } else if (tradingPeriod.equals("0845_1345")) {
                    i2 = 1;
                }
                // For 1500_0500, a kkmm of 0500 becomes 0459. For 1500_1345 nothing changes. For
                // 0845_1345 or any unknown period, 1345 becomes 1344. Other kkmm values pass
                // through unchanged.
                if (i2 != 2) {
                    if (i2 != 3 && "1345".equals(str)) {
                        rFStock0Data.kkmm = "1344";
                    }
                } else if ("0500".equals(str)) {
                    rFStock0Data.kkmm = "0459";
                }
                return rFStock0Data;
        }
    }
}
