/*
 * Orders IndustryCash items by delegating to one of three static comparison methods on
 * IndustryView, chosen by the id fixed at construction.
 */
package com.talrevex.basechart.view.industry;

import com.talrevex.basechart.item.IndustryCash;

import java.util.Comparator;

public final class IndustryCashComparator implements Comparator {
    public final int id;
    public final IndustryView v;

    @Override
    public int compare(Object obj, Object obj2) {
        // Id 0 compares by diff percent and 1 by cash flow; any other value, such as 2 or -1,
        // falls to cash ratio.
        switch (this.id) {
            case 0:
                return IndustryView.compareByDiffPercent(this.v, (IndustryCash) obj, (IndustryCash) obj2);
            case 1:
                return IndustryView.compareByCashFlow(this.v, (IndustryCash) obj, (IndustryCash) obj2);
            default:
                return IndustryView.compareByCashRatio(this.v, (IndustryCash) obj, (IndustryCash) obj2);
        }
    }

    public IndustryCashComparator(IndustryView industryView, int i) {
        this.id = i;
        this.v = industryView;
    }
}
