package com.sytenia.stock3a.view;

import android.view.View;

/**
 * One listener class for several AnalysisView controls. mode picks the static action, and any
 * value outside 0 to 4 runs ensureSubscribed.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int mode;
    public final AnalysisView target;

    public ClickDispatcher(AnalysisView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AnalysisView.ensureSubscribedChart(target);
                break;
            case 1:
                AnalysisView.ensureSubscribedList(target);
                break;
            case 2:
                AnalysisView.ensureSubscribedTab(target);
                break;
            case 3:
                AnalysisView.selectPeTab(target);
                break;
            case 4:
                AnalysisView.selectPbTab(target);
                break;
            default:
                AnalysisView.ensureSubscribed(target);
                break;
        }
    }
}
