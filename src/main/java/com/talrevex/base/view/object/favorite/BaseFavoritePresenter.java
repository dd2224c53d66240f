package com.talrevex.base.view.object.favorite;

import android.content.Context;

import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.utils.FavoriteUtil;

import java.util.List;

/**
 * Loads the favourites tab's data: the member's groups, one group's stocks, or the groups with
 * their stocks in one call.
 */
public class BaseFavoritePresenter {

    public interface FavoriteView {
        void onReceivedGroupList(List<Group> groupList);

        void onReceivedStockList(List<BaseStockData> stockList);
    }

    private final FavoriteView view;
    private final FavoriteUtil favoriteUtil;

    public BaseFavoritePresenter(Context context, FavoriteView view) {
        this.view = view;
        this.favoriteUtil = new FavoriteUtil(context);
    }

    // Entry points of FavoriteResultDispatcher, one per request kind below.
    public static void onFirstListResult(BaseFavoritePresenter presenter, List list) {
        presenter.view.onReceivedGroupList((List<Group>) list);
    }

    public static void onSecondListResult(BaseFavoritePresenter presenter, List list) {
        presenter.view.onReceivedStockList((List<BaseStockData>) list);
    }

    public static void onThirdListResult(BaseFavoritePresenter presenter, List list) {
        presenter.view.onReceivedGroupList((List<Group>) list);
    }

    public static void onFourthListResult(BaseFavoritePresenter presenter, List list) {
        presenter.view.onReceivedGroupList((List<Group>) list);
    }

    public static void onFallbackListResult(BaseFavoritePresenter presenter, List list) {
        presenter.view.onReceivedStockList((List<BaseStockData>) list);
    }

    public void getGroupList() {
        this.favoriteUtil.getGroupList(new FavoriteResultDispatcher(this, 0));
    }

    public void getStockList(Group group) {
        this.favoriteUtil.getStockList(group, new FavoriteResultDispatcher(this, 1));
    }

    public void getGroupAndStockList() {
        this.favoriteUtil.getGroupAndStockList(new FavoriteResultDispatcher(this, 2));
    }
}
