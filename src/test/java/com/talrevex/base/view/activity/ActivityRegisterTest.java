/*
 * Walks sign-up from the login choice through the terms and registration screens to the phone-code
 * screen, then confirms each outcome with a direct login. The code sent for a mobile number is
 * read back with StandIn.otpFor, and the tests idle until it exists before typing it. One test
 * rebuilds the code screen with an ActivityController to check that a recreated screen still
 * completes. Others check a wrong code and an account that is already registered.
 */
package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.talrevex.base.view.R;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Registration: login choice → terms (ActivityDuty) → ActivityRegister → phone code (ActivityPhoneCert). */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    /** From the login choice to the phone step, with the account and phone checked by the server. */
    static Activity phoneStep(String account, String mobile) throws Exception {
        Activity main = open(ActivityMain.class);
        Screens.tap(main, "加入會員");
        Activity duty = follow();
        assertEquals(ActivityDuty.class, duty.getClass());
        Screens.tap(duty, "同意並繼續");
        Activity register = follow();
        assertEquals(ActivityRegister.class, register.getClass());
        type(register, account, Members.PASSWORD, Members.PASSWORD, mobile);
        Screens.tap(register, "下一步");
        Activity cert = follow();
        assertEquals(ActivityPhoneCert.class, cert.getClass());
        Screens.tap(cert, cert.getString(R.string.phonecert_button_send_otp_txt));
        assertTrue(Screens.idleUntil(() -> otp(mobile) != null));
        return cert;
    }

    /**
     * Wraps the checked exception in an AssertionError so the helper can be called inside lambdas
     * and still fail the test; a null result means no code yet.
     */
    static String otp(String mobile) {
        try {
            return StandIn.otpFor(mobile);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newMemberRegistersWithTheTextedCode() throws Exception {
        String account = Members.newAccount();
        String mobile = Members.mobileOf(account);
        Activity cert = phoneStep(account, mobile);
        type(cert, null, otp(mobile));
        Screens.tap(cert, "完成註冊");
        assertEquals(cert.getString(R.string.alert_register_successed), Screens.alert());
        Screens.confirmAlert();
        assertTrue(cert.isFinishing());
        String reply = Members.call(r -> new GalaxyApiUtil(cert).login(account, Members.PASSWORD, (b, c) -> r.set(b))).optString("result");
        // "0" shows the new account logs in with the password chosen at registration.
        assertEquals("0", reply);
    }

    @Test
    public void registrationGoesThroughAfterTheCodeScreenIsRecreated() throws Exception {
        String account = Members.newAccount();
        String mobile = Members.mobileOf(account);
        Activity main = open(ActivityMain.class);
        Screens.tap(main, "加入會員");
        Activity duty = follow();
        Screens.tap(duty, "同意並繼續");
        Activity register = follow();
        type(register, account, Members.PASSWORD, Members.PASSWORD, mobile);
        Screens.tap(register, "下一步");
        Intent next = Screens.next();
        assertEquals(ActivityPhoneCert.class.getName(), next.getComponent().getClassName());
        // The code screen is built by hand from the register screen's intent, not with follow(),
        // so the controller can recreate it.
        ActivityController<ActivityPhoneCert> controller = Robolectric.buildActivity(ActivityPhoneCert.class, next).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen is built again from its saved state, as after turning the phone
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Activity cert = controller.get();
        Screens.tap(cert, cert.getString(R.string.phonecert_button_send_otp_txt));
        // The code is requested only after recreation, so both sending it and finishing
        // registration run on the rebuilt screen.
        assertTrue(Screens.idleUntil(() -> otp(mobile) != null));
        type(cert, null, otp(mobile));
        Screens.tap(cert, "完成註冊");
        assertEquals(cert.getString(R.string.alert_register_successed), Screens.alert());
        String reply = Members.call(r -> new GalaxyApiUtil(cert).login(account, Members.PASSWORD, (b, c) -> r.set(b))).optString("result");
        assertEquals("0", reply);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String account = Members.newAccount();
        String mobile = Members.mobileOf(account);
        Activity cert = phoneStep(account, mobile);
        // Picks a six-digit code that cannot match the real one: if the sent code is 000000,
        // 111111 is used instead.
        String wrong = otp(mobile).equals("000000") ? "111111" : "000000";
        type(cert, null, wrong);
        Screens.tap(cert, "完成註冊");
        assertEquals("驗證碼錯誤", Screens.alert());
        assertTrue(!cert.isFinishing());
        String reply = Members.call(r -> new GalaxyApiUtil(cert).login(account, Members.PASSWORD, (b, c) -> r.set(b))).optString("result");
        // "1" shows the refused code left the account unable to log in.
        assertEquals("1", reply);
    }

    @Test
    public void registeredAccountIsSentToLoginOrForgotPassword() throws Exception {
        String account = Members.registered().getString("account");
        Activity register = open(ActivityRegister.class);
        // A fresh mobile number is used, so the refusal comes from the account alone.
        type(register, account, Members.PASSWORD, Members.PASSWORD, Members.mobileOf(Members.newAccount()));
        Screens.tap(register, "下一步");
        assertEquals("此帳號已註冊，請直接登入或使用忘記密碼", Screens.alert());
        assertNull(Screens.next());
    }
}
