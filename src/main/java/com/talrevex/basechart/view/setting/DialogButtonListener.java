/*
 * Routes a click on one of TabBarSortDialog's buttons to that dialog's static save or reset
 * handler, chosen by the index fixed at construction.
 */
package com.talrevex.basechart.view.setting;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int buttonIndex;
    public final TabBarSortDialog dialog;

    public DialogButtonListener(TabBarSortDialog dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 saves; every other index resets.
        switch (buttonIndex) {
            case 0:
                TabBarSortDialog.onOkClick(dialog, v);
                break;
            default:
                TabBarSortDialog.onResetClick(dialog, v);
        }
    }
}
