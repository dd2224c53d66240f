/*
 * Routes clicks inside a ChipDateDialog to one of its six static handlers, chosen by the action
 * code given at construction, and passes the dialog and the clicked view. Codes 0 to 4 map, in
 * order, to cancel, confirm, start date, end date and day range. Every other code, including
 * negatives, goes to the outside-click handler.
 */
package com.talrevex.basechart.view.stockchip;

import android.view.View;

public final class DateDialogClickListener implements View.OnClickListener {

    public final int action;

    public final ChipDateDialog dialog;

    public DateDialogClickListener(ChipDateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChipDateDialog dialog = this.dialog;
        switch (action) {
            case 0:
                ChipDateDialog.onCancelClicked(dialog, view);
                return;
            case 1:
                ChipDateDialog.onConfirmClicked(dialog, view);
                return;
            case 2:
                ChipDateDialog.onStartDateClicked(dialog, view);
                return;
            case 3:
                ChipDateDialog.onEndDateClicked(dialog, view);
                return;
            case 4:
                ChipDateDialog.onDayRangeClicked(dialog, view);
                return;
            default:
                ChipDateDialog.onOutsideClicked(dialog, view);
                return;
        }
    }
}
