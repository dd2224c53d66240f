/*
 * Maps an RxGatewayStarwave to a stream by a fixed mode: mode 0 asks the gateway for the stock0
 * stream of a held ProductSymbol, and any other mode wires a FragmentTwse's trend, rank and Down50
 * views to the gateway and returns an empty Flowable.
 */
package com.sytenia.stock3a.fragment;

import com.sytenia.stock3a.object.down.Down50ListView;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Objects;

public final class TwseStreamMapper implements Function {
    public final Object target;
    public final int mode;

    public TwseStreamMapper(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                ProductSymbol symbol = (ProductSymbol) this.target;
                RxGatewayStarwave rxGatewayStarwave = (RxGatewayStarwave) obj;
                return rxGatewayStarwave.stock0(symbol);
            default:
                FragmentTwse fragmentTwse = (FragmentTwse) this.target;
                RxGatewayStarwave rxGatewayStarwave2 = (RxGatewayStarwave) obj;
                fragmentTwse.twseView.trendView.connect(rxGatewayStarwave2);
                fragmentTwse.twseView.rankView.connect(rxGatewayStarwave2);
                Down50ListView down50ListView = fragmentTwse.twseView.down50ListView;
                Objects.toString(rxGatewayStarwave2);
                // The gateway is stored on the Down50 list before refreshData runs.
                down50ListView.gateway = rxGatewayStarwave2;
                down50ListView.refreshData();
                // This branch emits nothing; its work is the wiring done above.
                return Flowable.empty();
        }
    }
}
