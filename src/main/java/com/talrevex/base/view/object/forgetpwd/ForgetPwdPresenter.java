/*
 * Sends password-reset and account-validation requests through GalaxyApiUtil and turns each JSON
 * reply into one call on the view. forgetPassword reports "0" to onResetPwdFinish on success, and
 * otherwise passes the server message, or "", to onError. validateAccount passes on the raw result
 * code. The view must also be a Context, since the constructor casts it to build the API helper.
 */
package com.talrevex.base.view.object.forgetpwd;

import android.content.Context;

import com.talrevex.base.view.utils.GalaxyApiUtil;

import org.json.JSONObject;

public class ForgetPwdPresenter implements ForgetPwdContract.ForgetPwdPresenter {
    private ForgetPwdContract.ForgetPwdView view;
    private GalaxyApiUtil galaxyApiUtil;

    public ForgetPwdPresenter(ForgetPwdContract.ForgetPwdView view) {
        this.view = view;
        this.galaxyApiUtil = new GalaxyApiUtil((Context) view);
    }

    /**
     * Returns null instead of throwing when the body is not a JSON object, so each caller treats
     * an unreadable reply as a failure with an empty message or code.
     */
    private JSONObject read(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void forgetPassword(String account) {
        this.galaxyApiUtil.forgetPassword(account, (response, client) -> {
            JSONObject json = read(response);
            if (json == null) {
                this.view.onError("");
            } else if ("0".equals(json.optString("result"))) {
                this.view.onResetPwdFinish("0");
            } else {
                this.view.onError(json.optString("message", ""));
            }
        });
    }

    @Override
    public void validateAccount(String account) {
        this.galaxyApiUtil.validateAccount(account, (response, client) -> {
            JSONObject json = read(response);
            this.view.onValidateFinish(json == null ? "" : json.optString("result", ""));
        });
    }
}
