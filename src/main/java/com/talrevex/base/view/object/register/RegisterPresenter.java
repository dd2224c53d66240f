package com.talrevex.base.view.object.register;

import android.content.Context;

import app.register.http.RegisterResultCallback;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;

import org.json.JSONObject;

/**
 * Registration checks before the phone step: the account must not exist yet and the phone must
 * not be in use.
 */
public class RegisterPresenter {
    /**
     * Results of the two checks. The account check answers "0" when the account exists (the
     * forgot-password page relies on that), the phone check "0" when the phone is free.
     */
    public interface RegisterView {
        void onValidateAccountFinish(String code, String message);

        void onValidatePhoneFinish(String code, String message);
    }

    private RegisterView view;
    private GalaxyApiUtil galaxyApiUtil;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.galaxyApiUtil = new GalaxyApiUtil((Context) view);
    }

    // Invoked by RegisterResultCallback type 0 with the account check response.
    public static void a(RegisterPresenter presenter, String response, ApiHttpClient client) {
        String[] reply = presenter.read(response);
        presenter.view.onValidateAccountFinish(reply[0], reply[1]);
    }

    // Invoked by RegisterResultCallback with the phone check response.
    public static void b(RegisterPresenter presenter, String response, ApiHttpClient client) {
        String[] reply = presenter.read(response);
        presenter.view.onValidatePhoneFinish(reply[0], reply[1]);
    }

    private String[] read(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return new String[]{json.optString("result", ""), json.optString("message", "")};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"", ""};
        }
    }

    public void validateAccount(String account) {
        this.galaxyApiUtil.validateAccount(account, new RegisterResultCallback(this, 0));
    }

    public void validatePhone(String mobile) {
        this.galaxyApiUtil.validatePhone(mobile, new RegisterResultCallback(this, 1));
    }
}
