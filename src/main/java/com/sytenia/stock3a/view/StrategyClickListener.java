/*
 * Handles a tap on one strategy-type row. It passes the row's name to the history view's
 * LayoutCallback, which filters the list, and moves the adapter's highlighted row to this
 * position.
 */
package com.sytenia.stock3a.view;

import android.view.View;

public final class StrategyClickListener implements View.OnClickListener {

    public final HistoryView.StrategyTypeAdapter adapter;
    public final String strategyName;
    public final int position;

    public StrategyClickListener(HistoryView.StrategyTypeAdapter adapter, String strategyName, int position) {
        this.adapter = adapter;
        this.strategyName = strategyName;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        HistoryView.StrategyTypeAdapter invoke = adapter;
        String strategyName = this.strategyName;
        int mClickedIndex = position;

        view.setTag(strategyName);
        LayoutCallback callback = invoke.historyView.historyHelper;
        if (callback != null) {
            callback.onClick(view, strategyName);
        }
        // The old row is refreshed before selectedIndex is overwritten so it redraws unselected;
        // then the new row redraws selected.
        invoke.notifyItemChanged(invoke.selectedIndex);
        int newSelectedIndex = mClickedIndex;
        invoke.selectedIndex = newSelectedIndex;
        invoke.notifyItemChanged(newSelectedIndex);
    }
}
