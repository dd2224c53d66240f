/*
 * Phone verification step of registration: it takes the account, both passwords and the phone
 * number, sends an OTP to the phone and submits the registration along with the code. The values
 * come from the intent on first launch and from the saved state after recreation. delayTime drives
 * a 60-second countdown on the send button, and the click listener, delayRunnable, onResume,
 * onPause and onRegisterFinish all read and write it. A successful registration stops the
 * countdown and shows an alert whose button closes every activity through finishAllActivity.
 */
package com.talrevex.base.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrevex.base.view.object.phonecert.PhoneCertContract;
import com.talrevex.base.view.object.phonecert.PhoneCertLayout;
import com.talrevex.base.view.object.phonecert.PhoneCertPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;

public class ActivityPhoneCert extends BaseActivity implements PhoneCertContract.PhoneCertView {

    private final String AlertOPTEmpty = "alert_phone_opt_empty";
    private final String AlertOPTSuccess = "alert_phone_opt_success";
    private final String TxtSendOpt = "phonecert_button_send_otp_txt";

    private PhoneCertLayout layout;
    private PhoneCertPresenter presenter;
    private String account;
    private String pwd;
    private String pwd2;
    private String phone;

    private Handler delayHandler = new Handler();
    private int DELAY_VALUE = 60;
    private int delayTime = DELAY_VALUE;
    private DelayClickListener sendOPTListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        layout = new PhoneCertLayout(this);
        presenter = new PhoneCertPresenter(this);
        setContentView(layout);

        // READ_SMS and RECEIVE_SMS are requested one at a time, each with its own request code (1
        // and 2), and only when that permission is not already granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.READ_SMS},
                    1);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.RECEIVE_SMS},
                    2);
        }

        // A null bundle means a fresh launch, so the values come from the intent extras; after
        // recreation they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            account = ((Activity) mContext).getIntent().getStringExtra("account");
            pwd = ((Activity) mContext).getIntent().getStringExtra("pwd");
            pwd2 = ((Activity) mContext).getIntent().getStringExtra("pwd2");
            phone = ((Activity) mContext).getIntent().getStringExtra("phone");
        } else {
            account = savedInstanceState.getString("account");
            pwd = savedInstanceState.getString("pwd");
            pwd2 = savedInstanceState.getString("pwd2");
            phone = savedInstanceState.getString("phone");
        }


        layout.editPhone.setEditText(phone);

        initListener();

    }

    private void initListener() {
        // The listener interval is DELAY_VALUE * 1000 = 60000 ms, the same length as the visible
        // countdown.
        sendOPTListener = new DelayClickListener(mContext, DELAY_VALUE * 1000) {
            @Override
            public void onNClick(View v) {
                // 設定發送按鈕
                if (ResourceProvider.getString(TxtSendOpt , mContext).equals(layout.sendCode.getText().toString()) && delayTime == DELAY_VALUE) {
                    if (layout.editPhone.getText().trim().isEmpty()) {
                        AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("alert_phonecert_phone_empty", mContext), false, null);
                        sendOPTListener.setLastClickTime(0);
                        return;
                    }

                    // The trimmed number must start with "09" and be 10 characters once dashes are
                    // removed, e.g. "0912-345-678" becomes "0912345678" and passes, while
                    // "091234567" fails.
                    if ( layout.editPhone.getText().trim().startsWith("09") &&  layout.editPhone.getText().trim().replace("-","").length() == 10 ) {
                        delayTime = DELAY_VALUE;
                        presenter.sendOTP(layout.editPhone.getText().trim().replace("-",""));
                        // post runs the countdown right away, so the button changes from 60 to
                        // "(59)" at the tap and then drops by one each second.
                        delayHandler.post(delayRunnable);
                    } else {
                        AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("alert_phonecert_phone_format_error", mContext), false, null);
                        sendOPTListener.setLastClickTime(0);
                        return;
                    }

                } else {
                    sendOPTListener.setLastClickTime(0);
                    return;
                }


            }
        };

        layout.sendCode.setOnClickListener(sendOPTListener);

        layout.submit.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                if ("".equals(layout.editCode.getText().trim()) || "".equals(layout.editPhone.getText().trim())) {
                    AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString(AlertOPTEmpty, mContext), false, null);
                } else {
                    // The number is stored without dashes, so this is the form that
                    // onSaveInstanceState keeps.
                    phone = layout.editPhone.getText().trim().replace("-","");
                    presenter.register(account, pwd, pwd2, phone, layout.editCode.getText().trim());
                }
            }
        });

    }

    @Override
    public void onRegisterFinish(String code, String errorMessage) {
        switch (code) {
            case "0":
                sendOPTListener.setLastClickTime(0);
                // Setting delayTime to 0 and posting the runnable ends the countdown on its next
                // step: 0 becomes -1, the plain label is restored and delayTime is reset to 60.
                delayTime = 0;
                delayHandler.post(delayRunnable);

                AlertDialogUtil.showMessageAlert(mContext, ResourceProvider.getString("alert_title_success", mContext), ResourceProvider.getString("alert_register_successed", mContext), null, false, v -> finishRegister(v));
                break;
            // Codes "908" and "907" are shown as localized alerts; any other non-zero code shows
            // the server's message.
            case "908":
                AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("alert_phonecert_phone_used", mContext), false, null);
                break;
            case "907":
                AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("alert_phonecert_validate_error", mContext), false, null);
                break;
            default:
                AlertDialogUtil.showErrorAlert(mContext, errorMessage, false, null);
        }
    }

    @Override
    public void onSendOTPFinish(String code) {
        // Code "0" means the OTP was sent; any other code is shown as the alert text itself.
        if ("0".equals(code)) {
            return;
        }
        AlertDialogUtil.showErrorAlert(mContext, code, false, null);
    }

    // Invoked by ViewClickDispatcher kind 6 from the button of the registration success alert.
    public static void onInitListenerClick(ActivityPhoneCert activity, View v) {
        activity.finishRegister(v);
    }

    private void finishRegister(View v) {
        finishAllActivity();
    }

    @Override
    public void showPhoneNumber(String phone) {
        layout.editPhone.setEditText(phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown was running when the activity paused, so it resumes one second later;
        // removeCallbacks first prevents two copies of the runnable from being queued.
        if (delayTime < DELAY_VALUE) {
            delayHandler.removeCallbacks(delayRunnable);
            delayHandler.postDelayed(delayRunnable, 1000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account", account);
        outState.putString("pwd", pwd);
        outState.putString("pwd2", pwd2);
        outState.putString("phone", phone);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the activity is not visible; delayTime keeps its value, so the
        // count continues from that number on resume rather than from real elapsed time.
        delayHandler.removeCallbacks(delayRunnable);
    }

    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run lowers delayTime by one; from 60 it shows "(59)" and reposts itself every
            // second until the value drops below 1, then restores the label and resets delayTime
            // to 60.
            delayTime = delayTime - 1;
            if (delayTime < 1) {
                layout.sendCode.setText(ResourceProvider.getString(TxtSendOpt, mContext));
                delayTime = DELAY_VALUE;
                delayHandler.removeCallbacks(delayRunnable);
            } else {
                layout.sendCode.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                layout.sendCode.setText(String.format("%s(%s)",ResourceProvider.getString(TxtSendOpt , mContext),delayTime));
                delayHandler.postDelayed(delayRunnable, 1000);
            }
        }
    };
}
