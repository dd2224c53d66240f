/*
 * Purchase portal screen with buttons for a subscription, a points deposit, classes and discounts.
 * The first three buttons store their label in currentTag and ask the presenter for a URL, and
 * onReceivedUrl opens that URL in ActivityWeb under a fixed title. The deposit button is shown
 * only for subscribed or experience mode users, and unsubscribed users outside experience mode get
 * a back button that logs them out. fromLoading, read from the intent, decides whether logout uses
 * AppUtil.AppLogout or clears the session keys directly.
 */
package com.talrevex.base.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.base.view.object.purchasing.PurchasingContract;
import com.talrevex.base.view.object.purchasing.PurchasingPortalLayout;
import com.talrevex.base.view.object.purchasing.PurchasingPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.basechart.base.SetResolution;

public class ActivityPurchasing extends BaseActivity implements PurchasingContract.PurchasingView {

    private PurchasingPortalLayout view;
    private PurchasingContract.PurchasingPresenter presenter;
    private String currentTag;
    private boolean unSubscribe  = false;
    private boolean fromLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLoading = getIntent().getBooleanExtra("fromLoading" , false);
        presenter = new PurchasingPresenter(this);
        view = new PurchasingPortalLayout(this);
        setContentView(view);
        // Worked out once at creation, so a subscription made while this screen is open does not
        // remove the logout back button.
        unSubscribe = !BaseUtil.isSubscribe(mContext);
        intiListener();

    }

    private void intiListener() {
        view.appPurchaseButton.setOnClickListener(v -> {
            handleAppPurchase(v);
        });

        view.depositButton.setOnClickListener(v -> {
            handleDeposit(v);
        });

        // The deposit button is visible only when the user is subscribed or in experience mode and
        // the button has a non-empty label; otherwise it is GONE.
        boolean hasButton = (BaseUtil.isSubscribe(mContext) || BaseUtil.isExperienceMode(mContext)) && !AppUtil.isEmpty(view.depositButton.getText().toString());
        view.depositButton.setVisibility(hasButton ? View.VISIBLE : View.GONE);

        view.classButton.setOnClickListener(v -> {
            handleClass(v);
        });

        view.discountButton.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                Intent intent = new Intent(mContext , ActivityDiscount.class);
                mContext.startActivity(intent);
            }
        });

        // Only unsubscribed users outside experience mode get the back button, and tapping it logs
        // them out instead of just going back.
        if (unSubscribe && !BaseUtil.isExperienceMode(mContext)) {
            view.titleView.showBackButton((v)-> {
                handleLogout(v);
            });
        }
    }

    private void handleAppPurchase(View v) {
        currentTag = view.appPurchaseButton.getText().toString();
        presenter.getSubscribeUrl();
    }

    private void handleDeposit(View v) {
        currentTag = view.depositButton.getText().toString();
        presenter.getPointUrl();
    }

    private void handleClass(View v) {
        currentTag = view.classButton.getText().toString();
        presenter.getClassUrl();
    }

    private void handleLogout(View v) {
        // When opened from the loading flow, AppUtil.AppLogout handles the logout; otherwise the
        // session keys are removed from UserData with a synchronous commit, and the push token and
        // favorite groups are cleared. In both cases the screen then finishes.
        if (fromLoading) {
            AppUtil.AppLogout(mContext);
        } else {
            SharedPreferences settings = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("member_token");
            editor.remove("member_id");
            editor.remove("member_type");
            editor.remove("member_image");
            editor.remove("member_status");
            editor.remove("is_member_login");
            editor.remove("member_purchaseId");
            editor.commit();
            AppUtil.clearPushToken();
            FavoriteUtil.clearGroupList();
        }

        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReceivedUrl(String url) {
        Intent intent = new Intent(mContext, ActivityWeb.class);
        // The title is always "購買項目", whichever button requested the URL.
        intent.putExtra("title_string", "購買項目");
        intent.putExtra("url_string", url);
        mContext.startActivity(intent);
    }

    @Override
    public void onError(String errorMessage) {
        AlertDialogUtil.showErrorAlert(mContext, errorMessage, false, null);
    }
}
