/*
 * Reapplies a RoundBar's current focus index and, if a listener is set, reports that index to it
 * as a tab selection with no view, no event and an extra of -1.
 */
package com.sytenia.stock3a.fragment;

import com.sytenia.stock3a.object.kf.RoundBar;
import com.sytenia.stock3a.object.kf.base.TabBar;

public final class FocusIndexRunnable implements Runnable {
    public final RoundBar roundBar;

    public FocusIndexRunnable(RoundBar roundBar) {
        this.roundBar = roundBar;
    }

    @Override
    public final void run() {
        RoundBar roundBar = this.roundBar;
        int i = roundBar.focusIndex;
        roundBar.setFocusIndex(i);
        // The listener must be a TabSelectionHandler, or the cast throws.
        TabBar.OnItemClickListener listener = roundBar.itemClickListener;
        if (listener != null) {
            ((TabSelectionHandler) listener).onTabSelected(null, i, null, -1);
        }
    }
}
