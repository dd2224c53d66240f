/*
 * Tests logging out from the home page's settings tab, using helpers imported from AccountScreens.
 * Tapping 登出 on the activity that settingsTab returns raises a confirmation alert; confirming it
 * opens ActivityMain and clears the login flag and the token. A later launcher start that also
 * lands on ActivityMain shows the cleared login persists.
 */
package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.SharedPreferences;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting actions: logout from the home page's 設定 tab (deleting the account and the push switch: FragmentSettingTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingActionsTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        // This runs before each test, so every test starts with the permissions granted.
        grantPermissions();
    }

    @Test
    public void logoutReturnsToTheLoginChoice() throws Exception {
        Activity home = settingsTab();
        Screens.tap(home, "登出");
        assertEquals("確定要登出嗎？", Screens.alert());
        Screens.confirmAlert();
        assertEquals(ActivityMain.class.getName(), Screens.nextName());
        SharedPreferences prefs = Members.prefs();
        assertFalse(prefs.getBoolean("is_member_login", false));
        assertEquals("", prefs.getString("member_token", ""));
        startApp();
        // With the login cleared, a new start leads to the login choice rather than the home page.
        assertEquals(ActivityMain.class.getName(), Screens.nextName());
    }
}
