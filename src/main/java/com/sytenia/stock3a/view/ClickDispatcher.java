package com.sytenia.stock3a.view;

import android.view.View;

import com.talrevex.base.view.utils.BaseUtil;

/**
 * One listener class for several AnalysisView controls. Modes 3 and 4 pick the PE and PB tab;
 * modes 0 to 2 (radar, chart, rank entry) and any other value only prompt a non-subscriber to
 * purchase.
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
            case 3:
                target.selectPeTab();
                break;
            case 4:
                target.selectPbTab();
                break;
            default:
                if (!BaseUtil.isSubscribe(target.getContext())) {
                    BaseUtil.popUpPurchasingDialog(target.getContext());
                }
                break;
        }
    }
}
