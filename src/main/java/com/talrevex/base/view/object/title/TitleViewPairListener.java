/*
 * Click listener that hands its stored value and two listeners, together with the clicked view, to
 * TitleView.dispatchSwitchClick.
 */
package com.talrevex.base.view.object.title;

import android.view.View;

/**
 * Forwards a switch click, with its value and both listeners, to TitleView.
 */
public final class TitleViewPairListener implements View.OnClickListener {

    /**
     * Read only by the switch in onClick, whose two branches make the same call, so any value
     * gives the same result.
     */
    public final int type;
    public final String value;
    public final View.OnClickListener firstListener;
    public final View.OnClickListener secondListener;

    public TitleViewPairListener(String str, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, int i) {
        this.type = i;
        this.value = str;
        this.firstListener = onClickListener;
        this.secondListener = onClickListener2;
    }

    @Override
    public final void onClick(View view) {
        // Both types dispatch through TitleView.
        switch (this.type) {
            case 0:
                TitleView.dispatchSwitchClick(this.value, this.firstListener, this.secondListener, view);
                return;
            default:
                TitleView.dispatchSwitchClick(this.value, this.firstListener, this.secondListener, view);
                return;
        }
    }
}
