/*
 * Pairs a view interface with a presenter interface for a screen that loads stock groups, searches
 * and validates stock codes, and saves group changes, with results returning through the view
 * callbacks.
 */
package com.talrevex.base.view.object.addstocks;

import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;

import java.util.List;

public interface AddStocksContract {
    interface AddStocksView {
        void onReceivedAllList(List<Group> groupList);

        /**
         * The presenter in this document passes "0" here when a group update succeeds.
         */
        void onUpdateGroupFinish(String errorCode);

        void onError(String errorMessage);

        void onSearchResult(List<SearchResult> stocks);
    }

    interface AddStocksPresenter {
        void updateGroupList(List<Group> groupList);

        void getAllList();

        void searchStockList(String input);

        boolean stockValidate(String code);
    }
}
