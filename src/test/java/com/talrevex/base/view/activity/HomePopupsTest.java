package com.talrevex.base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.talrevex.base.view.R;
import com.talrevex.base.view.object.dialog.AdDialog;
import com.talrevex.base.view.object.dialog.RenewPurchaseDialog;
import com.talrevex.base.view.object.dialog.TwoButtonDialog;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Renewal popup and ad popup on the home page, with the rules they rest on: once a day, not in
 * audit mode; a trial member meets the locked tabs, and a home page whose member is no longer subscribed
 * sends the member to the purchase portal.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Logs in through the loading page, as the app starts, and opens the home page it leads to. */
    static ActivityHomePage home() throws Exception {
        Members.agreeDisclaimer();
        Screens.start(ActivityLoading.class, Screens.launcher());
        Intent next = Screens.next();
        assertEquals(ActivityHomePage.class.getName(), next.getComponent().getClassName());
        return Screens.start(ActivityHomePage.class, next);
    }

    /** The shown popup of this type (within ~10 s), or null. */
    static <T extends Dialog> T popup(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        Screens.idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) found[0] = dialog;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A member in a trial (a redeemed TRIAL7 code, registered on the stand-in), logged in; returns the account. */
    private static String trialMember() throws Exception {
        StandIn.addCode("TRIAL7", "A", 7);
        String account = Members.loggedIn();
        String[] reply = new String[1];
        new GalaxyApiUtil(RuntimeEnvironment.getApplication()).useRedemptionCode("TRIAL7", (r, c) -> reply[0] = r);
        assertTrue(Screens.idleUntil(() -> reply[0] != null));
        return account;
    }

    @Test
    public void renewalPopupOpensTheChosenPlan() throws Exception {
        StandIn.setPaid(Members.loggedIn(), true);
        home();
        RenewPurchaseDialog renew = popup(RenewPurchaseDialog.class);
        assertNotNull(renew);
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("您的APP使用期限\n將於" + end + "到期", text(renew, R.id.dialog_title));
        assertEquals("您原本的方案為\n月訂閱", text(renew, R.id.dialog_content_text));
        assertNotNull(Screens.find(renew.getWindow().getDecorView(), "信用卡付款，每季扣款"));

        Screens.tap(renew.getWindow().getDecorView(), "季訂閱");
        Intent web = Screens.next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("方案續訂", web.getStringExtra("title_string"));
        assertTrue(web.getStringExtra("url_string"), web.getStringExtra("url_string").contains("saleType=S&saleId=S3&"));
        assertFalse(renew.isShowing());
        // the banner sells a subscription: a subscriber is not shown it
        assertEquals(null, popup(AdDialog.class));
    }

    @Test
    public void adPopupOpensTheSaleOfItsBanner() throws Exception {
        trialMember();
        home();
        AdDialog ad = popup(AdDialog.class);
        assertNotNull(ad);
        ad.findViewById(R.id.dialog_layout).performClick();
        Intent web = Screens.next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url_string"), web.getStringExtra("url_string").contains("saleType=S&"));
        assertFalse(ad.isShowing());
    }

    @Test
    public void popupsShowOnceADay() throws Exception {
        String account = trialMember();
        home();
        assertNotNull(popup(AdDialog.class));
        // a trial is no paid plan: no renewal is offered
        assertEquals(null, popup(RenewPurchaseDialog.class));
        home();
        // paid, on a later day (the day of the last renewal call forgotten): the renewal shows, once
        StandIn.setPaid(account, true);
        Members.prefs().edit().remove("renew_popup_time").commit();
        home();
        assertNotNull(popup(RenewPurchaseDialog.class));
        home();
        Screens.idleUntil(() -> false);
        assertEquals(2, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AdDialog || d instanceof RenewPurchaseDialog).count());
    }

    @Test
    public void auditModeShowsNoPopups() throws Exception {
        StandIn.setPaid(Members.loggedIn(), true);
        ActivityHomePage home = home();
        // the version check sets submit_status when the installed version is the one under store review
        Members.prefs().edit().putBoolean("submit_status", true).commit();
        Members.prefs().edit().remove("ad_popup_time").remove("renew_popup_time").commit();
        home.finish();
        Screens.start(ActivityHomePage.class, new Intent(home.getPackageName() + ".homepage").setClass(home, ActivityHomePage.class));
        Screens.idleUntil(() -> false);
        assertEquals(null, popup(AdDialog.class));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RenewPurchaseDialog).count());
        // neither popup was asked for
        assertFalse(Members.prefs().contains("ad_popup_time") || Members.prefs().contains("renew_popup_time"));
    }

    @Test
    public void trialMemberKeepsOpenTabsAndMeetsTheLocks() throws Exception {
        trialMember();
        ActivityHomePage home = home();
        // a tab change checks the subscription again: a trial keeps the member on the tab
        Screens.tap(home, "設定");
        assertEquals("none", Screens.nextName());
        assertFalse(home.isFinishing());

        Screens.tap(home, "策略");
        TwoButtonDialog ask = popup(TwoButtonDialog.class);
        assertNotNull(Screens.find(ask.getWindow().getDecorView(), home.getString(R.string.alert_need_purchasing_message)));
        Screens.tap(ask.getWindow().getDecorView(), home.getString(R.string.alert_need_purchasing_ok));
        assertEquals(ActivityPurchasing.class.getName(), Screens.nextName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeOfALapsedSubscriptionGoesToThePortal() throws Exception {
        String account = Members.loggedIn();
        StandIn.setPaid(account, true);
        ActivityHomePage home = home();
        StandIn.setPaid(account, false);
        Screens.tap(home, "設定");
        Intent next = Screens.next();
        assertEquals(ActivityPurchasing.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("fromLoading", true));
        assertTrue(home.isFinishing());
    }
}
