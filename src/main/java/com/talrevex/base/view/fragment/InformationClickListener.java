/*
 * Turns a view click into a call on one static member of an information fragment, picked by the
 * action fixed at construction.
 */
package com.talrevex.base.view.fragment;

import android.view.View;

public final class InformationClickListener implements View.OnClickListener {
    public final int action;
    public final BaseInformationFragment fragment;

    public InformationClickListener(BaseInformationFragment baseInformationFragment, int action) {
        this.action = action;
        this.fragment = baseInformationFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BaseInformationFragment baseInformationFragment = this.fragment;
        // Only action 0 reaches c after the switch; every other value, for example 1 or 5, goes to
        // a.
        switch (action) {
            default: {
                BaseInformationFragment.a(baseInformationFragment, view);
                return;
            }
            case 0: 
        }
        BaseInformationFragment.c(baseInformationFragment, view);
    }
}
