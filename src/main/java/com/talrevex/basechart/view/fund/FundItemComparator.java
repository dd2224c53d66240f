package com.talrevex.basechart.view.fund;

import java.util.Comparator;

/**
 * Orders funds by descending pieces. Mode 0 is the order FundView sorts by, every other value the
 * order of the adapter; both are the same.
 */
public final class FundItemComparator implements Comparator{
    public final int mode;
    public FundItemComparator(int kind){
        mode=kind;
    }
    @Override
    public final int compare(Object obj, Object obj1){
        return - Integer.compare(((FundView.ItemFund)obj).pieces, ((FundView.ItemFund)obj1).pieces);
    }
}
