/*
 * Rx Function that turns a list into its sorted result. It hands the list and the ascending flag
 * to a static StockIndustryView sort.
 */
package com.talrevex.basechart.view.stockIndustry;

import io.reactivex.functions.Function;

import java.util.List;

// Maps a list through the StockIndustryView sort selected by switching_field.
public final class IndustryListMapper implements Function {
    public final int switching_field;
    public final boolean ascending;

    public IndustryListMapper(int i, boolean ascending) {
        this.switching_field = i;
        this.ascending = ascending;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        // 0 sorts by diff; every other value sorts by amount, so 1 and 7 behave the same.
        switch (this.switching_field) {
            case 0:
                return StockIndustryView.sortDiffList(list, this.ascending);
            default:
                return StockIndustryView.sortAmountList(list, this.ascending);
        }
    }
}
