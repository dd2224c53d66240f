/*
 * Walks the forgot-password screen from the login choice: the account check must pass before the
 * reset is tapped, and the reset leads on to the member login. Afterwards a direct login with the
 * registered password gives "1", so the old password no longer works. An unknown account gets the
 * validation-failed alert and leaves the reset button disabled.
 */
package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.talrevex.base.view.R;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: the account is checked, then the server mails a new password and the member login opens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityForgetPwdTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    @Test
    public void checkedAccountGetsANewPassword() throws Exception {
        String account = Members.registered().getString("account");
        Activity main = open(ActivityMain.class);
        Screens.tap(main, "忘記密碼");
        Activity forget = follow();
        assertEquals(ActivityForgetPwd.class, forget.getClass());
        // Only one value is typed: the account to be checked.
        type(forget, account);
        Screens.tap(forget, "驗證帳號");
        assertEquals(forget.getString(R.string.alert_forgetpwd_account_validate_ok), Screens.alert());
        Screens.confirmAlert();
        Screens.tap(forget, "重設密碼");
        assertEquals(forget.getString(R.string.alert_forgetpwd_pwd_reset), Screens.alert());
        Screens.confirmAlert();
        assertEquals(ActivityLogin.class.getName(), Screens.nextName());
        // "1" here is the same reply the change-password test gets for a replaced password.
        String old = Members.call(r -> new GalaxyApiUtil(forget).login(account, Members.PASSWORD, (b, c) -> r.set(b))).optString("result");
        assertEquals("1", old);
    }

    @Test
    public void unknownAccountFailsTheCheckAndResetStaysOff() throws Exception {
        Activity forget = open(ActivityForgetPwd.class);
        // A new account name that was never registered, so the server's check is expected to fail.
        type(forget, Members.newAccount());
        Screens.tap(forget, "驗證帳號");
        assertEquals(forget.getString(R.string.alert_account_validate_failed), Screens.alert());
        assertFalse(Screens.find(forget.getWindow().getDecorView(), "重設密碼").isEnabled());
    }
}
