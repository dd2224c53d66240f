package com.talrevex.basechart.view.investors;

import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

/**
 * Hands the three streams of one investor row to its holder, kind picking the stream: 0 the live
 * quote, 1 the sell/buy ratio, any other kind the trend table.
 */
public final class BrokerClickListener implements Consumer {
    public final InvestorsView.StockListAdapter.StockViewHolder holder;
    public final int kind;

    public BrokerClickListener(InvestorsView.StockListAdapter.StockViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                this.holder.setStock0Data((RFStock0Data) value);
                break;
            case 1:
                this.holder.setSellBuy((RFSellBuyField) value);
                break;
            default:
                this.holder.setTrendView((RFOwlData) value);
                break;
        }
    }
}
