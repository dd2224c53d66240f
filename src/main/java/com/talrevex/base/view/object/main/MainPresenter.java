package com.talrevex.base.view.object.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.basechart.base.SetResolution;

import org.json.JSONObject;

import java.util.Arrays;

public class MainPresenter implements MainContract.MainPresenter {
    private static final String FB_LOGIN_FAILED = "臉書登入失敗，請使用會員登入";

    private MainContract.MainView view;
    private Context context;
    private GalaxyApiUtil galaxyApiUtil;
    private SharedPreferences sharedPreferences;
    private CallbackManager callbackManager;

    public MainPresenter(MainContract.MainView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.context = (Context) view;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
        this.sharedPreferences = this.context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                MainPresenter.this.view.onError(FB_LOGIN_FAILED);
            }

            @Override
            public void onError(FacebookException error) {
                MainPresenter.this.view.onError(FB_LOGIN_FAILED);
            }
        });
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

    /**
     * Asks the signed-in Facebook user's id, name and e-mail; without an e-mail the login stops
     * with "mail_empty", else the member is logged in with them.
     */
    private void requestProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            if (object == null) {
                this.view.onError(FB_LOGIN_FAILED);
                return;
            }
            String email = object.optString("email", "");
            if (AppUtil.isEmpty(email)) {
                this.view.onError("mail_empty");
                return;
            }
            this.galaxyApiUtil.fbLogin(object.optString("id", ""), object.optString("name", ""), email,
                    (body, client) -> onFbLoginResponse(body));
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Stores the member of a successful login as the member login does; a refused login shows the
     * server's message.
     */
    private void onFbLoginResponse(String body) {
        String result = "";
        String message = "";
        JSONObject json = null;
        try {
            json = new JSONObject(body);
            result = json.optString("result", "");
            message = json.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null || !"0".equals(result)) {
            this.view.onError(AppUtil.isEmpty(message) ? FB_LOGIN_FAILED : message);
            return;
        }
        LoginPresenter.storeMemberInfo(this.sharedPreferences, json);
        this.view.onFacebookLoginSuccess();
    }

    /**
     * Every activity result reaches the Facebook callback manager, which takes the sign-in's own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getSubscribeStatus() {
        this.galaxyApiUtil.getMemberSubscribeStatus((response, client) -> LoginPresenter.handleSubscribeStatus(this.context,
                this.sharedPreferences, response, this.view::onReceivedSubscribeStatus, new ViewClickDispatcher(this, 13)));
    }

    /**
     * Starts the Facebook sign-in; its result comes back through the activity's onActivityResult.
     */
    @Override
    public void fbLogin() {
        LoginManager.getInstance().logInWithReadPermissions((Activity) this.context, Arrays.asList("public_profile", "email"));
    }
}
