package com.talrevex.basechart.view.chip;

import android.widget.LinearLayout;

import com.talrevex.basechart.base.SortItemView;

import java.util.List;

/**
 * What a ChipFragment subclass supplies for its stock list: the row holders, their binding, the
 * sort by a header column and the row click.
 */
public interface ChipAdapterBuild {

    /**
     * Builds the row content into itemView, which the adapter then extends with the expand toggle
     * and the broker panel.
     */
    ChipFragment.ViewHolder createViewHolder(LinearLayout itemView);

    /**
     * Must set holder.productSymbol, holder.mPointStream and holder.lifecycleOwner for the row at
     * position, because the adapter subscribes with them right after.
     */
    void onBindViewHolder(ChipFragment.ChipContentAdapter adapter, ChipFragment.ViewHolder holder, int position);

    /**
     * Sorts the rows by the header item's column and direction and shows them.
     */
    void sortList(SortItemView sortItemView, List<ChipFragment.ChipItemData> list);

    /**
     * Opens the clicked row's stock, with the list's symbols for paging.
     */
    void getListAndClick(List<ChipFragment.ChipItemData> list, ChipFragment.ChipItemData item);
}
