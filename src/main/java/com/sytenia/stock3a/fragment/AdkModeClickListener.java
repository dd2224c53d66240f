package com.sytenia.stock3a.fragment;

import android.view.View;

/**
 * Dispatches a click on a Fragment3ADK control according to the fixed mode. Any mode outside 0–5
 * falls through to the info dialog.
 */
public final class AdkModeClickListener implements View.OnClickListener {
    public final Fragment3ADK owner;
    public final int mode;

    public AdkModeClickListener(Fragment3ADK owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Fragment3ADK owner = this.owner;
        switch (mode) {
            case 0:
                Fragment3ADK.openSymbolDialog(owner);
                return;
            case 1:
                Fragment3ADK.selectOneDayTab(owner);
                return;
            case 2:
                Fragment3ADK.selectDay9Tab(owner);
                return;
            case 3:
                Fragment3ADK.selectDay3Tab(owner);
                return;
            case 4:
                Fragment3ADK.selectDay1Tab(owner);
                return;
            case 5:
                Fragment3ADK.openIndustry(owner);
                return;
            default:
                Fragment3ADK.showInfoDialog(owner);
                return;
        }
    }
}
