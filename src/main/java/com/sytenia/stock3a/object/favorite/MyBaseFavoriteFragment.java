package com.sytenia.stock3a.object.favorite;

import com.talrevex.base.view.fragment.BaseFavoriteFragment;
import com.talrevex.base.view.object.favorite.FavoriteLayout;

/**
 * The app's base of the favourites (自選) tab. The tab's fragment builds favoriteView (groups
 * above, stock rows below); touchState tells whether a finger still holds a row's chart.
 */
public class MyBaseFavoriteFragment extends BaseFavoriteFragment {

    /**
     * released is false from a touch down on a row's chart until the finger lifts.
     */
    public static class TouchState {
        public boolean released = true;
    }

    public FavoriteLayout favoriteView;
    public final TouchState touchState = new TouchState();
}
