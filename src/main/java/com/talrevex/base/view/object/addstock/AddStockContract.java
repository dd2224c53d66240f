/*
 * Declares the callbacks between the add-stock view and its presenter: loading all groups,
 * validating a search, saving the selected groups, and reporting lists and errors back.
 */
package com.talrevex.base.view.object.addstock;

import com.talrevex.base.view.domain.Group;

import java.util.List;

public interface AddStockContract {

    interface AddStockView {
        void onReceivedAllList(List<Group> groupList);

        void onError(String errMsg);

        void onUpdateGroupFinish(String errMsg);
    }

    interface AddStockPresenter {
        void getAllList();

        boolean stockValidate(String search);

        void updateGroupList(List<Group> selectedGroupList);
    }

}
