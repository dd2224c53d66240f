/*
 * Comparator that forwards to static StockIndustryView comparisons. The selector and ascending
 * flag are fixed at construction, so one instance always applies one ordering.
 */
package com.talrevex.basechart.view.stockIndustry;

import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.Comparator;

// Compares items with the StockIndustryView comparison selected by switching_field.
public final class StockComparator implements Comparator {
    public final int switching_field;
    public final boolean ascending;

    public StockComparator(int i, boolean ascending) {
        this.switching_field = i;
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // 0 and 1 cast both items to RFStock0Data and compare by diff rate or by total. Any other
        // value passes them uncast to compareFuture, so only that path accepts other item types.
        switch (this.switching_field) {
            case 0:
                return StockIndustryView.compareDiffRate(this.ascending, (RFStock0Data) obj, (RFStock0Data) obj2);
            case 1:
                return StockIndustryView.compareTotal(this.ascending, (RFStock0Data) obj, (RFStock0Data) obj2);
            default:
                return StockIndustryView.compareFuture(this.ascending, obj, obj2);
        }
    }
}
