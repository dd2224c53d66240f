/*
 * A Comparator whose index picks the ordering rule, and with it the type owner must have. Both
 * rules compare RFTaiexRanking.ItemData elements by delegating to a static method on TwseRankView
 * or its nested SortComparator.
 */
package com.talrevex.basechart.view.twserank;

import com.talrevex.starwave_meta.params.RFTaiexRanking;

import java.util.Comparator;

/**
 * 排名 TwseRankView 的 Item 列表排序器
 * 依 index 將比較交由 owner 對應的排序方法處理
 */
public final class TwseRankItemComparator implements Comparator {

    @SuppressWarnings("FieldCanBeLocal")
    public final int index;
    /**
     * Index 0 needs a TwseRankView.SortComparator here, and any other index needs a TwseRankView.
     * A mismatched owner is not caught at construction; it throws ClassCastException on the first
     * compare.
     */
    public final Object owner;

    public TwseRankItemComparator(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (index) {
            case 0:
                TwseRankView.SortComparator owner0 = ((TwseRankView.SortComparator) this.owner);
                return TwseRankView.SortComparator.compareByPosition(owner0, (RFTaiexRanking.ItemData) o1, (RFTaiexRanking.ItemData) o2);
            default:
                TwseRankView owner1 = ((TwseRankView) this.owner);
                return TwseRankView.compareRankItems(owner1, (RFTaiexRanking.ItemData) o1, (RFTaiexRanking.ItemData) o2);
        }
    }
}
