/*
 * Hands each item from an Rx stream to one ImmediateView handler, picked by the mode fixed at
 * construction.
 */
package com.talrevex.basechart.view.immediate;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.params.RFBestFive;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFSellBuyGroup;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

public final class ImmediateDataConsumer implements Consumer{
    public final int mode;
    public final ImmediateView view;

    public ImmediateDataConsumer(ImmediateView v, int m){
        mode = m;
        view = v;
    }

    @Override
    public final void accept(Object obj) throws Exception{
        int kind;
        ImmediateView view;
        kind = mode;
        view = this.view;
        // Modes 0 to 4 map to stock data, best five, trend refresh, match info and sell/buy field,
        // and any other mode goes to the large/retail group handler; each case casts obj, so an
        // item of another type throws ClassCastException out of accept.
        switch(kind){
            case 0:
                ImmediateView.applyStock0Data(view, (RFStock0Data)obj);
                break;
            case 1:
                view.setTop5Data((RFBestFive)obj);
                break;
            case 2:
                view.refreshTrendView((RFOwlData)obj);
                break;
            case 3:
                ImmediateView.applyMatchInfo(view, (ExtendsMatchData)obj);
                break;
            case 4:
                ImmediateView.applySellBuyField(view, (RFSellBuyField)obj);
                break;
            default:
                ImmediateView.applyLargeRetailGroup(view, (RFSellBuyGroup)obj);
                break;
        }
    }
}
