/*
 * A launch screen that runs the startup checks in sequence, each one started from the previous
 * step's presenter callback. The app version is checked first, then the member token, then after a
 * one-second delay the subscription status, and finally the user is routed to a description, home
 * or purchasing page. Code "7" from the version check shows a forced-update alert, and any other
 * non-"0" code shows a message whose button retries the check. A token that fails the check logs
 * the user out. The launching intent's extras are forwarded to the home page.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrevex.base.view.object.appverion.CheckAppVersionContract;
import com.talrevex.base.view.object.appverion.CheckAppVersionPresenter;
import com.talrevex.base.view.object.loading.LoadingContract;
import com.talrevex.base.view.object.loading.LoadingLayout;
import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.SetResolution;

public class ActivityLoading extends BaseActivity implements LoadingContract.LoadingView, CheckAppVersionContract.CheckAppVersionView {

    private LoadingPresenter presenter;

    private CheckAppVersionContract.CheckAppVersionPresenter checkAppVersionPresenter;

    /**
     * Set only when checkMember reports "0". The delayed checkTokenAndProceed reads it.
     */
    private boolean isTokenPass = false;

    private int focusTab = 0;
    private Handler handler = new Handler();
    private Runnable runnable = () -> checkTokenAndProceed();
    /**
     * Set in onDestroy so that a member-check result arriving late does not post the delayed step.
     */
    private boolean destroyed = false;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* a launcher start into an already running task just closes this page */
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only a plain ACTION_MAIN launcher start is closed. Other intents, such as one
                // carrying push extras, continue loading.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        presenter = new LoadingPresenter(this, getSharedPreferences(SetResolution.UserData, 0));
        LoadingLayout contentView = new LoadingLayout(this);
        setContentView(contentView);

        Activity activity = (Activity) mContext;

        if (activity.getIntent() != null) {
            // All extras are kept so jumpToNextPage can forward them to the home page.
            bundle = activity.getIntent().getExtras();
            focusTab = activity.getIntent().getIntExtra("push_type", 0);
        }

        checkAppVersionPresenter = new CheckAppVersionPresenter(this, getSharedPreferences(SetResolution.UserData, 0));
        checkAppVersionPresenter.checkAppVersion();
    }

    // Invoked by ViewClickDispatcher kind 5 from the retry button of the version alert.
    public static void onCheckAppVersionClick(ActivityLoading activity, View view) {
        activity.retryCheckAppVersion(view);
    }

    private void retryCheckAppVersion(View view) {
        checkAppVersionPresenter.checkAppVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacks(runnable);
        // Besides the pending delayed check, this clears every other callback or message queued on
        // this handler.
        handler.removeCallbacksAndMessages(null);
        // Later callbacks rebuild the presenter on demand, as onCheckAppVersionFinish and
        // checkTokenAndProceed do.
        presenter = null;
    }

    @Override
    public void onCheckAppVersionFinish(String errorCode) {
        // Clears "expired_time" on every version-check result, before any branch is taken.
        sharedPreference.edit().putString("expired_time", "").commit();

        if ("0".equals(errorCode)) {
            if (presenter == null) {
                presenter = new LoadingPresenter(this, getSharedPreferences(SetResolution.UserData, 0));
            }

            presenter.checkMember();
        } else if ("7".equals(errorCode)) {
            Log.d("BaseModel", "Loading頁強制版更!!!!!!");
            AlertDialogUtil.showUpdateAlert(mContext, true);
        } else {
            // The error code itself is shown as the message text, and its button runs the version
            // check again.
            AlertDialogUtil.showMessageAlert(mContext, errorCode, false, this::retryCheckAppVersion);
        }
    }

    @Override
    public void onCheckMemberFinish(String errorCode) {
        if (destroyed) {
            return;
        }
        if (errorCode.equals("0")) {
            isTokenPass = true;
        }

        // The delay is posted whatever the result, so a failing token is also logged out after the
        // same one-second wait.
        handler.postDelayed(runnable, 1000);
    }

    private void checkTokenAndProceed() {
        if (isTokenPass) {
            if (presenter == null) {
                presenter = new LoadingPresenter(this, getSharedPreferences(SetResolution.UserData, 0));
            }
            presenter.getSubscribeStatus();
        } else {
            AppUtil.AppLogout(mContext);
        }
    }

    @Override
    public void onReceivedSubscribeStatus(boolean subscribeSuccess) {
        SharedPreferences preferences = mContext.getSharedPreferences(SetResolution.UserData, 0);
        String account = preferences.getString("member_account", "");
        boolean needJumpToDescription = false;
        if (!preferences.getBoolean(String.format("%s_duty_ok", account), false)) {
            needJumpToDescription = true;
        }

        if (needJumpToDescription) {
            BaseUtil.jumpToDescription(mContext);
        } else {
            jumpToNextPage(mContext);
        }
    }

    private void jumpToNextPage(Context context) {
        // Without launch extras, push_type 0 is supplied so the home page starts on its default
        // tab.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putInt("push_type", 0);
        }

        if (BaseUtil.isSubscribe(context) || BaseUtil.isExperienceMode(context)) {
            BaseUtil.jumpToHomePage(context, bundle);
        } else {
            Intent intent = new Intent(this, ActivityPurchasing.class);
            intent.putExtra("fromLoading", true);
            startActivity(intent);
            // The loading page finishes after opening the purchasing page, so Back does not return
            // to it.
            finish();
        }
    }
}
