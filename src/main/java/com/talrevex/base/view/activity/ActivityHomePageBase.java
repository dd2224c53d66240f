/*
 * An abstract base for the home screen, where subclasses supply the page through createHomePage.
 * onCreate reads the push_type and media_category_id extras to choose the starting tab, and maps
 * the media push type to a tab index taken from resources. Outside audit mode, it requests the ad
 * and renewal popups at most once per calendar day, using the dates stored in shared preferences.
 * A tab change from the page goes to selectTab, which records the tab and asks the presenter for a
 * remote subscription status. onReceivedSubscribeStatus then shows the start tab, or sends users
 * who are neither subscribed nor in experience mode to the purchasing page. getResources pins the
 * font scale and, on large screens, derives the density from the screen width.
 */
package com.talrevex.base.view.activity;

import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talrevex.base.view.domain.Banner;
import com.talrevex.base.view.fragment.BaseInformationFragment;
import com.talrevex.base.view.object.dialog.AdDialog;
import com.talrevex.base.view.object.dialog.RenewPurchaseDialog;
import com.talrevex.base.view.object.homepage.BaseHomePage;
import com.talrevex.base.view.object.homepage.HomePageContract;
import com.talrevex.base.view.object.homepage.HomePagePresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.SetResolution;
import com.talrevex.base.view.utils.response.RenewPurchasingListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class ActivityHomePageBase extends FragmentActivity implements HomePageContract.HomePageView {
    /**
     * Used only once: after the first successful setCurrentPage it is reset to 0, so later
     * subscription callbacks open tab 0 instead of the pushed tab.
     */
    private int startTabPosition = 0;
    /**
     * Static, so it is shared by every instance and keeps the last tab passed to selectTab.
     */
    public static int currentTabPosition = 0;

    /* push_type value that opens the media tab */
    public static int Media_PushType = 999;
    private HomePageContract.HomePagePresenter presenter;
    private SharedPreferences sharedPreferences;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    private BaseHomePage mHomePage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int pushTabPosition = 0;
        String mediaCategoryId = null;

        /* push_type means tab, category for media is transferred by media_category_id */
        if (getIntent() != null) {
            // A value of 0 means no push, and it leaves startTabPosition unchanged.
            pushTabPosition = getIntent().getIntExtra("push_type", 0);
            mediaCategoryId = getIntent().getStringExtra("media_category_id");
        }

        if (pushTabPosition != 0) {
            startTabPosition = pushTabPosition;
        }

        if (!AppUtil.isEmpty(mediaCategoryId)) {
            BaseInformationFragment.setCategoryId(mediaCategoryId);
        }

        // Example: push_type 999 with the resource "media_position" set to "3" starts on tab 3. In
        // order mode the key "media_position_with_order" is read instead, and an empty resource
        // falls back to tab 0.
        if (startTabPosition == Media_PushType) {
            String key = "media_position";
            if (BaseUtil.isOrderMode(this)) {
                key += "_with_order";
            }

            if (!AppUtil.isEmpty(ResourceProvider.getString(key, this))) {
                startTabPosition = Integer.parseInt(ResourceProvider.getString(key, this));
            } else {
                startTabPosition = 0;
            }
        }

        // sharedPreferences must be assigned here, before the two check methods below read it.
        sharedPreferences = getSharedPreferences(SetResolution.UserData, 0);
        presenter = new HomePagePresenter(this, sharedPreferences);

        if (checkNeedCallAdApi()) {
            presenter.callAdApi();
            // The date is stored as soon as the request is made, not when a popup is shown, so a
            // failed request still uses up today's turn.
            sharedPreferences.edit().putString("ad_popup_time", simpleDateFormat.format(new Date())).apply();
        }

        if (checkNeedCallRenewApi()) {
            presenter.checkPurchasingPopUp();
            sharedPreferences.edit().putString("renew_popup_time", simpleDateFormat.format(new Date())).apply();
        }

        // The page must exist before onReceivedSubscribeStatus below calls setCurrentPage on it.
        mHomePage = createHomePage();

        mHomePage.setTabChangedListener(this::selectTab);
        setContentView(mHomePage);

        presenter.getMemberInfo();

        // Called directly so the start tab is applied with the subscription state BaseUtil reports
        // now, before any remote refresh.
        onReceivedSubscribeStatus();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;//字体不跟随系统设置变换
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) { // large screens scale density with screen width
            // Example: a width of 1600 px gives 1600 / 320 * 100 = 500 dpi.
            config.densityDpi = (int)(res.getDisplayMetrics().widthPixels / 320f * 100f);
        }
        // The changed configuration is written back to the Resources object on every call.
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * Returns false in audit mode. Otherwise it returns true when no date is stored, or when the
     * stored yyyyMMdd string differs from today's.
     */
    private boolean checkNeedCallAdApi() {
        if (BaseUtil.isAuditMode(this)) {
            return false;
        }
        String adPopupTime = sharedPreferences.getString("ad_popup_time", "");

        if (!AppUtil.isEmpty(adPopupTime)) {
            if (adPopupTime.equals(simpleDateFormat.format(new Date()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule as checkNeedCallAdApi, but it uses the "renew_popup_time" key.
     */
    private boolean checkNeedCallRenewApi() {
        if (BaseUtil.isAuditMode(this)) {
            return false;
        }

        String renewPopupTime = sharedPreferences.getString("renew_popup_time", "");

        if (!AppUtil.isEmpty(renewPopupTime)) {
            if (renewPopupTime.equals(simpleDateFormat.format(new Date()))) {
                return false;
            }
        }

        return true;
    }

    public abstract BaseHomePage createHomePage();

    @Override
    public void onReceivedMemberInfo() {

    }

    @Override
    public void onReceivedSubscribeStatus() {
        // If setCurrentPage throws, the exception is only printed, and startTabPosition keeps its
        // value for the next call.
        if (BaseUtil.isSubscribe(this) || BaseUtil.isExperienceMode(this)) {
            try {
                mHomePage.setCurrentPage(startTabPosition);
                startTabPosition = 0;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }

        } else {
            Intent intent = new Intent(this, ActivityPurchasing.class);
            // The false value here tells ActivityPurchasing it was opened from the home page;
            // ActivityLoading passes true.
            intent.putExtra("fromLoading", false);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onReceivedAdResponse(List<Banner> datas) {
        if (!AppUtil.isEmpty(datas)) {
            AdDialog newAdDialog;

            for (Banner adData : datas) {
                if ("4".equals(adData.action)) { // banners with action 4 are not shown
                    continue;
                }

                // Because && binds tighter than ||, an action "3" banner is skipped when target is
                // "1" and the user is subscribed, or target is "2" and the user is not. Each
                // remaining banner opens its own dialog, so several can appear at once.
                if (("3".equals(adData.action)) && ("1".equals(adData.target) && BaseUtil.isSubscribe(this) || "2".equals(adData.target) && !BaseUtil.isSubscribe(this))) {
                    continue;
                }

                newAdDialog = new AdDialog(this);
                newAdDialog.setAdData(adData);
                newAdDialog.show();
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        AlertDialogUtil.showMessageAlert(this, errorMessage, false, null);
    }

    @Override
    public void alertRenewPurchasingListPopUp(RenewPurchasingListResponse data) {
        if (data != null) {
            RenewPurchaseDialog newRenewPurchaseDialog = new RenewPurchaseDialog(this);
            newRenewPurchaseDialog.setData(data);
            newRenewPurchaseDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Invoked by CallbackRouter when the home page reports a tab change.
    public static void onHomeTabChanged(ActivityHomePageBase activity, int currentTab) {
        activity.selectTab(currentTab);
    }

    /**
     * Rebuilds the presenter with the same preferences file if a tab change arrives while
     * presenter is still null.
     */
    private void selectTab(int currentTab) {
        if (presenter == null) {
            presenter = new HomePagePresenter(this, getSharedPreferences(SetResolution.UserData, 0));
        }

        presenter.getSubscribeStatusFromRemote();
        // The tab is recorded as soon as the remote request is started, without waiting for its
        // result.
        currentTabPosition = currentTab;
    }
}
