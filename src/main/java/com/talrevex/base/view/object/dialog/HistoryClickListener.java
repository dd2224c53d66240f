/*
 * Forwards a click on a history row to the SearchStockDialog history adapter, together with the
 * SearchResult bound at construction. Index 0 opens the stock through onItemClick, and any other
 * index opens the add-stock screen through onAddButtonClick. The adapter's onBindViewHolder
 * creates one instance with each index for every row it binds.
 */
package com.talrevex.base.view.object.dialog;

import android.view.View;

import com.talrevex.base.view.domain.SearchResult;

public final class HistoryClickListener implements View.OnClickListener {
    public final int index;
    public final SearchStockDialog.SearchHistoryAdapter adapter;
    public final SearchResult result;

    public HistoryClickListener(SearchStockDialog.SearchHistoryAdapter searchHistoryAdapter, SearchResult searchResult, int i) {
        this.index = i;
        this.adapter = searchHistoryAdapter;
        this.result = searchResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        SearchResult searchResult = this.result;
        SearchStockDialog.SearchHistoryAdapter searchHistoryAdapter = this.adapter;
        if (i != 0) {
            SearchStockDialog.SearchHistoryAdapter.onAddButtonClick(searchHistoryAdapter, searchResult, view);
        } else {
            SearchStockDialog.SearchHistoryAdapter.onItemClick(searchHistoryAdapter, searchResult, view);
        }
    }
}
