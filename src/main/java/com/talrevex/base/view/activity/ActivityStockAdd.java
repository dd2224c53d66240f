package com.talrevex.base.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.addstock.AddStockLayout;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.base.view.utils.SearchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one stock to favourite groups. The stock comes as the extra "stockData" (a BaseStockData);
 * the member ticks the groups, or the offered new default group, and confirms with the title's
 * right button.
 */
public class ActivityStockAdd extends BaseActivity {
    private AddStockLayout layout;
    private BaseStockData stockData;
    private FavoriteUtil favoriteUtil;

    // Invoked by ViewClickDispatcher kind 7 from the confirm button.
    public static void onInitUiClick(ActivityStockAdd activity, View view) {
        activity.saveGroups(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.stockData = (BaseStockData) getIntent().getSerializableExtra("stockData");
        this.favoriteUtil = new FavoriteUtil(this.mContext);
        this.layout = new AddStockLayout(this.mContext);
        setContentView(this.layout);
        this.layout.titleView.showBackButton(null);
        this.layout.titleView.setRightTextButton("完成", false, new ViewClickDispatcher(this, 7));
        if (this.stockData != null) {
            // The layout marks the groups that already hold the stock shown here ("no name").
            this.layout.searchEdit.setText(String.format("%s %s", this.stockData.stock_no, new SearchUtil().getStockName(this.stockData.stock_no)));
        }
        this.favoriteUtil.getGroupList(groups -> this.layout.groupAdapter.refresh(groups == null ? new ArrayList<>() : groups));
    }

    /**
     * Puts the stock at the front of every ticked group that does not hold it yet, and into the
     * new default group when that is ticked, then saves all groups.
     */
    private void saveGroups(View view) {
        if (this.stockData == null) {
            finish();
            return;
        }
        List<Group> groups = new ArrayList<>(this.layout.groupAdapter.getList());
        boolean addDefault = this.layout.isDefaultGroupClicked() && this.layout.getDefaultGroup() != null;
        if (this.layout.groupAdapter.getSelectedGroupList().isEmpty() && !addDefault) {
            AlertDialogUtil.showErrorAlert(this.mContext, "請選擇要加入的群組", false, null);
            return;
        }
        for (Group group : this.layout.groupAdapter.getSelectedGroupList()) {
            if (group.stockList == null) {
                group.stockList = new ArrayList<>();
            }
            boolean exists = false;
            for (BaseStockData data : group.stockList) {
                if (this.stockData.stock_no.equals(data.stock_no)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            if (AppUtil.isGroupStocksMax(group)) {
                AlertDialogUtil.showErrorAlert(this.mContext, String.format("「%s」的個股已達上限", group.name), false, null);
                return;
            }
            group.stockList.add(0, new BaseStockData(this.stockData.stock_no));
        }
        if (addDefault) {
            this.layout.addStockToDefaultGroup(new BaseStockData(this.stockData.stock_no));
            groups.add(this.layout.getDefaultGroup());
        }
        this.favoriteUtil.updateGroupList(true, groups, new FavoriteUtil.UpdateGroupListener() {
            @Override
            public void onUpdateSuccess() {
                FavoriteUtil.clearGroupList();
                finish();
            }

            @Override
            public void onUpdateFailed(String message) {
                AlertDialogUtil.showErrorAlert(mContext, message, false, null);
            }
        });
    }
}
