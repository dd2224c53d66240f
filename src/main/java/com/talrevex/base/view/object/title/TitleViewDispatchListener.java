package com.talrevex.base.view.object.title;

import android.app.Activity;
import android.view.View;

/**
 * One listener class serves the two back buttons of TitleView.showBackButton (type 0: with a
 * colour, any other value: the plain one). Both finish the title's activity, so the title must
 * sit in an Activity.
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
        ((Activity) this.titleView.getContext()).finish();
    }
}
