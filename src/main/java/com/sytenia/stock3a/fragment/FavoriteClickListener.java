/*
 * Dispatches clicks on FragmentFavorite's controls by a fixed mode number: mode 0 rotates the
 * fragment's display-mode list and refreshes its adapter, modes 1 and 2 hand off to the fragment's
 * search and edit handlers, and any other mode goes to its group handler.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;
import android.widget.ImageView;

import java.util.LinkedList;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentFavorite favorite;

    public FavoriteClickListener(FragmentFavorite favorite, int mode) {
        this.mode = mode;
        this.favorite = favorite;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        FragmentFavorite favorite = this.favorite;
        switch (mode) {
            case 0:
                // Nothing happens until modeAdapter is set, so the list is never rotated without
                // an adapter to show it.
                if (favorite.modeAdapter != null) {
                    LinkedList<String> fl = favorite.displayModes;
                    // Moves the head of displayModes to the tail, so repeated clicks cycle through
                    // the modes; e.g. [A, B, C] becomes [B, C, A].
                    fl.addLast(fl.pollFirst());
                    favorite.modeAdapter.notifyDataSetChanged();
                    // The icon is set only when the clicked view is an ImageView, from
                    // modeIconProvider called after the rotation.
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource((Integer) favorite.modeIconProvider.invoke());
                        return;
                    }
                    return;
                }
                return;
            case 1:
                FragmentFavorite.onSearchClick(favorite);
                return;
            case 2:
                FragmentFavorite.onEditClick(favorite);
                return;
            default:
                FragmentFavorite.onGroupClick(favorite);
                return;
        }
    }
}
