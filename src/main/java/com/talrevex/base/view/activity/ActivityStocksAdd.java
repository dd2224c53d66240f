/*
 * Lets a member pick a stock by typing in a search box and add it to one or more watch groups,
 * then saves the whole group list through the presenter. On creation it reads a JSON group list
 * and an optional stock from the intent, fills the search box, and either shows the passed groups
 * or asks the presenter for them. Typing sends searches to the presenter, whose results return in
 * onSearchResult; text of the form "number name" marks a stock as chosen. Both save buttons
 * validate, insert the stock through updateGroupAdapter and call updateGroupList, and
 * onUpdateGroupFinish reads continueAdd to either close or reload for another entry.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.addstocks.AddStocksContract;
import com.talrevex.base.view.object.addstocks.AddStocksLayout;
import com.talrevex.base.view.object.addstocks.AddStocksPresenter;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.base.view.utils.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityStocksAdd extends BaseActivity implements AddStocksContract.AddStocksView{

    private AddStocksLayout addStockView;
    private AddStocksContract.AddStocksPresenter presenter;
    /**
     * Stock to insert into the selected groups; replaced by a new object holding only stock_no
     * whenever the text takes the "number name" form, and null means no stock is inserted.
     */
    private BaseStockData updateStockData;
    private List<Group> tempList;
    /**
     * Set by each save button just before updateGroupList so that onUpdateGroupFinish knows
     * whether to close the screen or stay for another stock.
     */
    boolean continueAdd = false;

    private SearchUtil searchUtil = new SearchUtil();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // When the extra is absent Gson returns null, which leads to the presenter fetch further
        // down instead of showing passed groups.
        tempList = gson.fromJson(getIntent().getStringExtra("groupList"), new TypeToken<List<Group>>(){}.getType());
        // The stock to add, from BaseUtil.goStockAdd; absent when the member searches for one.
        updateStockData = (BaseStockData) getIntent().getSerializableExtra("stockData");
        this.presenter = new AddStocksPresenter(this);
        addStockView = new AddStocksLayout(this);
        setContentView(addStockView);
        // Listeners are attached before the text is set below, so setting "number name" with a
        // non-empty name runs the watcher's chosen-stock branch and rebuilds updateStockData from
        // the number.
        init();
        if(updateStockData != null){
            String name = searchUtil.getStockName(updateStockData.stock_no);
            addStockView.searchEdit.setText(String.format("%s %s", updateStockData.stock_no, name));
        }
        if (tempList == null) {
            presenter.getAllList();
        }else{
            addStockView.groupAdapter.refresh(tempList);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void init(){
        initListener();
        initEditWatch();
    }

    private void initEditWatch(){
        addStockView.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box hides the result list without searching.
                if(s.toString().isEmpty()){
                    addStockView.stockListView.setVisibility(View.GONE);
                }else if(s.toString().trim().contains(" ")){
                    // "<no> <name>" means a stock has been chosen; keep its number
                    addStockView.stockListView.setVisibility(View.GONE);
                    BaseStockData stockData = new BaseStockData();
                    // The part before the first space is the stock number, e.g. "1234 Abc" keeps
                    // "1234"; a trailing space alone is trimmed away and falls through to a
                    // search.
                    stockData.stock_no = s.toString().split(" ")[0];
                    updateStockData = stockData;

                    // A chosen stock needs no more typing, so the soft keyboard is hidden.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if(imm != null)
                        imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0);
                }else{
                    // Searches run on the upper-cased text, e.g. "ab" searches "AB"; results
                    // arrive in onSearchResult.
                    presenter.searchStockList(s.toString().toUpperCase());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initListener(){

        // Cancel closes the screen without saving any group changes.
        addStockView.titleView.setLeftTextButton(ResourceProvider.getString("favorite_cancel", mContext), false, new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        addStockView.titleView.setRightTextButton(ResourceProvider.getString("add_stock_completed", mContext), false, new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                String stockName = addStockView.searchEdit.getText().toString();
                // On "completed", empty or unknown stock text only blocks when some group is
                // selected; unknown text also blocks when the default group is clicked. With no
                // selection the group list is still saved.
                if(stockName.isEmpty() && addStockView.groupAdapter.getSelectedGroupList().size() != 0){
                    AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("add_stock_empty_error", mContext), false, null);
                    return;
                }else if(!presenter.stockValidate(stockName) && (addStockView.groupAdapter.getSelectedGroupList().size() != 0 || addStockView.isDefaultGroupClicked())){
                    AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("add_stock_not_found", mContext), false, null);
                    return;
                }
                // updateGroupAdapter changes the adapter's groups in place, so the copy below
                // already holds the new stock.
                updateGroupAdapter();
                List<Group> updateGroupList = new ArrayList<>();
                updateGroupList.addAll(addStockView.groupAdapter.getList());
                // The default group is saved only when it holds at least one stock and keeps its
                // current sort value here.
                if(addStockView.getDefaultGroup() != null && addStockView.getDefaultGroup().stockList.size() > 0)
                    updateGroupList.add(addStockView.getDefaultGroup());

                // False so the presenter's finish callback closes the screen.
                continueAdd = false;
                presenter.updateGroupList(updateGroupList);
            }
        });
        addStockView.titleView.setRightCenterTextButton(ResourceProvider.getString("add_stock_continue", mContext), false, new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                String stockName = addStockView.searchEdit.getText().toString();
                // Continuing requires, in this order, non-empty text, at least one target group
                // (selected or default) and a stock the presenter accepts.
                if(stockName.isEmpty()){
                    AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("add_stock_empty_error", mContext), false, null);
                    return;
                }
                else if(addStockView.groupAdapter.getSelectedGroupList().size() == 0 && !addStockView.isDefaultGroupClicked()){
                    AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("add_stock_group_error", mContext), false, null);
                    return;
                }else if(!presenter.stockValidate(stockName)){
                    AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("add_stock_not_found", mContext), false, null);
                    return;
                }
                updateGroupAdapter();
                List<Group> updateGroupList = new ArrayList<>();
                updateGroupList.addAll(addStockView.groupAdapter.getList());
                if(addStockView.getDefaultGroup() != null && addStockView.getDefaultGroup().stockList.size() > 0){
                    Group defaultGroup = addStockView.getDefaultGroup();
                    // The default group is placed after the last group, e.g. a last sort of 4
                    // gives it 5; with no other groups it gets 0.
                    defaultGroup.sort = updateGroupList.size() == 0 ? 0 : updateGroupList.get(updateGroupList.size() -1).sort + 1;
                    updateGroupList.add(defaultGroup);
                }
                // True so the finish callback reloads the groups and keeps the screen open.
                continueAdd = true;
                presenter.updateGroupList(updateGroupList);
            }
        });
        addStockView.titleView.setRightCenterButtonColor(false, GalaxySetting.Factory.getImageOrColor("新增個股續增文字_c"), GalaxySetting.Factory.getDrawable("新增個股續增背景_c"));
    }

    /**
     * For each selected group, finds it in the adapter list by indexOf and puts a new entry
     * holding only stock_no at the front of its stock list. A group not found gives index -1, and
     * the exception from get is caught so the remaining groups are still processed. The selection
     * is cleared at the end so the next round starts empty.
     */
    private void updateGroupAdapter(){
        for(Group group : addStockView.groupAdapter.getSelectedGroupList()){
            try{
                int groupIndex = addStockView.groupAdapter.getList().indexOf(group);
                Group match = addStockView.groupAdapter.getList().get(groupIndex);
                if (match.stockList == null)
                    match.stockList = new ArrayList<>();
                if(updateStockData != null) {
                    BaseStockData stockData = new BaseStockData();
                    stockData.stock_no =  updateStockData.stock_no;
                    match.stockList.add(0, stockData);
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }

        // The default group gets the stock only when it was clicked and a stock has been chosen.
        if(addStockView.isDefaultGroupClicked() && updateStockData != null){
            addStockView.addStockToDefaultGroup(updateStockData);
        }
        addStockView.groupAdapter.selectedGroupList.clear();
    }


    @Override
    public void onError(String message) {
        AlertDialogUtil.showErrorAlert(mContext, message, false, null);
    }

    @Override
    public void onSearchResult(List<SearchResult> result) {
        addStockView.stockListView.setVisibility(View.VISIBLE);

        // A single match is written back as "number name", which the watcher treats as a choice
        // and hides the list.
        if (result.size() == 1){
            try{
                addStockView.searchEdit.setText(String.format("%s %s", result.get(0).no, result.get(0).name));
                addStockView.groupAdapter.notifyDataSetChanged();
            }catch (Exception exception){

            }
            addStockView.stockListView.setVisibility(View.GONE);
        }
        else if (result.size() == 0){
            addStockView.stockListView.setVisibility(View.GONE);
        }
        else{
            addStockView.stockListView.setVisibility(View.VISIBLE);
            setStockList(result);
        }
    }

    @Override
    public void onUpdateGroupFinish(String id) {

        // Closes after a plain save; when continuing, groups are fetched again and the default
        // group reset for the next stock.
        if(!continueAdd){
            reset();
            finish();
        }else{
            presenter.getAllList();
            addStockView.resetDefaultGroup();
        }
    }

    @Override
    public void onReceivedAllList(List<Group> groups) {
        // The list is rebuilt from FavoriteUtil.groupList; the groups argument is not read.
        tempList = new ArrayList<>();
        tempList.addAll(FavoriteUtil.groupList);
        addStockView.groupAdapter.refresh(tempList);
    }

    public void reset() {
        // Drops any group selection and redraws the list before the screen closes.
        addStockView.groupAdapter.clearSelectedGroupList();
        addStockView.groupAdapter.notifyDataSetChanged();
    }

    public void setStockList(List<SearchResult> stockList) {
        addStockView.searchAdapter.refresh(stockList);
    }
}
