/*
 * Drives the change-password screen against the server StandIn starts, then checks the result by
 * logging in directly through GalaxyApiUtil rather than through the screens. One test goes through
 * the settings tab and saves a new password. It expects login to give "0" for the new password and
 * "1" for the old one. The other types a confirmation that differs from the new password and
 * expects a local alert, after which the old password still gives "0".
 */
package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.talrevex.base.view.R;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password, from the 設定 tab's 修改密碼. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChangePwdTest {
    /**
     * Runs once before any test in the class, so both tests share the one started server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    /**
     * Members.call turns the login callback into a returned object; optString gives an empty
     * string when the reply has no "result".
     */
    static String login(Activity context, String account, String password) throws Exception {
        return Members.call(r -> new GalaxyApiUtil(context).login(account, password, (b, c) -> r.set(b))).optString("result");
    }

    @Test
    public void newPasswordIsSetOnTheServer() throws Exception {
        Activity home = settingsTab();
        // Read before the change, so the direct logins at the end target the same member whose
        // password was changed.
        String account = Members.prefs().getString("member_account", "");
        Screens.tap(home, "修改密碼");
        Activity change = follow();
        assertEquals(ActivityChangePwd.class, change.getClass());
        type(change, "newpass99", "newpass99");
        Screens.tap(change, "確認修改");
        assertEquals(change.getString(R.string.alert_pwd_changed), Screens.alert());
        Screens.confirmAlert();
        assertEquals(ActivityHomePage.class.getName(), Screens.nextName());
        assertEquals("0", login(change, account, "newpass99"));
        assertEquals("1", login(change, account, Members.PASSWORD));
    }

    @Test
    public void differentConfirmationIsRefusedBeforeTheServer() throws Exception {
        Members.loggedIn();
        String account = Members.prefs().getString("member_account", "");
        Activity change = open(ActivityChangePwd.class);
        type(change, "newpass99", "newpass98");
        Screens.tap(change, "確認修改");
        assertEquals("請填寫一致的密碼", Screens.alert());
        assertEquals("0", login(change, account, Members.PASSWORD));
    }
}
