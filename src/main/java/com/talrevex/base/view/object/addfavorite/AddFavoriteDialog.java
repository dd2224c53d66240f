package com.talrevex.base.view.object.addfavorite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.FavoriteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that adds a list of stocks to the favourite groups the user ticks, or to a new group
 * named in its field.
 */
public class AddFavoriteDialog extends Dialog {
    private final Context mContext;
    private final AddFavoriteView view;
    private final AddFavoritePresenter presenter;
    private final FavoriteUtil favoriteUtil;

    public AddFavoriteDialog(@NonNull Context context, List<SearchResult> stockList) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.view = new AddFavoriteView(context);
        setContentView(this.view);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        this.view.setStockList(stockList == null ? new ArrayList<>() : stockList);
        this.view.closeButton.setOnClickListener(new ActionClickListener(this, 0));
        this.view.okButton.setOnClickListener(new ActionClickListener(this, 1));
        this.favoriteUtil = new FavoriteUtil(context);
        this.presenter = new AddFavoritePresenter(context, this.view);
        this.presenter.loadGroups();
    }

    // Entry points of ActionClickListener: 0 close, 1 confirm, any other cancel.
    public static void onCloseClick(AddFavoriteDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onConfirmClick(AddFavoriteDialog dialog, View view) {
        dialog.confirm();
    }

    public static void onCancelClick(AddFavoriteDialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * A name in the field creates that group first and reloads the list so it can be ticked.
     * Otherwise the stocks go into every ticked group that does not hold them yet.
     */
    private void confirm() {
        String newName = this.view.newGroupName.getText().toString().trim();
        if (!AppUtil.isEmpty(newName)) {
            Group group = new Group();
            group.name = newName;
            this.favoriteUtil.addGroup(group, (result, message) -> {
                if ("0".equals(result)) {
                    this.view.newGroupName.setText("");
                    this.presenter.loadGroups();
                } else {
                    AlertDialogUtil.showErrorAlert(this.mContext, message, false, null);
                }
            });
            return;
        }
        List<Group> selected = this.view.getSelectedGroupList();
        if (selected == null || selected.isEmpty()) {
            AlertDialogUtil.showErrorAlert(this.mContext, "請選擇要加入的群組", false, null);
            return;
        }
        for (Group group : selected) {
            if (group.stockList == null) {
                group.stockList = new ArrayList<>();
            }
            for (SearchResult stock : this.view.getStockList()) {
                boolean exists = false;
                for (BaseStockData data : group.stockList) {
                    if (stock.no != null && stock.no.equals(data.stock_no)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    BaseStockData data = new BaseStockData(stock.no);
                    data.sort = group.stockList.size();
                    group.stockList.add(data);
                }
            }
        }
        this.favoriteUtil.updateGroupList(true, this.view.getGroupList(), new FavoriteUtil.UpdateGroupListener() {
            @Override
            public void onUpdateSuccess() {
                dismiss();
                AlertDialogUtil.showMessageAlert(mContext, "已加入自選", false, null);
            }

            @Override
            public void onUpdateFailed(String message) {
                AlertDialogUtil.showErrorAlert(mContext, message, false, null);
            }
        });
    }
}
