/*
 * Routes clicks from views of a favorites fragment to one of that fragment's static members. The
 * integer given at construction picks which one. Each instance stays bound to one fragment and one
 * action for its whole life, so a separate instance is made per target behaviour.
 */
package com.talrevex.base.view.fragment;

import android.view.View;

public final class FavoriteClickListener implements View.OnClickListener {
    /**
     * Selector fixed at construction. The values 1 to 7 each have their own case.
     */
    public final int action;
    public final BaseFavoriteFragment fragment;

    public FavoriteClickListener(BaseFavoriteFragment baseFavoriteFragment, int action) {
        this.action = action;
        this.fragment = baseFavoriteFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BaseFavoriteFragment baseFavoriteFragment = this.fragment;
        // Action 0 leaves the switch and reaches the call below it. Any value outside 0 to 7, such
        // as 8 or -1, takes the default branch to i. For example, action 3 calls c.
        switch (action) {
            default: {
                BaseFavoriteFragment.i(baseFavoriteFragment, view);
                return;
            }
            case 7: {
                BaseFavoriteFragment.h(baseFavoriteFragment, view);
                return;
            }
            case 6: {
                BaseFavoriteFragment.g(baseFavoriteFragment, view);
                return;
            }
            case 5: {
                BaseFavoriteFragment.d(baseFavoriteFragment, view);
                return;
            }
            case 4: {
                BaseFavoriteFragment.a(baseFavoriteFragment, view);
                return;
            }
            case 3: {
                BaseFavoriteFragment.c(baseFavoriteFragment, view);
                return;
            }
            case 2: {
                BaseFavoriteFragment.b(baseFavoriteFragment, view);
                return;
            }
            case 1: {
                BaseFavoriteFragment.f(baseFavoriteFragment, view);
                return;
            }
            case 0: 
                
        }
        BaseFavoriteFragment.j(baseFavoriteFragment, view);
    }
}
