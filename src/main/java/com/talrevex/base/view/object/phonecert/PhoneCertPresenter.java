package com.talrevex.base.view.object.phonecert;

import android.content.Context;

import app.api.callback.ApiFinishCallback;
import com.sytenia.stock3a.adapter.CallbackRouter;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;

import org.json.JSONObject;

public class PhoneCertPresenter {
    /**
     * OTP type of a new registration.
     */
    public static final String OTP_TYPE_REGISTER = "1";

    private PhoneCertContract.PhoneCertView view;
    private GalaxyApiUtil galaxyApiUtil;

    public PhoneCertPresenter(PhoneCertContract.PhoneCertView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.galaxyApiUtil = new GalaxyApiUtil((Context) view);
    }

    // Invoked by ApiFinishCallback kind 0 with the OTP response; mobile and type are the ones sent.
    public static void handleCertResponse(PhoneCertPresenter presenter, String tag, String mobile, String type, String response, ApiHttpClient client) {
        JSONObject json = presenter.read(response);
        String result = json.optString("result", "");
        // A failure hands the server message to the view, which shows it as it is.
        presenter.view.onSendOTPFinish("0".equals(result) ? result : json.optString("message", result));
    }

    // Invoked by CallbackRouter kind 20 with the register response.
    public static void onCheckPhoneCodeFinish(PhoneCertPresenter presenter, String response, ApiHttpClient client) {
        JSONObject json = presenter.read(response);
        presenter.view.onRegisterFinish(json.optString("result", ""), json.optString("message", ""));
    }

    private JSONObject read(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public void sendOTP(String mobile) {
        this.galaxyApiUtil.sendOTP(mobile, OTP_TYPE_REGISTER, new ApiFinishCallback(0, this, mobile, OTP_TYPE_REGISTER, "sendOTP"));
    }

    public void register(String account, String pwd, String pwd2, String mobile, String code) {
        this.galaxyApiUtil.register(account, pwd, pwd2, mobile, code, new CallbackRouter(this, 20));
    }
}
