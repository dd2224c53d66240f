/*
 * Lets a settings fragment receive toggle changes and text-dialog confirmations. The toggle target
 * depends on the action fixed at construction, while dialog text always goes to p.
 */
package com.talrevex.base.view.fragment;

import com.talrevex.base.view.object.dialog.EditTextDialog;
import com.zcw.togglebutton.ToggleButton;

public final class SettingListenerAdapter implements EditTextDialog.OkListener, ToggleButton.OnToggleChanged {
    public final int action;
    public final BaseSettingFragment fragment;

    public SettingListenerAdapter(BaseSettingFragment baseSettingFragment, int action) {
        this.action = action;
        this.fragment = baseSettingFragment;
    }

    @Override
    public final void onToggle(boolean on) {
        int action = this.action;
        BaseSettingFragment baseSettingFragment = this.fragment;
        // Action 1 leaves the switch and reaches e, and action 2 calls i. Every other value,
        // including 0, calls t. The toggle state is passed through unchanged.
        switch (action) {
            default: {
                BaseSettingFragment.t(baseSettingFragment, on);
                return;
            }
            case 2: {
                BaseSettingFragment.i(baseSettingFragment, on);
                return;
            }
            case 1: 
        }
        BaseSettingFragment.e(baseSettingFragment, on);
    }

    @Override
    public final void onClick(String text) {
        BaseSettingFragment.p(this.fragment, text);
    }
}
