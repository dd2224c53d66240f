package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Disclaimer / description: reached after login or at the start while the account has not agreed to it. */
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

    /** The page shows its pictures; agreeing is kept for the account and goes on to the home page, and the next start skips the page. */
    @Test
    public void paidMemberAgreesAfterLoginAndGoesOnToTheHomePage() throws Exception {
        String account = Members.registered().getString("account");
        StandIn.setPaid(account, true);
        Activity login = open(ActivityLogin.class);
        type(login, account, Members.PASSWORD);
        Screens.tap(login, "登入");
        Activity description = follow();
        assertEquals(ActivityDescription.class, description.getClass());
        assertFalse(description.isFinishing());
        RecyclerView pages = Screens.find(description.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        Screens.tap(description, "開始使用");
        assertTrue(Members.prefs().getBoolean(account + "_duty_ok", false));
        assertEquals(ActivityHomePage.class.getName(), Screens.nextName());
        startApp();
        assertEquals(ActivityHomePage.class.getName(), Screens.nextName());
    }
}
