/*
 * Starts the app from its launcher under different stored member states and checks where each gate
 * leads. Members helpers set the stored login and disclaimer agreement. StandIn sets the server's
 * side: the paid flag and the app version. startApp followed by Screens.next or follow shows which
 * screen the launcher opened. Tests that raise the server version restore "1.0" in a finally
 * block, because the server started once per class is shared by every test. app gives the context
 * for direct GalaxyApiUtil calls, and twse finds the market fragment on the home page.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.fragment.FragmentTwse;
import com.talrevex.base.view.R;
import com.talrevex.base.view.fragment.TagBar;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's version, token, disclaimer and subscription gates. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    @Test
    public void freshInstallLandsOnLoginChoice() throws Exception {
        startApp();
        Activity main = follow();
        assertEquals(ActivityMain.class, main.getClass());
        List<String> texts = texts(main);
        // The list is the failure message, so a failing run shows every text on the screen.
        assertTrue(texts.toString(), texts.contains("會員登入") && texts.contains("加入會員"));
        // one login choice: no second one opens after it
        assertNull(Screens.next());
    }

    @Test
    public void unpaidMemberLandsOnPurchasing() throws Exception {
        Members.loggedIn();
        Members.agreeDisclaimer();
        Activity loading = startApp();
        Intent next = Screens.next();
        assertEquals(ActivityPurchasing.class.getName(), next.getComponent().getClassName());
        // The purchasing intent carries fromLoading set to true, the launcher itself finishes, and
        // the opened purchasing screen must not finish on its own.
        assertTrue(next.getBooleanExtra("fromLoading", false));
        assertTrue(loading.isFinishing());
        assertFalse(open(next).isFinishing());
    }

    @Test
    public void paidMemberLandsOnHomeWithMarketTab() throws Exception {
        String account = Members.loggedIn();
        Members.agreeDisclaimer();
        assertTrue(StandIn.setPaid(account, true));
        startApp();
        Activity home = follow();
        assertEquals(ActivityHomePage.class, home.getClass());
        // The fragment may not be attached or resumed right after follow(), so the test idles
        // until twse finds it resumed.
        assertTrue(Screens.idleUntil(() -> twse(home) != null && twse(home).isResumed()));
        TagBar bar = Screens.find(home.getWindow().getDecorView(), TagBar.class);
        assertTrue(bar != null && texts(bar).contains("大盤"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void newerServerVersionForcesUpdate() throws Exception {
        StandIn.setAppVersion("9.0");
        try {
            Activity loading = startApp();
            assertEquals(loading.getString(R.string.alert_force_update), Screens.alert());
            // No screen is started while the force-update alert is shown.
            assertNull(shadowOf(loading.getApplication()).getNextStartedActivity());
        } finally {
            StandIn.setAppVersion("1.0");
        }
    }

    @Test
    public void staleTokenLogsOutToTheLoginChoice() throws Exception {
        String account = Members.loggedIn();
        Members.agreeDisclaimer();
        // the member logs in elsewhere: the server issues a new token and answers this device's one with 912
        Members.call(r -> new GalaxyApiUtil(app()).login(account, Members.PASSWORD, (b, c) -> r.set(b)));
        startApp();
        assertEquals(ActivityMain.class.getName(), Screens.nextName());
        assertFalse(Members.prefs().getBoolean("is_member_login", false));
        assertEquals("", Members.prefs().getString("member_token", ""));
    }

    @Test
    public void lapsedSubscriptionStoredAsPaidIsRecheckedAtTheStart() throws Exception {
        String account = Members.registered().getString("account");
        StandIn.setPaid(account, true);
        JSONObject member = Members.call(r -> new GalaxyApiUtil(app()).login(account, Members.PASSWORD, (b, c) -> r.set(b)));
        // Stores the reply as a login would, marking the member paid on the device. The server is
        // then set unpaid, so only a recheck at the start can turn member_subscribe back to false.
        LoginPresenter.storeMemberInfo(Members.prefs(), member);
        Members.agreeDisclaimer();
        assertTrue(Members.prefs().getBoolean("member_subscribe", false));
        StandIn.setPaid(account, false);
        startApp();
        assertEquals(ActivityPurchasing.class.getName(), Screens.nextName());
        // The default true makes this pass only if false was actually written.
        assertFalse(Members.prefs().getBoolean("member_subscribe", true));
    }

    static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first FragmentTwse in the support fragment manager, or null when none is
     * attached yet.
     */
    static Fragment twse(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTwse) return f;
        }
        return null;
    }
}
