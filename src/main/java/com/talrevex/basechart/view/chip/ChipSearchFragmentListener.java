/*
 * Bridges two adapter callbacks to static ChipSearchFragment methods. It forwards autocomplete
 * filter results and clicks on search-history items to the fragment it was built with.
 */
package com.talrevex.basechart.view.chip;

import com.talrevex.basechart.view.chip.adapter.AutoCompleteAdapter;
import com.talrevex.basechart.view.chip.adapter.ChipSearchAdapter;

import java.util.List;

public final class ChipSearchFragmentListener implements ChipSearchAdapter.ChipSearchListener, AutoCompleteAdapter.FilterListeners {
    public final ChipSearchFragment fragment;

    public ChipSearchFragmentListener(ChipSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The int and the list are passed to the fragment unchanged.
     */
    @Override
    public final void filteringFinished(int i, List list) {
        ChipSearchFragment.onFilteringFinished(this.fragment, i, list);
    }

    /**
     * The clicked item text becomes the selected search term.
     */
    @Override
    public final void onItemClick(String str) {
        ChipSearchFragment.onItemSelected(this.fragment, str);
    }
}
