package com.talrevex.base.view.object.setting;

import android.content.Context;
import android.view.View;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.basechart.base.SetResolution;

import org.json.JSONObject;

/**
 * Account actions of the settings page: logout after a confirmation, deleting the account, and
 * the push notification switch.
 */
public class SettingPresenter {
    private Context context;
    private GalaxyApiUtil galaxyApiUtil;

    public SettingPresenter(Context context) {
        this.context = context;
        this.galaxyApiUtil = new GalaxyApiUtil(context);
    }

    // Invoked by ViewClickDispatcher kind 15 from the confirm button of the logout alert.
    public static void onSetListenerClick(SettingPresenter presenter, View view) {
        AppUtil.AppLogout(presenter.context);
    }

    public void logout() {
        AlertDialogUtil.showMessageAlert(this.context, "確定要登出嗎？", true, new ViewClickDispatcher(this, 15));
    }

    /**
     * Deletes the member's account on the server; on success the app logs out.
     */
    public void unRegisterAccount() {
        this.galaxyApiUtil.unRegisterAccount((response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if ("0".equals(json.optString("result"))) {
                    AppUtil.AppLogout(this.context);
                } else {
                    AlertDialogUtil.showErrorAlert(this.context, json.optString("message", ""), false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Turns push notifications on or off for the member; the stored member_push_status follows a
     * successful change ("1" on, "0" off).
     */
    public void switchNotify(boolean enabled) {
        this.galaxyApiUtil.switchNotify(enabled, (response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if ("0".equals(json.optString("result"))) {
                    this.context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE)
                            .edit().putString("member_push_status", enabled ? "1" : "0").apply();
                } else {
                    AlertDialogUtil.showErrorAlert(this.context, json.optString("message", ""), false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
