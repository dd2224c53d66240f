/*
 * Drives member login from the login choice and checks both the next screen and the preferences
 * left behind. A successful unpaid login goes to purchasing and stores is_member_login,
 * member_account and a non-empty member_token. A wrong password, a blank password and a newer
 * server version each show an alert, start no screen and leave the member logged out. The Facebook
 * test empties the facebook.user.email system property for its second pass and clears it in a
 * finally block. toggles walks the view tree to reach the ToggleButton widgets, which tests pick
 * by index.
 */
package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.talrevex.base.view.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login choice → member login (version check first, then login, then the subscription status). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    /**
     * Opens the login choice, taps 會員登入 and returns the member login it started, failing at once
     * if another screen opened.
     */
    static Activity loginFromChoice() throws Exception {
        Activity main = open(ActivityMain.class);
        Screens.tap(main, "會員登入");
        Activity login = follow();
        assertEquals(ActivityLogin.class, login.getClass());
        return login;
    }

    @Test
    public void unpaidMemberLogsInAndLandsOnPurchasing() throws Exception {
        String account = Members.registered().getString("account");
        Activity login = loginFromChoice();
        type(login, account, Members.PASSWORD);
        Screens.tap(login, "登入");
        assertEquals(ActivityPurchasing.class.getName(), Screens.nextName());
        SharedPreferences prefs = Members.prefs();
        assertTrue(prefs.getBoolean("is_member_login", false));
        assertEquals(account, prefs.getString("member_account", ""));
        assertFalse(prefs.getString("member_token", "").isEmpty());
        // The default true makes this pass only if false was stored for the unpaid member.
        assertFalse(prefs.getBoolean("member_subscribe", true));
    }

    /**
     * Facebook 登入 on the login choice: the sign-in page answers with its user, whose member is logged in and, unpaid,
     * sent to the purchase page; a Facebook user without an e-mail gets the app's own message instead.
     */
    @Test
    public void facebookLoginLandsUnpaidOnPurchasingAndNeedsAnEmail() throws Exception {
        Activity main = open(ActivityMain.class);
        Screens.tap(main, "Facebook 登入");
        signInWithFacebook(main);
        assertEquals(ActivityPurchasing.class.getName(), Screens.nextName());
        SharedPreferences prefs = Members.prefs();
        assertFalse(prefs.getString("member_token", "").isEmpty());
        assertEquals("facebook", prefs.getString("member_type", ""));

        // With the e-mail emptied, the sign-in answers with a user that has no address, and the
        // app shows its own alert instead of starting a screen.
        System.setProperty("facebook.user.email", "");
        try {
            Activity again = open(ActivityMain.class);
            Screens.tap(again, "Facebook 登入");
            signInWithFacebook(again);
            assertEquals(again.getString(R.string.alert_fb_mail_empty), Screens.alert());
            assertNull(Screens.next());
        } finally {
            System.clearProperty("facebook.user.email");
        }
    }

    /** Shows the Facebook sign-in page the login choice opened and hands its answer back to the login choice. */
    private static void signInWithFacebook(Activity main) throws Exception {
        // Opens the sign-in screen from the exact request the login choice started. Its result
        // code and intent are then delivered back to that login choice, as if the sign-in page had
        // returned.
        Intent request = Screens.next();
        Activity signIn = open(request);
        shadowOf(main).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysLoggedOut() throws Exception {
        String account = Members.registered().getString("account");
        Activity login = loginFromChoice();
        type(login, account, "wrong-pass");
        Screens.tap(login, "登入");
        assertEquals("帳號或密碼錯誤", Screens.alert());
        assertNull(Screens.next());
        assertFalse(Members.prefs().getBoolean("is_member_login", false));
    }

    @Test
    public void emptyPasswordAsksForBoth() throws Exception {
        Activity login = open(ActivityLogin.class);
        // A password of two spaces still gets the empty-input alert, so whitespace alone is not
        // taken as a password.
        type(login, "member@test.tw", "  ");
        Screens.tap(login, "登入");
        assertEquals(login.getString(R.string.alert_login_empty), Screens.alert());
        assertNull(Screens.next());
    }

    @Test
    public void newerServerVersionBlocksLogin() throws Exception {
        String account = Members.registered().getString("account");
        StandIn.setAppVersion("9.0");
        try {
            Activity login = open(ActivityLogin.class);
            type(login, account, Members.PASSWORD);
            Screens.tap(login, "登入");
            assertEquals(login.getString(R.string.alert_force_update), Screens.alert());
            assertNull(Screens.next());
            assertFalse(Members.prefs().getBoolean("is_member_login", false));
        } finally {
            StandIn.setAppVersion("1.0");
        }
    }

    @Test
    public void rememberedAccountAndPasswordFillTheNextLogin() throws Exception {
        String account = Members.registered().getString("account");
        Activity login = open(ActivityLogin.class);
        type(login, account, Members.PASSWORD);
        // Index 1 is the second ToggleButton in view-tree order; the filled password checked below
        // relies on it being the remember-password switch.
        toggles(login).get(1).performClick(); // 記住密碼 turns 記住帳號 on as well
        Screens.tap(login, "登入");
        assertEquals(ActivityPurchasing.class.getName(), Screens.nextName());
        // A fresh login screen shows the remembered values: field 0 holds the account and field 1
        // the password.
        Activity again = open(ActivityLogin.class);
        assertEquals(account, fields(again).get(0).getText().toString());
        assertEquals(Members.PASSWORD, fields(again).get(1).getText().toString());
    }

    /**
     * Gathers every ToggleButton under the decor view in depth-first order, so indexes follow the
     * layout order.
     */
    static List<com.zcw.togglebutton.ToggleButton> toggles(Activity activity) {
        List<com.zcw.togglebutton.ToggleButton> found = new ArrayList<>();
        collectToggles(activity.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Adds the view before recursing into its children, so a parent comes before the views inside
     * it; views that are not groups end the recursion.
     */
    private static void collectToggles(android.view.View view, List<com.zcw.togglebutton.ToggleButton> found) {
        if (view instanceof com.zcw.togglebutton.ToggleButton) found.add((com.zcw.togglebutton.ToggleButton) view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectToggles(group.getChildAt(i), found);
        }
    }
}
