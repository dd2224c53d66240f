/*
 * Routes a click to one action on a Fragment3ADK, chosen by the fixed mode number given at
 * construction, so one listener class can serve several views of that fragment.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;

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
                owner.showSymbolDialog();
                return;
            // Modes 1 to 4 replay a click on one of the fragment's day text views, so they run
            // whatever listener those views carry; any mode outside 0 to 5 opens the info dialog.
            case 1:
                owner.oneDayText.callOnClick();
                return;
            case 2:
                owner.day9Text.callOnClick();
                return;
            case 3:
                owner.day3Text.callOnClick();
                return;
            case 4:
                owner.day1Text.callOnClick();
                return;
            case 5:
                owner.showIndustry();
                return;
            default:
                owner.showInfoDialog();
                return;
        }
    }
}
