/*
 * Turns a click on a chip content row into a call on one of two static ChipContentAdapter
 * handlers. It passes along the adapter, the row's holder and the clicked view, and the kind fixed
 * at construction picks the handler.
 */
package com.talrevex.basechart.view.chip;

import android.view.View;

public final class ChipContentClickListener implements View.OnClickListener {
    // Selects which ChipContentAdapter handler this listener forwards to
    public final int kind;
    public final ChipFragment.ChipContentAdapter adapter;
    public final ChipFragment.ViewHolder holder;

    public ChipContentClickListener(ChipFragment.ChipContentAdapter adapter, ChipFragment.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChipFragment.ChipContentAdapter.onItemClick(this.adapter, this.holder, view);
                break;
            // Any kind other than 0 goes to the toggle handler, so no kind value is rejected.
            default:
                ChipFragment.ChipContentAdapter.onToggleClick(this.adapter, this.holder, view);
                break;
        }
    }
}
