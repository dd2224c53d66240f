package com.talrevex.base.view.object.title;

import android.view.View;

/**
 * One listener class serves two title actions, chosen by type.
 */
public final class TitleViewDispatchListener implements View.OnClickListener {

    public final int type;
    public final TitleView titleView;

    public TitleViewDispatchListener(TitleView titleView, int i) {
        this.type = i;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to handleBackPress, and every other value goes to handleBackClick.
        switch (this.type) {
            case 0:
                TitleView.handleBackPress(this.titleView, view);
                return;
            default:
                TitleView.handleBackClick(this.titleView, view);
                return;
        }
    }
}
