/*
 * A password-reset screen built in MVP style. The activity creates a ForgetPwdLayout and a
 * ForgetPwdPresenter and passes the trimmed account text to the presenter for validation or reset.
 * Results come back through onValidateFinish, onResetPwdFinish and onError. A validation code of
 * "0" enables the submit button, and a finished reset shows an alert whose button leads to a login
 * page.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrevex.base.view.object.forgetpwd.ForgetPwdContract;
import com.talrevex.base.view.object.forgetpwd.ForgetPwdLayout;
import com.talrevex.base.view.object.forgetpwd.ForgetPwdPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.basechart.base.ResourceProvider;

public class ActivityForgetPwd extends BaseActivity implements ForgetPwdContract.ForgetPwdView {

    private ForgetPwdLayout layout;
    private ForgetPwdContract.ForgetPwdPresenter presenter;
    private View.OnClickListener resetPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String account = layout.editAccount.getText().trim();

            // Only a rough email-shape check: after trimming, the text must be longer than 3
            // characters and contain "@" and ".". For example, "a@b." (4 characters) passes, but
            // "a@." fails on length.
            if (account.isEmpty() || !account.contains("@") || !account.contains(".") || account.length() <= 3) {
                AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("alert_forgetpwd_email_error", mContext), false, null);
            } else {
                presenter.forgetPassword(account);
            }
        }
    };

    private void initListener() {
        layout.submit.setOnClickListener(resetPwdListener);
        layout.validate.setOnClickListener(this::onValidateClick);
    }

    private void onValidateClick(View view) {
        presenter.validateAccount(layout.editAccount.getText().trim());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the listeners are installed, because both click handlers
        // call it.
        presenter = new ForgetPwdPresenter(this);

        layout = new ForgetPwdLayout(this);
        setContentView(layout);

        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(String errorMessage) {
        AlertDialogUtil.showErrorAlert(mContext, errorMessage, false, null);
    }

    @Override
    public void onValidateFinish(String errorCode) {
        // Skips the alerts when the activity is already finishing, since the validation result can
        // arrive after the user has left.
        if (!((Activity) mContext).isFinishing()) {
            if ("0".equals(errorCode)) {
                AlertDialogUtil.showMessageAlert(mContext, ResourceProvider.getString("alert_forgetpwd_account_validate_ok", mContext), false, null);
                layout.submit.setEnabled(true);
            } else {
                AlertDialogUtil.showMessageAlert(mContext, ResourceProvider.getString("alert_account_validate_failed", mContext), false, null);
            }
        }
    }

    @Override
    public void onResetPwdFinish(String errorCode) {
        // errorCode is not read here: every reset result shows the same alert, and its button
        // leads to goToLogin.
        AlertDialogUtil.showMessageAlert(mContext, ResourceProvider.getString("alert_forgetpwd_pwd_reset", mContext), false, this::goToLogin);
    }

    private void goToLogin(View view) {
        /* fall back to the built-in login page when the memberlogin action cannot be started */
        try {
            // The action is built from the package name: package "x.y" gives the action
            // "x.y.memberlogin".
            Intent intent = new Intent(String.format("%s.memberlogin", getApplication().getPackageName()));
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        } catch (Exception e) {
            Intent intent = new Intent(mContext, ActivityLogin.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }
    }
}
