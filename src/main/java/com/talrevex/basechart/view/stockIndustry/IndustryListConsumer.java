/*
 * Lets one Rx Consumer class deliver either amount-sorted or diff-sorted lists to
 * StockIndustryView. The view and the shared ConcurrentHashMap are passed along unchanged, so both
 * handlers work on the same cache instance that the creator supplied.
 */
package com.talrevex.basechart.view.stockIndustry;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Passes a sorted list to the StockIndustryView handler selected by switching_field.
public final class IndustryListConsumer implements Consumer {
    public final int switching_field;
    public final StockIndustryView view;
    public final Map cache;

    public IndustryListConsumer(StockIndustryView stockIndustryView, ConcurrentHashMap concurrentHashMap, int i) {
        this.switching_field = i;
        this.view = stockIndustryView;
        this.cache = concurrentHashMap;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        // Only 0 selects the amount handler; any other value, including negatives, goes to the
        // diff handler. The emitted object must be a List, or the cast above throws.
        switch (this.switching_field) {
            case 0:
                StockIndustryView.onAmountSortedList(this.view, this.cache, list);
                return;
            default:
                StockIndustryView.onDiffSortedList(this.view, this.cache, list);
                return;
        }
    }
}
