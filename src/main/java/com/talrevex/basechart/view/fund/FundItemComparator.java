package com.talrevex.basechart.view.fund;

import java.util.Comparator;

/**
 * Picks one of two item orderings by mode. Mode 0 uses compareFundItems; every other value uses
 * the adapter's compareItems.
 */
public final class FundItemComparator implements Comparator{
    public final int mode;
    public FundItemComparator(int kind){
        mode=kind;
    }
    @Override
    public final int compare(Object obj, Object obj1){
        switch(mode){
            case 0:
                return FundView.compareFundItems((FundView.ItemFund)obj, (FundView.ItemFund)obj1);

            default:
                return FundView.FundAdapter.compareItems((FundView.ItemFund)obj, (FundView.ItemFund)obj1);
        }
    }
}
