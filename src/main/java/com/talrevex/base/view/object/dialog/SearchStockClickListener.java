/*
 * Dispatches clicks inside SearchStockDialog by index through its static entry points: 0 cancels,
 * 1 submits the current search, 2 clears history, and anything else closes. SearchStockDialog
 * registers 0 as the history adapter's after-open hook, 1 on the submit button, 2 on the clear
 * text and 3 on the title close button.
 */
package com.talrevex.base.view.object.dialog;

import android.view.View;

public final class SearchStockClickListener implements View.OnClickListener {
    public final int index;
    public final SearchStockDialog dialog;

    public SearchStockClickListener(SearchStockDialog searchStockDialog, int i) {
        this.index = i;
        this.dialog = searchStockDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        SearchStockDialog searchStockDialog = this.dialog;
        switch (i) {
            case 0: // 0x0
                SearchStockDialog.onCancelClick(searchStockDialog, view);
                return;
            case 1: // 0x1
                SearchStockDialog.onSearchClick(searchStockDialog, view);
                return;
            case 2: // 0x2
                SearchStockDialog.onClearHistoryClick(searchStockDialog, view);
                return;
            default:
                SearchStockDialog.onCloseClick(searchStockDialog, view);
        }
    }
}
