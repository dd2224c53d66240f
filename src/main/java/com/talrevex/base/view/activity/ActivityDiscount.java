/*
 * Redemption-code screen. It requires a non-empty code before passing it to a DiscountPresenter,
 * which answers through one of three callbacks. An error shows an error alert. A trial result
 * shows the trial end date with a ViewClickDispatcher click handler. A URL opens ActivityWeb with
 * that address and a fixed title.
 */
package com.talrevex.base.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.appbuy.DiscountContract;
import com.talrevex.base.view.object.appbuy.DiscountLayout;
import com.talrevex.base.view.object.appbuy.DiscountPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;

public class ActivityDiscount extends BaseActivity implements DiscountContract.AppBuyView {
    private DiscountLayout discountLayout;
    private DiscountContract.DiscountPresenter presenter;

    public static void onInitListenerClick(ActivityDiscount activity, View view) {
        activity.restartAppFromExperience(view);
    }

    private void intiListener() {
        // The field is read twice, once for the empty check and once for the presenter call. The
        // code is sent untrimmed, exactly as typed, with AppUtil.isEmpty as its only guard.
        this.discountLayout.confirmButton.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View view) {
                if (AppUtil.isEmpty(ActivityDiscount.this.discountLayout.codeEdit.getText().toString())) {
                    Context context = ActivityDiscount.this.mContext;
                    AlertDialogUtil.showMessageAlert(context, ResourceProvider.getString("alert_discount_empty", context), false, null);
                    return;
                }
                ActivityDiscount.this.presenter.useRedemptionCode(ActivityDiscount.this.discountLayout.codeEdit.getText().toString());
            }
        });
    }

    /**
     * Restarts the app through BaseUtil.restartApp with argument 0; reached through the static
     * onInitListenerClick.
     */
    private void restartAppFromExperience(View view) {
        BaseUtil.restartApp(this.mContext, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new DiscountPresenter(this);
        this.discountLayout = new DiscountLayout(this.mContext);
        setContentView(this.discountLayout);
        intiListener();
    }

    @Override
    public void onError(String message) {
        AlertDialogUtil.showErrorAlert(this.mContext, message, false, null);
    }

    @Override
    public void onGetExperience(String endTime) {
        AlertDialogUtil.showErrorAlert(this.mContext, String.format("試用到期日: %s", endTime), false, new ViewClickDispatcher(this, 3));
    }

    @Override
    public void onGetDiscountCode(String url) {
        // ActivityWeb receives the page title and address through the title_string and url_string
        // extras.
        Intent intent = new Intent(this.mContext, ActivityWeb.class);
        intent.putExtra("title_string", "購買項目");
        intent.putExtra("url_string", url);
        this.mContext.startActivity(intent);
    }
}
