/*
 * Routes a click to EditFavoriteDialog by the index fixed at construction. Index 0 calls
 * onCloseClick, and any other value calls onAddStockClick, passing the clicked view through.
 */
package com.talrevex.base.view.object.dialog;

import android.view.View;

public final class EditFavoriteClickListener implements View.OnClickListener {
    /**
     * Set once per instance, so one class can serve both buttons.
     */
    public final int index;
    public final EditFavoriteDialog dialog;

    public EditFavoriteClickListener(EditFavoriteDialog editFavoriteDialog, int i) {
        this.index = i;
        this.dialog = editFavoriteDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        EditFavoriteDialog editFavoriteDialog = this.dialog;
        switch (i) {
            case 0 -> editFavoriteDialog.onCloseClick(view);
            default -> editFavoriteDialog.onAddStockClick(view);
        }
    }
}
