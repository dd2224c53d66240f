/*
 * Dispatches a click on a BaseDialog by index. Index 0 casts the dialog to AdDialog and calls
 * handleCloseClick, so an instance built with 0 must wrap an AdDialog; any other index calls
 * onInitListenerClick.
 */
package com.talrevex.base.view.object.dialog;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final BaseDialog dialog;

    public IndexedClickListener(BaseDialog baseDialog, int i) {
        this.index = i;
        this.dialog = baseDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        BaseDialog baseDialog = this.dialog;
        switch (i) {
            case 0 -> ((AdDialog) baseDialog).handleCloseClick(view);
            default -> baseDialog.onInitListenerClick(view);
        }
    }
}
