/*
 * Closes a dialog on click: type 0 dismisses the inner dialog field of the BaseDialog, and any
 * other type dismisses the wrapper as an InfoDialog.
 */
package com.sytenia.stock3a.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final BaseDialog dialog;
    public final int type;

    public DismissClickListener(BaseDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                dialog.dialog.dismiss();
                break;
            // Any non-zero type needs the wrapped dialog to be an InfoDialog, or the cast throws
            // ClassCastException.
            default:
                int defaultIndex = InfoDialog.DEFAULT_INDEX;
                ((InfoDialog) dialog).dismiss();
                break;
        }
    }
}
