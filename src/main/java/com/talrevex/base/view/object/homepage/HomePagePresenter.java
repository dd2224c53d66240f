/*
 * Fetches the home page's remote data through GalaxyApiUtil and hands each parsed reply to the
 * view: ad banners, the renewal plan list, member info and subscription status. Member info and
 * subscription status are first written to the shared preferences by the login and loading
 * presenters' static helpers, and only then is the view called. A reply that fails to parse is
 * printed and swallowed, so the view hears nothing for it. The view must also be a Context.
 */
package com.talrevex.base.view.object.homepage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.domain.Banner;
import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.response.RenewPurchasingListResponse;

import org.json.JSONObject;

import java.util.List;

public class HomePagePresenter implements HomePageContract.HomePagePresenter {
    private HomePageContract.HomePageView view;
    private SharedPreferences sharedPreferences;
    private GalaxyApiUtil galaxyApiUtil;
    private Context context;

    /**
     * The view doubles as the Context for the API helper and for the subscription check, so a view
     * that is not a Context fails here with ClassCastException.
     */
    public HomePagePresenter(HomePageContract.HomePageView view, SharedPreferences sharedPreferences) {
        this.view = view;
        this.context = (Context) view;
        this.sharedPreferences = sharedPreferences;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
    }

    /**
     * Ad reply: {"result":"0","message":"","bannerList":[{"image","action","link","saleType",
     * "target"}]}. Failures show nothing; the popup is only skipped.
     */
    @Override
    public void callAdApi() {
        this.galaxyApiUtil.getAdBanner((response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if ("0".equals(json.optString("result")) && json.has("bannerList")) {
                    // bannerList is read back as a JSON string and parsed by Gson into Banner
                    // objects; a non-zero result or a reply without bannerList skips the popup
                    // silently.
                    List<Banner> banners = new Gson().fromJson(json.getString("bannerList"), new TypeToken<List<Banner>>() {
                    }.getType());
                    this.view.onReceivedAdResponse(banners);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The renewal popup is offered only when the server lists plans for this member.
     */
    @Override
    public void checkPurchasingPopUp() {
        this.galaxyApiUtil.getRenewProjectList((response, client) -> {
            try {
                // Gson maps the whole reply onto RenewPurchasingListResponse; a malformed body
                // throws into the catch below and no popup is shown.
                RenewPurchasingListResponse data = new Gson().fromJson(response, RenewPurchasingListResponse.class);
                if (data != null && "0".equals(data.result) && data.salesplanList != null && !data.salesplanList.isEmpty()) {
                    this.view.alertRenewPurchasingListPopUp(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getMemberInfo() {
        this.galaxyApiUtil.getMemberInfo((response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if ("0".equals(json.optString("result"))) {
                    // The member info is stored before the view is told, so the stored values are
                    // already updated when onReceivedMemberInfo runs.
                    LoginPresenter.storeMemberInfo(this.sharedPreferences, json);
                    this.view.onReceivedMemberInfo();
                } else {
                    this.view.onError(json.optString("message", ""));
                }
            } catch (Exception e) {
                // A body that is not JSON is only logged; neither onReceivedMemberInfo nor onError
                // is called.
                e.printStackTrace();
            }
        });
    }

    /**
     * The view is told only when the member no longer counts as subscribed (and is not in
     * experience mode), so that it leaves for the purchase page; a member who still counts keeps
     * the tab just chosen.
     */
    @Override
    public void getSubscribeStatusFromRemote() {
        this.galaxyApiUtil.getMemberSubscribeStatus((response, client) -> {
            // storeSubscribeStatus changes the preferences only on a "0" reply but always answers
            // from BaseUtil.isSubscribe, so a failed request still decides from the stored state.
            boolean subscribed = LoadingPresenter.storeSubscribeStatus(this.context, this.sharedPreferences, response);
            if (!subscribed && !BaseUtil.isExperienceMode(this.context)) {
                this.view.onReceivedSubscribeStatus();
            }
        });
    }
}
