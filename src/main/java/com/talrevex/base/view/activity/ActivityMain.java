/*
 * Login entry screen that starts Facebook login, member login, registration, password reset and
 * customer service, and asks for the notification permission on creation. A Facebook login tap
 * first runs an app version check; onCheckAppVersionFinish either shows the update alert or hands
 * off to MainPresenter.fbLogin. After a successful login the presenter reports the subscription
 * status, and onReceivedSubscribeStatus routes to the description page, the home page or the
 * purchasing screen. Activity results are forwarded to the presenter so it can finish its login
 * flow. The permission answer arrives through the launcher callback or onPermissionResult, and
 * both store it in permission_post.
 */
package com.talrevex.base.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.appverion.CheckAppVersionContract;
import com.talrevex.base.view.object.appverion.CheckAppVersionPresenter;
import com.talrevex.base.view.object.main.MainContract;
import com.talrevex.base.view.object.main.MainLayout;
import com.talrevex.base.view.object.main.MainPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.SetResolution;

public class ActivityMain extends BaseActivity implements MainContract.MainView, CheckAppVersionContract.CheckAppVersionView {

    private MainLayout layout;
    private MainContract.MainPresenter presenter;
    private CheckAppVersionContract.CheckAppVersionPresenter checkAppVersionPresenter;

    String[] permissions = new String[]{
            Manifest.permission.POST_NOTIFICATIONS,
    };

    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, which AndroidX requires; the callback only records whether the permission was
     * granted.
     */
    private ActivityResultLauncher<String> requestPermissionLauncherNotification =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                setPermissionPost(isGranted);
            });

    boolean permission_post = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainPresenter(this);
        layout = new MainLayout(this);
        setContentView(layout);
        initListener();

        if (!permission_post) {
            requestPermissionNotification();
        }

    }

    private void initListener() {
        // The Facebook login button goes through checkVersion rather than calling the presenter
        // directly, so an outdated app is stopped before login starts.
        layout.fbLogin.setOnClickListener(v -> {
            checkVersion(v);
        });
        layout.memberLogin.setOnClickListener(v -> {
            memberLogin(v);
        });
        layout.registerTextView.setOnClickListener(v -> {
            register(v);
        });
        layout.forgetPwd.setOnClickListener(v -> {
            forgetPwd(v);
        });
        layout.serviceButton.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                Intent intent = new Intent(mContext, ActivityCustomer.class);
                mContext.startActivity(intent);
            }
        });


    }

    /**
     * 先檢查版號，結果在 onCheckAppVersionFinish 處理
     */
    private void checkVersion(View view) {
        if (checkAppVersionPresenter == null) {
            // Created lazily on the first Facebook login tap and reused for later taps; it reports
            // back through onCheckAppVersionFinish.
            checkAppVersionPresenter = new CheckAppVersionPresenter(this, sharedPreference);
        }
        checkAppVersionPresenter.checkAppVersion();

    }

    private void memberLogin(View view) {
        try {
            // Builds an implicit action from the package name, e.g. package "com.example.app"
            // gives "com.example.app.memberlogin"; if no activity answers it, startActivity throws
            // and the catch opens ActivityLogin instead.
            String action = String.format("%s.memberlogin", this.getApplication().getPackageName());
            Intent intent = new Intent(action);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(mContext, ActivityLogin.class);
            mContext.startActivity(intent);

        }
    }

    private void register(View view) {
        Intent intent = new Intent(mContext, ActivityDuty.class);
        mContext.startActivity(intent);
    }

    private void forgetPwd(View view) {
        Intent intent = new Intent(mContext, ActivityForgetPwd.class);
        mContext.startActivity(intent);
    }

    // Invoked by CallbackRouter with the notification permission answer.
    public static void onPermissionResult(ActivityMain activity, Boolean isGranted) {
        activity.setPermissionPost(isGranted);
    }

    private void setPermissionPost(Boolean aBoolean) {
        permission_post = aBoolean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the presenter, which needs it to complete the Facebook
        // login started from fbLogin.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFacebookLoginSuccess() {
        presenter.getSubscribeStatus();
    }

    @Override
    public void onReceivedSubscribeStatus(boolean hasPriority) {
        SharedPreferences settings = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        // The duty flag is stored per account under "<account>_duty_ok"; with no saved account the
        // key becomes "_duty_ok" and the default of false still applies.
        String account = settings.getString("member_account", "");
        boolean hasDuty = settings.getBoolean(String.format("%s_duty_ok", account), false);
        boolean needDuty = !hasDuty;
        // Subscribers and experience mode users go to the description page until the duty flag is
        // set, then to the home page with push_type 0; all other users are sent to
        // ActivityPurchasing.
        if (hasPriority || BaseUtil.isExperienceMode(mContext)) {
            if (needDuty) {
                BaseUtil.jumpToDescription(mContext);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("push_type", 0);
                BaseUtil.jumpToHomePage(mContext, bundle);
            }
        } else {
            Intent intent = new Intent(this, ActivityPurchasing.class);
            startActivity(intent);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // "mail_empty" is a fixed marker from the presenter that is shown as a localized string;
        // any other value is displayed as the message itself.
        if ("mail_empty".equals(errorMessage)) {
            AlertDialogUtil.showErrorAlert(mContext, getString(R.string.alert_fb_mail_empty), false, null);
        } else {
            AlertDialogUtil.showErrorAlert(mContext, errorMessage, false, null);
        }
    }

    /**
     * 檢查版號的結果
     */
    @Override
    public void onCheckAppVersionFinish(String code) {
        // Code "7" shows the update alert with true as its second argument and does not start
        // Facebook login; any other code, including null, goes on to fbLogin.
        if ("7".equals(code)) {
            Log.d("BaseModel", "臉書登入強制版更!!!!!!");
            AlertDialogUtil.showUpdateAlert(mContext, true);
        } else {
            presenter.fbLogin();
        }
    }

    public void requestPermissionNotification() {
        // An already granted permission only sets the flag; otherwise the request is made only on
        // API 33 (TIRAMISU) and later, where POST_NOTIFICATIONS is a runtime permission, so on
        // older devices the flag stays false.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            permission_post = true;
        } else {
            // Directly ask for the permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncherNotification.launch(permissions[0]);
            }
        }


    }
}
