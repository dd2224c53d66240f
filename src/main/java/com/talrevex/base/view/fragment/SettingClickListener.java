/*
 * Dispatches view clicks on a settings fragment to one of seventeen static members of that
 * fragment, chosen by the action fixed when the listener is made. The mapping is a fixed table, so
 * a caller wires a button to a behaviour only by passing the right integer. The member letters do
 * not follow the numeric order of the cases.
 */
package com.talrevex.base.view.fragment;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * Selector in 0 to 15 for a dedicated target; values outside that range are not rejected and
     * fall to the default.
     */
    public final int action;
    public final BaseSettingFragment fragment;

    public SettingClickListener(BaseSettingFragment baseSettingFragment, int action) {
        this.action = action;
        this.fragment = baseSettingFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BaseSettingFragment baseSettingFragment = this.fragment;
        // Action 0 falls out of the switch to u below. Values 1 to 15 each call their own member;
        // for example, 10 calls a and 15 calls s. Anything else, such as 16 or -1, goes to d.
        switch (action) {
            default: {
                BaseSettingFragment.d(baseSettingFragment, view);
                return;
            }
            case 15: {
                BaseSettingFragment.s(baseSettingFragment, view);
                return;
            }
            case 14: {
                BaseSettingFragment.o(baseSettingFragment, view);
                return;
            }
            case 13: {
                BaseSettingFragment.k(baseSettingFragment, view);
                return;
            }
            case 12: {
                BaseSettingFragment.j(baseSettingFragment, view);
                return;
            }
            case 11: {
                BaseSettingFragment.r(baseSettingFragment, view);
                return;
            }
            case 10: {
                BaseSettingFragment.a(baseSettingFragment, view);
                return;
            }
            case 9: {
                BaseSettingFragment.g(baseSettingFragment, view);
                return;
            }
            case 8: {
                BaseSettingFragment.h(baseSettingFragment, view);
                return;
            }
            case 7: {
                BaseSettingFragment.m(baseSettingFragment, view);
                return;
            }
            case 6: {
                BaseSettingFragment.l(baseSettingFragment, view);
                return;
            }
            case 5: {
                BaseSettingFragment.b(baseSettingFragment, view);
                return;
            }
            case 4: {
                BaseSettingFragment.n(baseSettingFragment, view);
                return;
            }
            case 3: {
                BaseSettingFragment.f(baseSettingFragment, view);
                return;
            }
            case 2: {
                BaseSettingFragment.q(baseSettingFragment, view);
                return;
            }
            case 1: {
                BaseSettingFragment.c(baseSettingFragment, view);
                return;
            }
            case 0: 
        }
        BaseSettingFragment.u(baseSettingFragment, view);
    }
}
