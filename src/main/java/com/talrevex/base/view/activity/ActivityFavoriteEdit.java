/*
 * Lets the user edit favorite stock groups. onCreate parses a JSON group list from the "groupList"
 * intent extra into tempList and hands it to both the group editor and the stock editor of an
 * EditViewHolder. It then wires the title buttons, the add-group button, tab switching and group
 * selection. A typed group name is checked against a 20-group limit and the existing names before
 * it is appended to the group editor. The completed button sends the editor's current group list
 * to FavoriteUtil.updateGroupList, which finishes the screen on success and leaves it open with an
 * error alert on failure.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.editor.EditViewHolder;
import com.talrevex.basechart.StockContainer.TabListener;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.basechart.base.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class ActivityFavoriteEdit extends BaseActivity {
    public interface Listener{
        void Update(List<Group> groups);
    }

    private FavoriteUtil favoriteUtil;
    private EditViewHolder editView = null;
    private List<Group> tempList;
    /**
     * Given to the stock editor in onCreate, so clicking a group view there lists that group's
     * stocks.
     */
    private View.OnClickListener groupListener = this::showGroupStocks;
    /**
     * The completed button reaches saving through notifyGroupsUpdate, then this listener, then
     * updateGroups.
     */
    private Listener updateListener = new Listener() {
        @Override
        public void Update(List<Group> groups) {
                updateGroups(groups);
            }
    };
    private TabListener tabListener = this::onTabChanged;

    /**
     * Needs editView to exist already, which onCreate ensures by building it before calling this.
     */
    private void initListener() {
        editView.titleView.setRightTextButton(ResourceProvider.getString("edit_all_completed", mContext), false, v -> {
                notifyGroupsUpdate(v);
        });
        editView.titleView.setLeftTextButton(ResourceProvider.getString("edit_all_cancel", mContext), false, this::exitEdit);
        editView.groupEditView.addGroupButton.setOnClickListener(this::addGroup);
    }

    private void initView() {
        editView.setView(tabListener);
        editView.groupEditView.setGroupList(tempList);
        editView.stockEditView.setGroupList(tempList);
    }

    /**
     * Checks the editor's current list, so groups added in this session count too. Names are
     * compared exactly and case-sensitively, so "Tech" and "tech" are both allowed.
     */
    private boolean isGroupExist(String groupName) {
        final List<Group> groupList = editView.getGroupList();
        for (int i = 0; i < groupList.size(); i++) {
            Group group = groupList.get(i);
            if (group.name.equals(groupName)) {
                return true;
            }
        }
        return false;
    }

    private void notifyGroupsUpdate(View view) {
        updateListener.Update(editView.getGroupList());
    }

    private void exitEdit(View view) {
        ((Activity) mContext).finish();
    }

    /**
     * Blank input is ignored silently. With 20 groups already present, the full-list error wins
     * even for a duplicate name, because the size check runs first. The input is cleared only on
     * success, so after an error the user can correct the typed name.
     */
    private void addGroup(View view) {
        final String name = editView.groupEditView.addGroupEdit.getText().toString();

        if (AppUtil.isEmpty(editView.groupEditView.addGroupEdit.getText().toString())) {
            return;
        } else {
            String errorMsg = "";
            // The test is >=, so a list holding 20 groups rejects the 21st.
            if (editView.getGroupList().size() >= 20) {
                errorMsg = ResourceProvider.getString("alert_add_group_fulled_error", mContext);
            } else if (isGroupExist(editView.groupEditView.addGroupEdit.getText().toString())) {
                errorMsg = ResourceProvider.getString("alert_add_group_repeat_error", mContext);
            }

            if (AppUtil.isEmpty(errorMsg)) {
                final Group group = new Group();
                group.name = name;
                group.stockList = new ArrayList<>();
                editView.groupEditView.addGroup(group);
                editView.groupEditView.addGroupEdit.setText("");
            } else {
                AlertDialogUtil.showErrorAlert(mContext, errorMsg, true, null);
            }
        }
    }

    /**
     * The clicked view's tag must hold a Group. Its stocks are looked up by name in tempList, the
     * list parsed at creation. If several groups share the name the last one wins, and if none
     * match, stocks stays null when passed on.
     */
    private void showGroupStocks(View view) {
        final Group group = (Group) view.getTag();

        List<BaseStockData> stocks = null;

        for (final Group g : tempList) {
            if (group.name.equals(g.name)) {
                stocks = g.stockList;
            }
        }

        editView.stockEditView.setStockList(stocks);
    }

    /**
     * On success FavoriteUtil.clearGroupList runs and the activity finishes. On failure the error
     * is shown and the screen stays open, so the edits are kept.
     */
    private void updateGroups(List<Group> groups) {
        favoriteUtil.updateGroupList(true, groups, new FavoriteUtil.UpdateGroupListener() {
            @Override
            public void onUpdateFailed(String errorMsg) {
                AlertDialogUtil.showErrorAlert(mContext, errorMsg, false, null);
            }

            @Override
            public void onUpdateSuccess() {
                FavoriteUtil.clearGroupList();
                finish();
            }
        });
    }

    /**
     * The tab text is matched literally against the two labels. Any other text leaves the current
     * editor unchanged.
     */
    private void onTabChanged(View view, String tabText) {
        switch (tabText) {
            case "群組":
                editView.changeToGroup();
                break;
            case "個股":
                editView.changeToStock();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        favoriteUtil = new FavoriteUtil(this);
        // editView must exist before the group listener is set on it and before initView and
        // initListener use it.
        editView = new EditViewHolder(mContext);
        editView.stockEditView.setGroupListener(groupListener);

        final Gson gson = new Gson();
        final String json = getIntent().getStringExtra("groupList");
        // tempList has to be parsed before initView, which gives the same list to both editors.
        tempList = gson.fromJson(json, new TypeToken<List<Group>>(){}.getType());
        initView();
        initListener();

        setContentView(editView);
    }
}
