/*
 * Serves one fragment as both the favorite layout's listener and the function adapter's listener.
 * Each callback is passed with all its arguments unchanged to a static member of that fragment. It
 * holds no state beyond the fragment reference.
 */
package com.talrevex.base.view.fragment;

import com.talrevex.base.view.object.base.FilterItemView;
import com.talrevex.base.view.object.favorite.FavoriteLayout;
import com.talrevex.base.view.object.favorite.FunctionAdapter;

import java.util.List;

public final class FavoriteListenerAdapter implements FavoriteLayout.Listener, FunctionAdapter.Listener {
    public final BaseFavoriteFragment fragment;

    public FavoriteListenerAdapter(BaseFavoriteFragment baseFavoriteFragment) {
        this.fragment = baseFavoriteFragment;
    }

    @Override
    public final void onClick(String text, int index) {
        BaseFavoriteFragment.e(this.fragment, text, index);
    }

    @Override
    public final void onFilterClick(int index, String text, List list, FilterItemView.Status status) {
        // The list is raw-typed, so its element type is not checked on the way through.
        BaseFavoriteFragment.l(this.fragment, index, text, list, status);
    }
}
