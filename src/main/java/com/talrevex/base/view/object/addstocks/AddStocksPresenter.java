/*
 * Carries out the add-stocks contract: searching and code validation run synchronously on
 * SearchUtil, while group loading and group updates go through FavoriteUtil and report back later.
 * Loaded groups arrive through the static onGroupResult entry point, which forwards them to the
 * view. Every outcome is passed to the single view held from construction.
 */
package com.talrevex.base.view.object.addstocks;

import android.content.Context;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.base.view.utils.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class AddStocksPresenter implements AddStocksContract.AddStocksPresenter {

    private AddStocksContract.AddStocksView view;
    private SearchUtil searchUtil = new SearchUtil();
    private FavoriteUtil favoriteUtil;

    public AddStocksPresenter(AddStocksContract.AddStocksView view) {
        this.view = view;
        // The view is cast to Context, so it must be a Context subclass or construction throws
        // ClassCastException.
        this.favoriteUtil = new FavoriteUtil((Context)view);
    }

    // Invoked by CallbackRouter when the group list has been loaded.
    public static void onGroupResult(AddStocksPresenter presenter, List list) {
        presenter.onAllListReceived(list);
    }

    private List<SearchResult> filterStockList(String input) {
        // Empty input returns an empty list without calling SearchUtil; null input is not caught
        // here and goes on to SearchUtil.
        if ("".equals(input)) {
            return new ArrayList<>();
        }
        return searchUtil.filterStockList(input);
    }

    private void onAllListReceived(List<Group> groupList) {
        view.onReceivedAllList(groupList);
    }

    public void getAllList() {
        // The result comes back later through onGroupResult, not as a return value.
        CallbackRouter callbackRouter = new CallbackRouter(this, 15);
        favoriteUtil.getGroupAndStockList(callbackRouter);

    }

    @Override
    public void searchStockList(String input) {
        List<SearchResult> stocks = filterStockList(input);
        view.onSearchResult(stocks);
    }

    public boolean stockValidate(String code) {
        try {
            // Only the text before the first space is validated, so "1234 Name" checks "1234"; a
            // null code or any exception from validation yields false.
            return searchUtil.validate(code.split(" ")[0]);
        } catch (Exception e){
            return false;
        }
    }

    @Override
    public void updateGroupList(List<Group> groupList) {
        // The first argument is always true here; success reaches the view as code "0", failure as
        // the error text.
        favoriteUtil.updateGroupList(true, groupList, new FavoriteUtil.UpdateGroupListener() {
            @Override
            public void onUpdateSuccess() {
                view.onUpdateGroupFinish("0");
            }

            @Override
            public void onUpdateFailed(String error) {
                view.onError(error);
            }
        });

    }
}
