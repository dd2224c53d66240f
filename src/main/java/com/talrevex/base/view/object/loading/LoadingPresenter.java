package com.talrevex.base.view.object.loading;

import android.content.Context;
import android.content.SharedPreferences;

import app.loading.LoadingFinishListener;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;

import org.json.JSONObject;

public class LoadingPresenter implements LoadingContract.LoadingPresenter {
    private LoadingContract.LoadingView view;
    private SharedPreferences sharedPreferences;
    private GalaxyApiUtil galaxyApiUtil;
    private Context context;

    public LoadingPresenter(LoadingContract.LoadingView view, SharedPreferences sharedPreferences) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.context = (Context) view;
        this.sharedPreferences = sharedPreferences;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
    }

    // Invoked by LoadingFinishListener mode 0 with the token check response.
    public static void handleFirstResponse(LoadingPresenter presenter, String body, ApiHttpClient client) {
        presenter.onCheckMemberResponse(body);
    }

    // Invoked by LoadingFinishListener with the subscription status response.
    public static void handleSecondResponse(LoadingPresenter presenter, String body, ApiHttpClient client) {
        presenter.onSubscribeStatusResponse(body);
    }

    /**
     * Stores what a subscription status reply says and tells whether the member now counts as
     * subscribed. Only a "0" reply changes the stored member_subscribe, member_expire_time and
     * member_purchaseId; the answer is always BaseUtil.isSubscribe, which also honours
     * submit_status. Reply: {"result":"0","message":"","subscribe":false,"expireTime":"",
     * "purchaseId":""}.
     */
    public static boolean storeSubscribeStatus(Context context, SharedPreferences preferences, String body) {
        try {
            JSONObject json = new JSONObject(body);
            if ("0".equals(json.optString("result"))) {
                preferences.edit()
                        .putBoolean("member_subscribe", json.optBoolean("subscribe", false))
                        .putString("member_expire_time", json.optString("expireTime", ""))
                        .putString("member_purchaseId", json.optString("purchaseId", ""))
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BaseUtil.isSubscribe(context);
    }

    private void onCheckMemberResponse(String body) {
        // A body that does not parse counts as a failed check, which leads to logout.
        String result = "";
        try {
            result = new JSONObject(body).optString("result", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.view.onCheckMemberFinish(result);
    }

    private void onSubscribeStatusResponse(String body) {
        this.view.onReceivedSubscribeStatus(storeSubscribeStatus(this.context, this.sharedPreferences, body));
    }

    /**
     * Validates the stored member token. GalaxyApiUtil itself logs out when no token is stored.
     */
    @Override
    public void checkMember() {
        this.galaxyApiUtil.validateMemberToken(new LoadingFinishListener(this, 0));
    }

    @Override
    public void getSubscribeStatus() {
        this.galaxyApiUtil.getMemberSubscribeStatus(new LoadingFinishListener(this, 1));
    }
}
