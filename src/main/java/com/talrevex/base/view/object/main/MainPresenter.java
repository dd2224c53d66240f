package com.talrevex.base.view.object.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.basechart.base.SetResolution;

import org.json.JSONObject;

public class MainPresenter implements MainContract.MainPresenter {
    private MainContract.MainView view;
    private Context context;
    private GalaxyApiUtil galaxyApiUtil;
    private SharedPreferences sharedPreferences;

    public MainPresenter(MainContract.MainView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.context = (Context) view;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
        this.sharedPreferences = this.context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    // Invoked by ViewClickDispatcher kind 13 from the button of the failed status alert.
    public static void onButtonClick(MainPresenter presenter, View view) {
        presenter.continueWithStoredStatus(view);
    }

    /**
     * The status could not be read from the server, so the page goes on with what is stored.
     */
    private void continueWithStoredStatus(View v) {
        this.view.onReceivedSubscribeStatus(BaseUtil.isSubscribe(this.context));
    }

    private void onSubscribeStatusResponse(String body) {
        String result = "";
        String message = "";
        try {
            JSONObject json = new JSONObject(body);
            result = json.optString("result", "");
            message = json.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean subscribed = LoadingPresenter.storeSubscribeStatus(this.context, this.sharedPreferences, body);
        if ("0".equals(result)) {
            this.view.onReceivedSubscribeStatus(subscribed);
        } else {
            AlertDialogUtil.showErrorAlert(this.context, message, false, new ViewClickDispatcher(this, 13));
        }
    }

    /**
     * The Facebook SDK is not part of this build, so no Facebook result ever arrives here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void getSubscribeStatus() {
        this.galaxyApiUtil.getMemberSubscribeStatus((response, client) -> onSubscribeStatusResponse(response));
    }

    /**
     * Facebook login needs the Facebook SDK, which this build does not carry; the page reports
     * that instead of starting a login it cannot finish.
     */
    @Override
    public void fbLogin() {
        this.view.onError("此版本無法使用 Facebook 登入，請使用會員登入");
    }
}
