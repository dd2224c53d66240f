/*
 * Routes clicks from the chip screen to one of six static ChipFragment handlers. The kind given at
 * construction picks the handler, so one listener class serves several buttons, each with its own
 * instance bound to the same fragment.
 */
package com.talrevex.basechart.view.chip;

import android.view.View;

public final class ChipFragmentClickListener implements View.OnClickListener {
    // Selects which ChipFragment handler this listener forwards to
    public final int kind;
    public final ChipFragment fragment;

    public ChipFragmentClickListener(ChipFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChipFragment.onBuyTop10Click(this.fragment, view);
                break;
            case 1:
                ChipFragment.onSellTop10Click(this.fragment, view);
                break;
            case 2:
                ChipFragment.onSortItemClick(this.fragment, view);
                break;
            case 3:
                ChipFragment.onBackClick(this.fragment, view);
                break;
            case 4:
                ChipFragment.onInfoClick(this.fragment, view);
                break;
            // Kinds 0 to 4 map to their own handlers, and every other value falls through to
            // search. For example, kind 7 behaves the same as kind 5.
            default:
                ChipFragment.onSearchClick(this.fragment, view);
                break;
        }
    }
}
