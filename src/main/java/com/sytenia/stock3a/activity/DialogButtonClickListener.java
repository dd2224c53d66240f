/*
 * Handles a dialog button press by action code. Code 0 cancels the dialog, and any other code
 * passes the dialog and the pressed button to StockKLineView.dismissDialog.
 */
package com.sytenia.stock3a.activity;

import android.content.DialogInterface;

import com.talrevex.basechart.view.kline.StockKLineView;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogButtonClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.cancel();
                break;
            default:
                StockKLineView.dismissDialog(dialog, which);
                break;
        }
    }
}
