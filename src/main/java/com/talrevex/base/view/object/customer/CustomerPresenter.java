package com.talrevex.base.view.object.customer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.talrevex.base.view.domain.Email;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.basechart.base.SetResolution;

import org.json.JSONObject;

public class CustomerPresenter implements CustomerContract.CustomerPresenter {
    /**
     * Mail type of a customer service message.
     */
    public static final String MAIL_TYPE_SERVICE = "1";

    private CustomerContract.CustomerView view;
    private Context context;
    private GalaxyApiUtil galaxyApiUtil;

    public CustomerPresenter(CustomerContract.CustomerView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.context = (Context) view;
        this.galaxyApiUtil = new GalaxyApiUtil(this.context);
    }

    // Invoked by CallbackRouter kind 18 with the send mail response.
    public static void onUpDataFinish(CustomerPresenter presenter, String response, ApiHttpClient client) {
        presenter.handleSend(response);
    }

    private void handleSend(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("0".equals(json.optString("result"))) {
                this.view.onSuccess();
            } else {
                this.view.onError(json.optString("message", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.onError("");
        }
    }

    /**
     * email is the address the reply goes to. The subject is prefixed with the app's name, and the
     * device model, system and app version travel with the mail. A logged-in member's token is
     * sent along; without a login the mail goes out anonymously.
     */
    @Override
    public void send(String email, String title, String content) {
        Email mail = new Email();
        mail.type = MAIL_TYPE_SERVICE;
        mail.receiver = email;
        mail.subject = String.format("[%s] %s", GalaxySetting.Factory.getString("信件標題App名稱_s"), title);
        mail.content = content;
        mail.model = Build.MODEL;
        mail.os = String.format("Android %s", Build.VERSION.RELEASE);
        try {
            mail.currentVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mail.currentVersion = "";
        }
        boolean isLogin = this.context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).getBoolean("is_member_login", false);
        this.galaxyApiUtil.sendEmail(mail, isLogin, new CallbackRouter(this, 18));
    }
}
