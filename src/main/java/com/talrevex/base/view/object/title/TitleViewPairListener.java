package com.talrevex.base.view.object.title;

import android.view.View;

/**
 * Forwards a switch click, with its value and both listeners, to one of two TitleView classes
 * chosen by type.
 */
public final class TitleViewPairListener implements View.OnClickListener {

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
        // Type 0 uses TitleView from this package. Any other value uses the one in
        // com.talrevex.basechart.view.title.
        switch (this.type) {
            case 0:
                TitleView.dispatchSwitchClick(this.value, this.firstListener, this.secondListener, view);
                return;
            default:
                com.talrevex.basechart.view.title.TitleView.dispatchSwitchClick(this.value, this.firstListener, this.secondListener, view);
                return;
        }
    }
}
