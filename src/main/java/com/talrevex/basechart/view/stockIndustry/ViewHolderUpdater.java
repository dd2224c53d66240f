/*
 * Rx Consumer that feeds one row's view holder as quote, sell/buy or trend data arrives. The
 * selector fixes which holder setter receives the value, so separate instances are made for each
 * data kind on the same holder.
 */
package com.talrevex.basechart.view.stockIndustry;

import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

// Pushes received data into the view holder; switching_field selects the data kind.
public final class ViewHolderUpdater implements Consumer {
    public final int switching_field;
    public final StockIndustryAdapter.StockIndustryViewHolder holder;

    public ViewHolderUpdater(StockIndustryAdapter.StockIndustryViewHolder stockIndustryViewHolder, int i) {
        this.switching_field = i;
        this.holder = stockIndustryViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        // 0 expects RFStock0Data and 1 RFSellBuyField. Any other value treats the emission as
        // RFOwlData, so a stream of the wrong type throws ClassCastException here.
        switch (this.switching_field) {
            case 0:
                this.holder.setStock0Data((RFStock0Data) obj);
                return;
            case 1:
                this.holder.setSellBuy((RFSellBuyField) obj);
                return;
            default:
                this.holder.setTrendView((RFOwlData) obj);
                return;
        }
    }
}
