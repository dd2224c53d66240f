package com.talrevex.basechart.view.investors;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;

/**
 * Tab touches of InvestorsView, kind picking the tab bar: 0 the day tabs, any other kind the
 * buy/sell tabs.
 */
public final class BackButtonListener implements TabBar.OnItemClickListener {
    public final InvestorsView view;
    public final int kind;

    public BackButtonListener(InvestorsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onNTouch(TextView textView, int position, MotionEvent event, int touchCode) {
        switch (this.kind) {
            case 0:
                InvestorsView.handleDayTabTouch(this.view, textView, position, event, touchCode);
                break;
            default:
                InvestorsView.handleBuySellTabTouch(this.view, textView, position, event, touchCode);
                break;
        }
    }
}
