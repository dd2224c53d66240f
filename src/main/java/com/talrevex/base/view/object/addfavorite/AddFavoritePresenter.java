package com.talrevex.base.view.object.addfavorite;

import android.content.Context;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.utils.FavoriteUtil;

import java.util.List;

/**
 * Loads the member's favourite groups for the batch-add popup.
 */
public class AddFavoritePresenter {
    private final AddFavoriteView view;
    private final FavoriteUtil favoriteUtil;

    public AddFavoritePresenter(Context context, AddFavoriteView view) {
        this.view = view;
        this.favoriteUtil = new FavoriteUtil(context);
    }

    // Invoked by CallbackRouter kind 14 with the loaded group list.
    public static void onFavoriteGroupResult(AddFavoritePresenter presenter, List list) {
        presenter.view.setGroupList((List<Group>) list);
    }

    public void loadGroups() {
        this.favoriteUtil.getGroupList(new CallbackRouter(this, 14));
    }
}
