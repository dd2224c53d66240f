/*
 * Runs the member login screen and its fingerprint shortcut, passing the work to LoginPresenter
 * and CheckAppVersionPresenter, which answer through the view callbacks here. The login button
 * first runs a version check; onCheckAppVersionFinish then either forces an update or calls
 * login(), and presenter.login ends in onLoginSuccess or onLoginFail. Success asks for the
 * subscription status, and onReceivedSubscribeStatus picks the next page. Fingerprint login shares
 * fingerDialog, mCancellationSignal and fingerprintListener, then reaches the same
 * presenter.login. The remember flags set by the toggles decide what onLoginSuccess clears.
 * onCreate builds the layout, presenter and signal before init can open the fingerprint dialog.
 */
package com.talrevex.base.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.appverion.CheckAppVersionContract;
import com.talrevex.base.view.object.appverion.CheckAppVersionPresenter;
import com.talrevex.base.view.object.login.LoginContract;
import com.talrevex.base.view.object.login.LoginLayout;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.base.view.utils.SecurityUtil;
import com.talrevex.basechart.base.SetResolution;
import com.zcw.togglebutton.ToggleButton;

public class ActivityLogin extends BaseActivity implements LoginContract.LoginView, CheckAppVersionContract.CheckAppVersionView{
    /**
     * Set from the presenter in onInit; the fingerprint button refuses to authenticate while it is
     * false.
     */
    protected boolean enableFingerPrint = false;
    protected boolean accountRemember = false;
    protected boolean passwordRemember = false;
    /**
     * Copied from onLoginSuccess and read later in onReceivedSubscribeStatus, because routing
     * waits for the subscription reply.
     */
    protected boolean needGoDescritpion = false;
    /**
     * Holds the single permission that requestPermissionNotification checks and requests, always
     * read as permissions[0].
     */
    String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Becomes true once the permission is held or the launcher reports it granted; on a new
     * instance it is still false when onCreate reaches its last line.
     */
    boolean permission_post = false;
    protected Dialog fingerDialog;
    protected FingerprintManagerCompat mFingerprintManager;
    protected FingerprintManagerCompat.AuthenticationCallback fingerprintListener;
    protected CancellationSignal mCancellationSignal;
    private LoginLayout loginLayout;
    protected LoginPresenter presenter;
    private CheckAppVersionContract.CheckAppVersionPresenter checkAppVersionPresenter;

    //通知权限申请
    private ActivityResultLauncher<String> requestPermissionLauncherNotification =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> setPermissionPost(isGranted));

    /**
     * The checks run in a fixed order: API level M, hardware present, a non-empty account with
     * fingerprint enabled, at least one enrolled finger. Each failing check shows its own error
     * alert instead of starting a scan.
     */
    protected View.OnClickListener fingerClickListener = new DelayClickListener(1500) {
        @Override
        public void onNClick(View v){
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(mFingerprintManager == null)
                        mFingerprintManager = FingerprintManagerCompat.from(mContext);
                    if (!mFingerprintManager.isHardwareDetected()){
                        AlertDialogUtil.showErrorAlert(mContext,ResourceProvider.getString("alert_not_support_finger",mContext),false,null);
                    }else{
                        // The account is trimmed, so an account field holding only spaces counts
                        // as empty and gets the "login first" alert.
                        if (loginLayout.accountEdit.getText().toString().trim().isEmpty() || !enableFingerPrint) {
                            AlertDialogUtil.showErrorAlert(mContext,ResourceProvider.getString("alert_login_first",mContext),false,null);
                        } else {
                            if (!mFingerprintManager.hasEnrolledFingerprints()) {
                                AlertDialogUtil.showErrorAlert(mContext, ResourceProvider.getString("alert_finger_not_set", mContext), false, null);
                            } else {
                                if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
                                    fingerDialog.show();
                                    // Passes a null crypto object and flags 0 with the shared
                                    // signal, so cancelling the dialog can stop this scan; results
                                    // arrive in the callback built by fingerPrintAuth.
                                    mFingerprintManager.authenticate(null, 0, mCancellationSignal, fingerprintListener, null);
                                }
                            }
                        }
                    }
                } else {
                    AlertDialogUtil.showErrorAlert(mContext,ResourceProvider.getString("alert_not_support_finger",mContext),false,null);
                }
            } catch (Exception e){
                // Any exception thrown during the checks or the scan is only printed, so the click
                // does nothing visible.
                e.printStackTrace();
            }
        }
    };

    protected View.OnClickListener loginClickListener = new DelayClickListener(1500) {
        @Override
        public void onNClick(View v) {

            // Created lazily on the first click. The cast means mContext must be this activity,
            // which implements the version view, so the result comes back to
            // onCheckAppVersionFinish.
            if (checkAppVersionPresenter == null) {
                checkAppVersionPresenter = new CheckAppVersionPresenter((CheckAppVersionContract.CheckAppVersionView) mContext,sharedPreference);
            }
             checkAppVersionPresenter.checkAppVersion();
        }
    };
    protected View.OnClickListener registerClickListener = v -> openDutyPage(v);
    protected View.OnClickListener forgetClickListener = v -> openForgetPwdPage(v);
    protected ToggleButton.OnToggleChanged rememberClickListener = isOn -> applyAccountRemember(isOn);
    protected ToggleButton.OnToggleChanged rememberPasswordClickListener = isOn -> applyPasswordRemember(isOn);
    protected View.OnClickListener backClickListener = v -> finishActivity(v);
    protected View.OnClickListener serviceClickListener = new DelayClickListener(1500) {
        @Override
        public void onNClick(View v) {
            Intent intent = new Intent(mContext, ActivityCustomer.class);
            mContext.startActivity(intent);
        }
    };

    //通知权限申请
    private void setPermissionPost(Boolean isGranted) {
        permission_post = isGranted;
    }

    private void finishActivity(View v){
        ((Activity) mContext).finish();
    }

    private void openDutyPage(View v){
        Intent intent = new Intent(mContext, ActivityDuty.class);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show,R.anim.anim_activity_out);
        mContext.startActivity(intent);
    }

    private void openForgetPwdPage(View v){
        Intent intent = new Intent(mContext, ActivityForgetPwd.class);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show,R.anim.anim_activity_out);
        mContext.startActivity(intent);
    }

    /**
     * Switching account memory off also switches password memory off and turns its toggle off, so
     * a password is never kept without its account.
     */
    private void applyAccountRemember(boolean isOn){
        if(!isOn){
            accountRemember = false;
            passwordRemember = false;
            loginLayout.rememberPasswordToggle.setToggleOff(true);
        }else {
            accountRemember = isOn;
        }
    }

    /**
     * The reverse rule: switching password memory on forces the account toggle and flag on, while
     * switching it off leaves account memory as it is.
     */
    private void applyPasswordRemember(boolean isOn){
        if(isOn){
            loginLayout.rememberAccountToggle.setToggleOn(true);
            accountRemember = isOn;
        }
        passwordRemember = isOn;
    }

    private void logoutToLogin(View v){
        AppUtil.AppLogoutToLogin(mContext);
    }

    /**
     * Runs on every dialog cancel. It cancels the pending scan and always creates a new signal,
     * because a cancelled signal cannot be passed to another authenticate call.
     */
    private void resetCancellationSignal(DialogInterface dialog) {
        if (mCancellationSignal != null) mCancellationSignal.cancel();
            mCancellationSignal = new CancellationSignal();
    }

    private void cancelFingerDialog(View v){
        if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
            fingerDialog.cancel();
        }
    }

    private void dismissFingerDialog(View v){
        fingerDialog.cancel();
    }

    private void dismissFingerDialogFromClose(View v){
        fingerDialog.cancel();
    }

    /**
     * Both fields are trimmed, so "  " counts as empty; an empty account or password shows an
     * alert and skips the presenter.
     */
    private void login(){
        LoginContract.User user = new LoginContract.User();
        user.account = loginLayout.accountEdit.getText().toString().trim();
        user.password = loginLayout.passwordEdit.getText().toString().trim();
        if(user.account.isEmpty()||user.password.isEmpty()){
            AlertDialogUtil.showErrorAlert(mContext,ResourceProvider.getString("alert_login_empty",mContext),false,null);
        } else {
            presenter.login(user);
        }
    }

    /**
     * Builds the fingerprint popup once and themes it from GalaxySetting keys. Its cancel listener
     * ties every way of closing it to resetting the cancellation signal.
     */
    private void setFingerDialog() {
        fingerDialog = new Dialog(mContext, R.style.dialogStyle);
        fingerDialog.setCancelable(true);
        fingerDialog.setCanceledOnTouchOutside(true);
        fingerDialog.setContentView(R.layout.view_finger_print);
        LinearLayout linearLayout = fingerDialog.findViewById(R.id.view_finger_background);
        ImageView customerImg = fingerDialog.findViewById(R.id.view_finger_print_img);
        ImageView closeImg = fingerDialog.findViewById(R.id.view_finger_print_close);
        TextView cancelBtn = fingerDialog.findViewById(R.id.view_finger_print_btn);

        linearLayout.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup背景_c"));
        customerImg.setImageResource(GalaxySetting.Factory.getImageOrColor("指紋Logo_m"));

        closeImg.setImageResource(GalaxySetting.Factory.getImageOrColor("Popup關閉_m"));
        cancelBtn.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕1_c"));
        cancelBtn.setText(R.string.dialog_button_cancel);
        cancelBtn.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕1_d"));
        GalaxySetting.Style.setMiddleBoldText(cancelBtn);


        // Dismissal by back press, outside touch or the buttons all goes through cancel(), so this
        // reset runs for each of them.
        fingerDialog.setOnCancelListener(dialog -> resetCancellationSignal(dialog));
        fingerDialog.findViewById(R.id.view_finger_print_btn).setOnClickListener(v -> cancelFingerDialog(v));
        cancelBtn.setOnClickListener(v -> dismissFingerDialog(v));
        closeImg.setOnClickListener(v -> dismissFingerDialogFromClose(v));
    }

    public void createView(){
        loginLayout = new LoginLayout(this);
        setContentView(loginLayout);
    }

    /**
     * Below API level M fingerprintListener stays null; both fingerprint entry points check the
     * same API level before they use it.
     */
    public void fingerPrintAuth(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintListener = new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);

                    // Any error closes the dialog first, which through the cancel listener also
                    // replaces the cancellation signal.
                    if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
                        fingerDialog.cancel();
                    }

                    // A canceled error usually comes from this screen cancelling the dialog, so it
                    // is ignored. Lockout reuses the dialog to show the system message, and any
                    // other error shows a popup such as "message (7)".
                    if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            if (fingerDialog == null) return;
                            TextView textView = fingerDialog.findViewById(R.id.view_finger_print_text_view);
                            textView.setText(errString);
                            if (!((Activity) mContext).isFinishing()) fingerDialog.show();
                        } else {
                            AlertDialogUtil.showMessageAlert(mContext,String.format("%s (%s)", errString, errMsgId),false, null);
                        }
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    if (!((Activity) mContext).isFinishing()) {
                        if (fingerDialog != null) {
                            TextView failed_tv = fingerDialog.findViewById(R.id.view_finger_print_text_view);
                            failed_tv.setText(getString(R.string.login_finger_retry));
                        }
                    }
                }


                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                    if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
                        TextView textView = fingerDialog.findViewById(R.id.view_finger_print_text_view);
                        textView.setText(String.format("%s (%s)", helpString, helpMsgId));
                    }
                    // A help string of "0" stops after the dialog text is updated. Help code 9004
                    // opens a message alert, and every other code writes the same text into the
                    // dialog.
                    if ("0".equals(helpString)) return;
                    if(9004 == helpMsgId) {
                        AlertDialogUtil.showMessageAlert(mContext,String.format(getString(R.string.alert_finger), helpString, helpMsgId),false, null);
                    } else {
                        TextView textView = fingerDialog.findViewById(R.id.view_finger_print_text_view);
                        textView.setText(String.format("%s (%s)", helpString, helpMsgId));
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
                        TextView failed_tv = fingerDialog.findViewById(R.id.view_finger_print_text_view);
                        failed_tv.setText(getString(R.string.login_finger_success));
                    }
                    // Uses the typed account. If the password field is empty, the stored
                    // member_finger_password is decrypted with "member_password"; if decryption
                    // throws, the stored value is sent as it is.
                    LoginContract.User user = new LoginContract.User();
                    user.account = loginLayout.accountEdit.getText().toString().trim();
                    user.password = loginLayout.passwordEdit.getText().toString().trim();
                    // Unlike login(), this path does not check for empty values: with an empty
                    // field and nothing stored, the presenter receives an empty password.
                    if(user.password.isEmpty()){
                        user.password = sharedPreference.getString("member_finger_password", "");
                        try{
                            if(!AppUtil.isEmpty(sharedPreference.getString("member_finger_password", ""))){
                                user.password = SecurityUtil.Decrypt(sharedPreference.getString("member_finger_password", ""), "member_password");
                            }
                        }catch (Exception e){
                            user.password = sharedPreference.getString("member_finger_password", "");
                        }
                    }
                    presenter.login(user);
                }
            };
        }
    }

    /**
     * fingerPrintAuth runs first so that fingerprintListener exists before any click can start a
     * scan.
     */
    public void initListener(){
        fingerPrintAuth();
        loginLayout.fingerButton.setOnClickListener(fingerClickListener);
        loginLayout.loginButton.setOnClickListener(loginClickListener);
        loginLayout.txtRegister.setOnClickListener(registerClickListener);
        loginLayout.forgetPwdButton.setOnClickListener(forgetClickListener);
        loginLayout.rememberAccountToggle.setOnToggleChanged(rememberClickListener);
        loginLayout.rememberPasswordToggle.setOnToggleChanged(rememberPasswordClickListener);
        loginLayout.backButton.setOnClickListener(backClickListener);
        loginLayout.serviceButton.setOnClickListener(serviceClickListener);
    }

    public void initView(){
        int visibility = View.VISIBLE;
        // The stored flag defaults to false, so the fingerprint button stays hidden until that
        // preference has been saved as true.
        if (!sharedPreference.getBoolean("figner_print_enable", false)) {
            visibility = View.GONE;
        }
        loginLayout.fingerButton.setVisibility(visibility);
    }

    @Override
    public void onCheckAppVersionFinish(String msgCode) {
        // Code "7" shows a forced update alert and login() is never reached; any other code,
        // including null, goes on to log in.
        if ("7".equals(msgCode)){
            Log.d("BaseModel", "會員登入頁強制版更!!!!!!");
            AlertDialogUtil.showUpdateAlert(mContext, true);
        } else {
            login();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
        // The presenter reads and clears login data in the SetResolution.UserData private
        // preferences.
        presenter = new LoginPresenter(this, mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE));
        // Must exist before presenter.init, since onInit can call openFingerPrint, which passes
        // this signal to authenticate.
        mCancellationSignal = new CancellationSignal();
        initView();
        initListener();
        setFingerDialog();
        // Runs after the dialog and callback are built, so a fingerprint prompt opened from onInit
        // finds both in place.
        presenter.init();
        if(!permission_post) requestPermissionNotification();
    }

    @Override
    public void onInit(LoginContract.User user, boolean enableFingerPrint) {
        // A non-empty stored password fills the field and turns its toggle and flag on; the
        // account block below does the same for the account.
        if(!"".equals(user.password)){
            passwordRemember = true;
            loginLayout.passwordEdit.setText(user.password);
            loginLayout.rememberPasswordToggle.setToggleOn(true);
        }
        if(!"".equals(user.account)){
            accountRemember = true;
            loginLayout.accountEdit.setText(user.account);
            loginLayout.rememberAccountToggle.setToggleOn(true);
        }
        this.enableFingerPrint = enableFingerPrint;
        // Only when the presenter enables fingerprint login does the prompt open on its own as the
        // screen starts.
        if(enableFingerPrint) openFingerPrint();
    }

    @Override
    public void onLoginFail(String code, String msg) {
        if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
            fingerDialog.cancel();
        }
        // Code "912" shows an alert whose button logs the app out back to login; every other code
        // shows a plain alert.
        switch (code){
            case "912":
                AlertDialogUtil.showErrorAlert(mContext,msg,false, v -> logoutToLogin(v));
                break;
            default:
                AlertDialogUtil.showErrorAlert(mContext,msg,false, null);
                break;
        }
    }

    @Override
    public void onLoginSuccess(boolean needGoDescription) {
        // Data whose remember toggle is off is cleared only after a successful login, so a failed
        // attempt leaves the stored values as they were.
        if(!accountRemember){
            presenter.clearAccount();
        }
        if(!passwordRemember){
            presenter.clearPassword();
        }
        if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
            fingerDialog.cancel();
        }
        this.needGoDescritpion = needGoDescription;
        presenter.getSubscribeStatus();
    }

    @Override
    public void onReceivedSubscribeStatus(boolean isPurchase) {
        // Without a purchase and outside experience mode the purchase page opens. Otherwise the
        // description page opens if the login asked for it, and the home page with push_type 0
        // opens if not.
        if(!isPurchase && !BaseUtil.isExperienceMode(mContext)){
            startActivity(new Intent(this, ActivityPurchasing.class));
        } else if (needGoDescritpion) {
            BaseUtil.jumpToDescription(mContext);
        } else {
            Bundle extras = new Bundle();
            extras.putInt("push_type", 0);
            BaseUtil.jumpToHomePage(mContext,extras);
        }
    }

    /**
     * Unlike the button, missing hardware or no enrolled finger return silently here, because this
     * runs on its own during init. It resets the dialog text and colour before scanning.
     */
    public void openFingerPrint(){

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mFingerprintManager == null)
                    mFingerprintManager = FingerprintManagerCompat.from(mContext);
                if (!mFingerprintManager.isHardwareDetected()) return;
                if (!mFingerprintManager.hasEnrolledFingerprints()) return;

                if (!((Activity) mContext).isFinishing() && fingerDialog != null) {
                    TextView failed_tv = fingerDialog.findViewById(R.id.view_finger_print_text_view);
                    failed_tv.setText(R.string.finger_text);
                    failed_tv.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup內容文字_c"));
                    fingerDialog.show();
                    mFingerprintManager.authenticate(null, 0, mCancellationSignal, fingerprintListener, null);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    //權限通知申請
    public void requestPermissionNotification() {
        // On API levels below TIRAMISU no request is launched, so permission_post stays false
        // unless the permission is already granted.
        if(ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            permission_post = true;
        } else {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncherNotification.launch(permissions[0]);
            }
        }
    }
}
