/*
 * Routes a click to one of four static ChipView handlers, chosen by the action code fixed at
 * construction, and passes the stored ChipView and the clicked view. Codes 0 to 2 pick the broker
 * tag, info image and broker item handlers. Every other code, including negatives, goes to the
 * date-confirm handler.
 */
package com.talrevex.basechart.view.stockchip;

import android.view.View;

public final class ChipViewClickListener implements View.OnClickListener {

    public final int action;

    public final ChipView chipView;

    public ChipViewClickListener(ChipView chipView, int action) {
        this.action = action;
        this.chipView = chipView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChipView chipView = this.chipView;
        switch (action) {
            case 0:
                ChipView.onBrokerTagClicked(chipView, view);
                return;
            case 1:
                ChipView.onInfoImageClicked(chipView, view);
                return;
            case 2:
                ChipView.onBrokerItemClicked(chipView, view);
                return;
            default:
                ChipView.onDateConfirmClicked(chipView, view);
                return;
        }
    }
}
