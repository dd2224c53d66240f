/*
 * Fans Rx list emissions out to seven StockIndustryView handlers from one Consumer class. Each
 * instance is bound to a view and a fixed selector, so one subscription always feeds the same
 * handler.
 */
package com.talrevex.basechart.view.stockIndustry;

import io.reactivex.functions.Consumer;

import java.util.List;

// Passes a received list to the StockIndustryView handler selected by switching_field.
public final class IndustryListHandler implements Consumer {
    public final int switching_field;

    public final StockIndustryView view;

    public IndustryListHandler(StockIndustryView stockIndustryView, int i) {
        this.switching_field = i;
        this.view = stockIndustryView;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        // Values 0 to 5 map to onConnectList0 to onConnectList5. Any other value, such as 6, 9 or
        // -1, lands on onConnectList6. The emission must be a List because it is cast before the
        // switch.
        switch (this.switching_field) {
            case 0:
                StockIndustryView.onConnectList0(this.view, list);
                return;
            case 1:
                StockIndustryView.onConnectList1(this.view, list);
                return;
            case 2:
                StockIndustryView.onConnectList2(this.view, list);
                return;
            case 3:
                StockIndustryView.onConnectList3(this.view, list);
                return;
            case 4:
                StockIndustryView.onConnectList4(this.view, list);
                return;
            case 5:
                StockIndustryView.onConnectList5(this.view, list);
                return;
            default:
                StockIndustryView.onConnectList6(this.view, list);
                return;
        }
    }
}
