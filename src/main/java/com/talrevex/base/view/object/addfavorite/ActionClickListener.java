/*
 * Routes a click in the favorite dialog to one of its static handlers, chosen by the action fixed
 * at construction, and passes along the dialog and the clicked view.
 */
package com.talrevex.base.view.object.addfavorite;

import android.view.View;

/**
 * Click listener for the favorite dialog; {@code action} selects the handler.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final AddFavoriteDialog dialog;

    public ActionClickListener(AddFavoriteDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int id = action;
        AddFavoriteDialog addFavoriteDialog = this.dialog;
        switch (id) {
            case 0:
                AddFavoriteDialog.onCloseClick(addFavoriteDialog, view);
                return;
            case 1:
                AddFavoriteDialog.onConfirmClick(addFavoriteDialog, view);
                return;
            // Any action other than 0 or 1, including negative values, goes to the cancel handler.
            default:
                AddFavoriteDialog.onCancelClick(addFavoriteDialog, view);
                return;
        }
    }
}
