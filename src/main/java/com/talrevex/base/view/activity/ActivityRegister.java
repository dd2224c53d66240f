/*
 * Builds the registration form in code, checks the four inputs locally, then asks the server
 * through RegisterPresenter whether the account is taken and, only after that answer, whether the
 * phone is taken. The presenter answers through onValidateAccountFinish and onValidatePhoneFinish.
 * The values read on submit are kept in fields because those callbacks and the hand-off to the
 * phone step read them later. Colours and drawables come from GalaxySetting after this page's
 * resource tag is loaded, with built-in colours where a name yields 0.
 */
package com.talrevex.base.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrevex.base.view.object.base.BaseEditText;
import com.talrevex.base.view.object.register.RegisterPresenter;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;

/**
 * First registration step, reached from the terms page: account (e-mail), password twice and
 * phone. Once the account is new and the phone free, the phone step (ActivityPhoneCert) takes the
 * four values as the extras "account", "pwd", "pwd2" and "phone".
 */
public class ActivityRegister extends BaseActivity implements RegisterPresenter.RegisterView {
    /**
     * Created in onCreate with this activity as the view that receives both server answers.
     */
    private RegisterPresenter presenter;
    private BaseEditText editAccount;
    private BaseEditText editPwd;
    private BaseEditText editPwdAgain;
    private BaseEditText editPhone;
    private Button submit;
    /**
     * Snapshots taken on every submit. They must be set before validateAccount runs, since the
     * phone check and the intent extras read these fields rather than the inputs.
     */
    private String account;
    private String pwd;
    private String pwd2;
    private String phone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closed together with the phone step once the registration succeeds.
        addActivity(this);
        this.presenter = new RegisterPresenter(this);
        setContentView(createView());
        // Must follow createView, which creates the submit button that gets the listener here.
        initListener();
    }

    /**
     * A 0 from the resource factory counts as "not configured" and yields the fallback. A fully
     * transparent black (0x00000000) therefore can't be chosen through the settings.
     */
    private int color(String name, int fallback) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : fallback;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    /**
     * Adds three views to parent in order: a label with a 15 dp top gap, the 48 dp input, and a 1
     * dp underline. All are inset 20 dp left and right. The field is returned so the caller can
     * read its text later.
     */
    private BaseEditText createField(LinearLayout parent, String title, String hint, int inputType) {
        TextView titleView = new TextView(this.mContext);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(color("輸入框標題_c", Color.WHITE));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dp(20), dp(15), dp(20), 0);
        parent.addView(titleView, titleParams);

        BaseEditText field = new BaseEditText(this.mContext);
        field.editText.setHint(hint);
        field.editText.setInputType(inputType);
        field.editText.setTextColor(color("輸入框文字_c", Color.WHITE));
        field.editText.setHintTextColor(color("輸入框提示_c", Color.GRAY));
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        fieldParams.setMargins(dp(20), 0, dp(20), 0);
        parent.addView(field, fieldParams);

        View line = new View(this.mContext);
        line.setBackgroundColor(color("輸入框底線_c", Color.WHITE));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        lineParams.setMargins(dp(20), 0, dp(20), 0);
        parent.addView(line, lineParams);
        return field;
    }

    private View createView() {
        // Loads this page's resource set before any of the lookups below or in createField run.
        GalaxySetting.Factory.initResource(ResourceTag.加入會員);
        LinearLayout root = new LinearLayout(this.mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(root, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "加入會員", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c", Color.WHITE));
        titleView.showBackButton(null);
        root.addView(titleView);

        ScrollView scrollView = new ScrollView(this.mContext);
        LinearLayout content = new LinearLayout(this.mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scroll view all the height left between the title and
        // the submit button added after it. This keeps the button at the bottom while the fields
        // scroll.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1.0f;
        root.addView(scrollView, scrollParams);

        // Shared by both password fields so their text is masked.
        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        this.editAccount = createField(content, "帳號 (Email)", "請輸入 Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.editPwd = createField(content, "密碼", "8~12碼英數字", passwordType);
        this.editPwdAgain = createField(content, "確認密碼", "請再輸入一次密碼", passwordType);
        this.editPhone = createField(content, "手機號碼", "09xxxxxxxx", InputType.TYPE_CLASS_PHONE);

        this.submit = new Button(this.mContext);
        this.submit.setText("下一步");
        this.submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.submit.setTextColor(color("底部按鈕文字_c", Color.WHITE));
        this.submit.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        root.addView(this.submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        GalaxySetting.Style.setMiddleBoldText(this.submit);
        return root;
    }

    private void initListener() {
        this.submit.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                checkAndValidate();
            }
        });
    }

    /**
     * Checks in order: an e-mail shaped account, a password of 8 to 12 characters, the same
     * password twice, then a phone "09" plus eight digits (dashes removed). Only then the server
     * checks run.
     */
    private void checkAndValidate() {
        this.account = this.editAccount.getText().trim();
        this.pwd = this.editPwd.getText().trim();
        this.pwd2 = this.editPwdAgain.getText().trim();
        // Dashes are dropped before the format check, so "0912-345-678" becomes "0912345678": 10
        // characters starting with "09", which passes.
        this.phone = this.editPhone.getText().trim().replace("-", "");
        // Only an '@' and a '.' anywhere are required; "a.b@c" passes, "ab@c" fails.
        if (this.account.isEmpty() || !this.account.contains("@") || !this.account.contains(".")) {
            AlertDialogUtil.showErrorAlert(this.mContext, "請輸入正確的 Email 帳號", false, null);
        } else if (this.pwd.length() < 8 || this.pwd.length() > 12) {
            AlertDialogUtil.showErrorAlert(this.mContext, "密碼格式不符，密碼限輸入8~12碼英數字", false, null);
        } else if (!this.pwd.equals(this.pwd2)) {
            AlertDialogUtil.showErrorAlert(this.mContext, "請填寫一致的密碼", false, null);
        } else if (!this.phone.startsWith("09") || this.phone.length() != 10) {
            AlertDialogUtil.showErrorAlert(this.mContext, ResourceProvider.getString("alert_phonecert_phone_format_error", this.mContext), false, null);
        } else {
            // Starts the server chain; the answer arrives in onValidateAccountFinish.
            this.presenter.validateAccount(this.account);
        }
    }

    @Override
    public void onValidateAccountFinish(String code, String message) {
        // "0" means the account already exists.
        if ("0".equals(code)) {
            // Only "0" stops the chain here; every other code, including failures, goes on to the
            // phone check.
            AlertDialogUtil.showErrorAlert(this.mContext, "此帳號已註冊，請直接登入或使用忘記密碼", false, null);
            return;
        }
        // Uses the phone stored at submit, not the current input text.
        this.presenter.validatePhone(this.phone);
    }

    @Override
    public void onValidatePhoneFinish(String code, String message) {
        // On this check "0" means the phone is free, the opposite meaning of "0" on the account
        // check.
        if ("0".equals(code)) {
            // This screen stays open beneath the phone step.
            Intent intent = new Intent(this.mContext, ActivityPhoneCert.class);
            intent.putExtra("account", this.account);
            intent.putExtra("pwd", this.pwd);
            // Passed as well, although it already equals pwd by now.
            intent.putExtra("pwd2", this.pwd2);
            intent.putExtra("phone", this.phone);
            this.mContext.startActivity(intent);
        } else if ("908".equals(code)) {
            // "908" gets its own localized message.
            AlertDialogUtil.showErrorAlert(this.mContext, ResourceProvider.getString("alert_phonecert_phone_used", this.mContext), false, null);
        } else {
            // Any other code shows the server's message as it is.
            AlertDialogUtil.showErrorAlert(this.mContext, message, false, null);
        }
    }
}
