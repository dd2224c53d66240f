/*
 * Adapts an information fragment to three callback interfaces. Category clicks and unlock requests
 * go straight to fixed static members. The generic one-argument invoke picks its target from the
 * action fixed at construction and returns that member's result.
 */
package com.talrevex.base.view.fragment;

import com.talrevex.base.view.domain.Category;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.information.InformationLayout;
import com.talrevex.starwave_meta.tools.methods.Method1;

public final class InformationListenerAdapter implements Method1, InformationLayout.CategoryListener, InformationLayout.UsePointListener {
    public final int action;
    public final BaseInformationFragment fragment;

    public InformationListenerAdapter(BaseInformationFragment baseInformationFragment, int action) {
        this.action = action;
        this.fragment = baseInformationFragment;
    }

    @Override
    public final void onClick(Category category) {
        // Ignores action, so every instance forwards category clicks the same way.
        BaseInformationFragment.d(this.fragment, category);
    }

    @Override
    public final void unLock(Media media) {
        BaseInformationFragment.f(this.fragment, media);
    }

    @Override
    public final Object invoke(Object value) {
        int action = this.action;
        BaseInformationFragment baseInformationFragment = this.fragment;
        // The argument is cast to String, so a value of another type throws ClassCastException.
        // Action 0 goes to g and any other value goes to b.
        switch (action) {
            default: {
                return BaseInformationFragment.b(baseInformationFragment, (String)value);
            }
            case 0: 
        }
        return BaseInformationFragment.g(baseInformationFragment, (String)value);
    }
}
