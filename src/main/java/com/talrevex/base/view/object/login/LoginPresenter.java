package com.talrevex.base.view.object.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.transport.upload.CallbackDispatcher;
import com.sytenia.stock3a.adapter.CallbackRouter;
import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.SecurityUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;

import org.json.JSONObject;

import java.util.function.Consumer;

public class LoginPresenter {
    /**
     * Preference keys of the remembered account and password. The password, like the fingerprint
     * one, is kept encrypted under the key name "member_password".
     */
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "member_password";
    private static final String KEY_FINGER_PASSWORD = "member_finger_password";

    private LoginContract.LoginView view;
    private SharedPreferences sharedPreferences;
    private GalaxyApiUtil galaxyApiUtil;
    private Context context;

    public LoginPresenter(LoginContract.LoginView view, SharedPreferences sharedPreferences) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.context = (Context) view;
        this.sharedPreferences = sharedPreferences;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
    }

    /**
     * Stores the member fields a login, member info or token reply carries. Only the fields
     * present in the reply are written: memberToken, memberId, account, name, email, mobile,
     * type, status, level, subscribe (boolean), expireTime, purchaseId, pushStatus, point.
     */
    public static void storeMemberInfo(SharedPreferences preferences, JSONObject json) {
        SharedPreferences.Editor editor = preferences.edit();
        String[][] keys = {
                {"memberToken", "member_token"}, {"memberId", "member_id"}, {"account", "member_account"},
                {"name", "member_name"}, {"email", "member_mail"}, {"mobile", "member_phone"},
                {"type", "member_type"}, {"status", "member_status"}, {"level", "member_level"},
                {"expireTime", "member_expire_time"}, {"purchaseId", "member_purchaseId"},
                {"pushStatus", "member_push_status"}, {"point", "member_point"}};
        for (String[] key : keys) {
            if (json.has(key[0])) {
                editor.putString(key[1], json.optString(key[0], ""));
            }
        }
        if (json.has("subscribe")) {
            editor.putBoolean("member_subscribe", json.optBoolean("subscribe", false));
        }
        if (!AppUtil.isEmpty(json.optString("memberToken", ""))) {
            editor.putBoolean("is_member_login", true);
        }
        editor.commit();
    }

    // Invoked by CallbackDispatcher kind 4 with the login response and the user that logged in.
    public static void onLoginFinish(LoginPresenter presenter, LoginContract.User user, String response, ApiHttpClient client) {
        presenter.handleLogin(user, response);
    }

    // Invoked by CallbackRouter kind 19 with the subscription status response.
    public static void onForgotFinish(LoginPresenter presenter, String response, ApiHttpClient client) {
        presenter.handleSubscribeStatus(response);
    }

    // Invoked by ViewClickDispatcher kind 12 from the button of the failed status alert.
    public static void onSetListenerClick(LoginPresenter presenter, View view) {
        presenter.continueWithStoredStatus(view);
    }

    private void handleLogin(LoginContract.User user, String response) {
        String result = "";
        String message = "";
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            result = json.optString("result", "");
            message = json.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null || !"0".equals(result)) {
            this.view.onLoginFail(result, message);
            return;
        }
        storeMemberInfo(this.sharedPreferences, json);
        String cipher = SecurityUtil.Encrypt(user.password, KEY_PASSWORD);
        // The typed account names the member even when the reply leaves it out. Account and
        // password are remembered here; the view clears what the user chose not to keep.
        this.sharedPreferences.edit()
                .putString("member_account", json.optString("account", user.account))
                .putBoolean("is_member_login", true)
                .putString(KEY_ACCOUNT, user.account)
                .putString(KEY_PASSWORD, cipher)
                .putString(KEY_FINGER_PASSWORD, cipher)
                .commit();
        String account = this.sharedPreferences.getString("member_account", "");
        boolean needGoDescription = !this.sharedPreferences.getBoolean(String.format("%s_duty_ok", account), false);
        this.view.onLoginSuccess(needGoDescription);
    }

    private void handleSubscribeStatus(String response) {
        handleSubscribeStatus(this.context, this.sharedPreferences, response, this.view::onReceivedSubscribeStatus,
                new ViewClickDispatcher(this, 12));
    }

    /**
     * Stores the subscription status a reply carries and hands it to onStatus; a reply that is not
     * "0" shows its message instead, and the alert's button is given onAlertButton. Used by the
     * member login and the Facebook login alike.
     */
    public static void handleSubscribeStatus(Context context, SharedPreferences preferences, String response,
                                             Consumer<Boolean> onStatus, View.OnClickListener onAlertButton) {
        String result = "";
        String message = "";
        try {
            JSONObject json = new JSONObject(response);
            result = json.optString("result", "");
            message = json.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean subscribed = LoadingPresenter.storeSubscribeStatus(context, preferences, response);
        if ("0".equals(result)) {
            onStatus.accept(subscribed);
        } else {
            AlertDialogUtil.showErrorAlert(context, message, false, onAlertButton);
        }
    }

    /**
     * The status could not be read from the server, so the login goes on with what is stored.
     */
    private void continueWithStoredStatus(View v) {
        this.view.onReceivedSubscribeStatus(BaseUtil.isSubscribe(this.context));
    }

    /**
     * Hands the remembered account and password to the view. Fingerprint login is possible once
     * it is switched on and a password from an earlier login is stored.
     */
    public void init() {
        LoginContract.User user = new LoginContract.User();
        user.account = this.sharedPreferences.getString(KEY_ACCOUNT, "");
        String cipher = this.sharedPreferences.getString(KEY_PASSWORD, "");
        if (!AppUtil.isEmpty(cipher)) {
            try {
                user.password = SecurityUtil.Decrypt(cipher, KEY_PASSWORD);
            } catch (Exception e) {
                user.password = "";
            }
        }
        boolean enableFingerPrint = this.sharedPreferences.getBoolean("figner_print_enable", false)
                && !AppUtil.isEmpty(this.sharedPreferences.getString(KEY_FINGER_PASSWORD, ""));
        this.view.onInit(user, enableFingerPrint);
    }

    public void login(LoginContract.User user) {
        this.galaxyApiUtil.login(user.account, user.password, new CallbackDispatcher(4, this, user));
    }

    public void clearAccount() {
        this.sharedPreferences.edit().remove(KEY_ACCOUNT).commit();
    }

    public void clearPassword() {
        this.sharedPreferences.edit().remove(KEY_PASSWORD).commit();
    }

    public void getSubscribeStatus() {
        this.galaxyApiUtil.getMemberSubscribeStatus(new CallbackRouter(this, 19));
    }
}
