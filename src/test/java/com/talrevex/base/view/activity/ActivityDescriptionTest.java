package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8 disclaimer / description: reached after login or at the start while the account has not agreed to it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDescriptionTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    /** This app ships no description pages (description_page_counts 0): the screen passes straight on. */
    @Test
    public void paidMemberPassesItOnToTheHomePageAfterLogin() throws Exception {
        String account = Members.registered().getString("account");
        StandIn.setPaid(account, true);
        Activity login = open(ActivityLogin.class);
        type(login, account, Members.PASSWORD);
        Screens.tap(login, "登入");
        Activity description = follow();
        assertEquals(ActivityDescription.class, description.getClass());
        assertTrue(description.isFinishing());
        assertEquals(ActivityHomePage.class.getName(), Screens.nextName());
    }

    @Test
    public void unpaidMemberAtTheStartPassesItOnToPurchasing() throws Exception {
        Members.loggedIn();
        startApp();
        Activity description = follow();
        assertEquals(ActivityDescription.class, description.getClass());
        assertEquals(ActivityPurchasing.class.getName(), Screens.nextName());
    }
}
