/*
 * Password-change screen that checks the two entered passwords locally and hands valid ones to a
 * ChangePwdPresenter, which reports back through onUpdatePwdFinish. Submission goes through a
 * DelayClickListener built with 5000. Each path that should allow another attempt resets the
 * listener's last click time to 0. On success the user goes to the homepage action in a new,
 * cleared task.
 */
package com.talrevex.base.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.changepwd.ChangePwdContract;
import com.talrevex.base.view.object.changepwd.ChangePwdLayout;
import com.talrevex.base.view.object.changepwd.ChangePwdPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.DelayClickListener;

public class ActivityChangePwd extends BaseActivity implements ChangePwdContract.ChangePwdView {
    private ChangePwdLayout layout;
    private ChangePwdPresenter presenter;

    public static void clearClickDelay(ActivityChangePwd activity, View view) {
        activity.resetClickDelay(view);
    }

    public static void openHomepage(ActivityChangePwd activity, View view) {
        activity.goToHomepage(view);
    }

    /**
     * Click handler for the success dialog; it opens the homepage.
     */
    private View.OnClickListener pwdChangedListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ActivityChangePwd.openHomepage(ActivityChangePwd.this, view);
        }
    };
    /**
     * Checks run in order: both fields non-empty, new password 8 to 12 characters after trimming,
     * then both equal. For example, "abc12345" with "abc1234" passes the first two checks and
     * fails the third. Only pwd is length-checked, because the equality check covers againPwd.
     */
    private DelayClickListener delayClickListener = new DelayClickListener(this.mContext, 5000) {
        @Override
        public void onNClick(View view) {
            String pwd = ActivityChangePwd.this.layout.editNewPwd.getText().trim();
            String againPwd = ActivityChangePwd.this.layout.editAgainPwd.getText().trim();
            if (pwd.isEmpty() || againPwd.isEmpty()) {
                AlertDialogUtil.showMessageAlert(ActivityChangePwd.this.mContext, "驗證錯誤！", "請填寫一致的密碼", "確認", true, null);
                ActivityChangePwd.this.delayClickListener.setLastClickTime(0L);
            } else if (pwd.length() > 12 || pwd.length() < 8) {
                AlertDialogUtil.showMessageAlert(ActivityChangePwd.this.mContext, "驗證錯誤！", "密碼格式不符，密碼限輸入8~12碼英數字", "確認", true, null);
                ActivityChangePwd.this.delayClickListener.setLastClickTime(0L);
            } else if (!pwd.equals(againPwd)) {
                AlertDialogUtil.showMessageAlert(ActivityChangePwd.this.mContext, "驗證錯誤！", "請填寫一致的密碼", "確認", true, null);
                ActivityChangePwd.this.delayClickListener.setLastClickTime(0L);
            } else {
                // A submission that passes validation leaves the click time alone. A failed result
                // resets it later.
                ActivityChangePwd.this.presenter.updatePassword(pwd, againPwd);
            }
        }
    };

    private void init() {
        this.layout.submit.setOnClickListener(this.delayClickListener);
    }

    private void goToHomepage(View view) {
        // The homepage is reached through an implicit action built from the package name: package
        // p gives action "p.homepage". The two flags start a new task and clear the existing one,
        // so Back does not return to this screen.
        Intent intent = new Intent(String.format("%s.homepage", getApplication().getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.mContext.startActivity(intent);
    }

    private void resetClickDelay(View v) {
        this.delayClickListener.setLastClickTime(0L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and layout are created before init(), because init() reads layout.submit
        // and its listener calls the presenter.
        this.presenter = new ChangePwdPresenter(this);
        this.layout = new ChangePwdLayout(this);
        setContentView(this.layout);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUpdatePwdFinish(String err) {
        // "0" shows the success dialog, which leads to the homepage. "1" shows err itself as the
        // message, and closing that dialog resets the click delay. Any other value, whose message
        // the presenter has already shown, resets the click delay at once.
        if ("0".equals(err)) {
            AlertDialogUtil.showMessageAlert(this.mContext, this.mContext.getString(R.string.alert_pwd_changed), false, this.pwdChangedListener);
        } else if ("1".equals(err)) {
            AlertDialogUtil.showMessageAlert(this.mContext, "驗證錯誤！", err, "確認", false, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityChangePwd.clearClickDelay(ActivityChangePwd.this, view);
                }
            });
        } else {
            this.delayClickListener.setLastClickTime(0L);
        }
    }
}
