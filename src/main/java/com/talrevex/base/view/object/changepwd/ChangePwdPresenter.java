/*
 * Sends a password change through GalaxyApiUtil and handles the reply. updatePassword starts the
 * request with a CallbackDispatcher that carries this presenter and the new password, and the
 * static onChangePwdFinish hands the response back to handleChangePwd. On success it rewrites any
 * stored password copies in the user-data preferences; in every case it ends by passing the result
 * code to the view.
 */
package com.talrevex.base.view.object.changepwd;

import android.content.Context;
import android.content.SharedPreferences;

import app.transport.upload.CallbackDispatcher;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.SecurityUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.basechart.base.SetResolution;

import org.json.JSONObject;

public class ChangePwdPresenter {
    private ChangePwdContract.ChangePwdView view;
    private Context context;
    private GalaxyApiUtil galaxyApiUtil;

    public ChangePwdPresenter(ChangePwdContract.ChangePwdView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.context = (Context) view;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
    }

    // Invoked by CallbackDispatcher kind 3 with the response and the new password.
    public static void onChangePwdFinish(ChangePwdPresenter presenter, String password, String response, ApiHttpClient client) {
        presenter.handleChangePwd(password, response);
    }

    private void handleChangePwd(String password, String response) {
        // Left empty when the reply is not valid JSON, so that case falls through to the error
        // alert with an empty message and the view receives "".
        String result = "";
        String message = "";
        try {
            JSONObject json = new JSONObject(response);
            result = json.optString("result", "");
            message = json.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("0".equals(result)) {
            // A remembered password, and the one fingerprint login uses, follow the change.
            SharedPreferences preferences = this.context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            // One cipher, made with the "member_password" name, is written under both keys.
            String cipher = SecurityUtil.Encrypt(password, "member_password");
            SharedPreferences.Editor editor = preferences.edit();
            // Only entries that already hold a value are replaced, so a password that was never
            // saved stays unsaved.
            if (!AppUtil.isEmpty(preferences.getString("member_password", ""))) {
                editor.putString("member_password", cipher);
            }
            if (!AppUtil.isEmpty(preferences.getString("member_finger_password", ""))) {
                editor.putString("member_finger_password", cipher);
            }
            // commit writes synchronously, so the new values are stored before the view is told.
            editor.commit();
        } else if (!"1".equals(result)) {
            // The page itself reports only "0" and "1"; other failures show the server message.
            AlertDialogUtil.showErrorAlert(this.context, message, false, null);
        }
        this.view.onUpdatePwdFinish(result);
    }

    /**
     * Both entries go to the server as typed; no match check happens here.
     */
    public void updatePassword(String pwd, String againPwd) {
        this.galaxyApiUtil.changePwd(pwd, againPwd, new CallbackDispatcher(3, this, pwd));
    }
}
