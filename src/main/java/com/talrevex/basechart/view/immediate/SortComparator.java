/*
 * A single comparator whose kind, fixed at construction, picks the ordering: kinds 0 to 3 delegate
 * to typed comparisons in other views, 4 and any unlisted kind use natural order, and 5 and 6
 * compare strings.
 */
package com.talrevex.basechart.view.immediate;

import com.talrevex.basechart.item.VolumeRatio;
import com.talrevex.basechart.view.industrydistribution.AllDistributionView;
import com.talrevex.basechart.view.industrydistribution.IndustryDistributionView;
import com.talrevex.basechart.view.volume.StockVolumeView;
import com.talrevex.chart.view.immediate.CostLine;
import com.talrevex.starwave_meta.params.RFConceptField;

import java.util.Comparator;


public final class SortComparator implements Comparator{

    public SortComparator(int i){
        kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj1){
        switch(kind){
            case 0:
                return ImmediateView.compareCostLines((CostLine)obj, (CostLine)obj1);

            case 1:
                return AllDistributionView.compareByMvPercentageDesc((RFConceptField)obj, (RFConceptField)obj1);

            case 2:
                return IndustryDistributionView.compareConceptFields((RFConceptField)obj, (RFConceptField)obj1);

            case 3:
                return StockVolumeView.compareDealPriceDesc((VolumeRatio)obj, (VolumeRatio)obj1);

            case 4:
                // Uses natural order, so obj must be Comparable and accept obj1, or a
                // ClassCastException follows.
                return ((Comparable)obj).compareTo(obj1);

            case 5:
            {
                // 略過前四個字元後逐字比較，相同時較短者在前
                String s = (String)obj;
                String s1 = (String)obj1;
                // Only positions from 4 up to the shorter length are compared, by char value; for
                // "AB001" against "CD002", position 4 holds '1' against '2', which gives -1.
                int i = Math.min(s.length(), s1.length());
                for(int j = 4; j < i; j++){
                    char c = s.charAt(j);
                    char c1 = s1.charAt(j);
                    if(c != c1){
                        if(c >= c1)
                            return 1;
                        return -1;
                    }
                }
                // When the compared parts are equal, the shorter string sorts first, so strings of
                // four or fewer characters are ordered by length alone.
                int k = s.length();
                int l = s1.length();
                if(k == l)
                    return 0;
                if(k >= l)
                    return 1;
                return -1;
            }

            case 6:
                return ((String)obj).compareTo((String)obj1);

            default:
                return ((Comparable)obj).compareTo(obj1);
        }
    }

    public final int kind;
}
