/*
 * Robolectric tests of the purchase portal (ActivityPurchasing) and the redemption page
 * (ActivityDiscount), run against StandIn, which is started once with two codes shared by every
 * test. portal() opens the portal as the loading gate does, and redeem types a code and presses
 * the confirm button. The tests read the outcome through Screens (the next started activity, the
 * text of the alert on top) and through the member's prefs. Within a test, each alert or started
 * intent has to be consumed before the next one can be read.
 */
package com.talrevex.base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.utils.BaseUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchase portal and redemption code / trial, with the subscription gate they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PurchasingTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
        // the codes the redemption tests type: a 7-day trial and a discounted plan
        StandIn.addCode("TRIAL7", "A", 7);
        // Redeeming TRIAL7 later gives a trial ending 7 days ahead, while redeeming DISCOUNT50
        // opens a discounted buy page; both tests below rely on this.
        StandIn.addCode("DISCOUNT50", "B", 0);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The portal as the loading gate opens it for a member who is not subscribed. */
    private static ActivityPurchasing portal() {
        // The fromLoading value decides what the back button does: with true it logs out and opens
        // ActivityMain, and with false it only drops the login keys.
        return Screens.start(ActivityPurchasing.class, new Intent(app(), ActivityPurchasing.class).putExtra("fromLoading", true));
    }

    /** Types a code on the redemption page and confirms it. */
    private static ActivityDiscount redeem(String code) {
        ActivityDiscount page = Screens.start(ActivityDiscount.class, new Intent(app(), ActivityDiscount.class));
        // The code goes into the first EditText found in the page's view tree.
        Screens.find(page.getWindow().getDecorView(), EditText.class).setText(code);
        Screens.tap(page, app().getString(com.talrevex.base.view.R.string.discount_button));
        return page;
    }

    private static boolean backButtonShown(Activity activity) {
        TitleView title = Screens.find(activity.getWindow().getDecorView(), TitleView.class);
        // The back button counts as shown only when the entry under false exists and its view is
        // VISIBLE.
        return title.leftButtonMap.get(false) != null && title.leftButtonMap.get(false).view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void unpaidMemberIsSentToThePortalAndBuysOnTheWeb() throws Exception {
        Members.loggedIn();
        // The member_id stored at login reappears as the member parameter of the buy URL.
        String memberId = Members.prefs().getString("member_id", "");
        ActivityPurchasing portal = portal();
        Screens.tap(portal, "訂閱方案");
        Intent web = Screens.next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url_string");
        // Opened from the portal, saleId is left empty; the renewal popup's quarterly choice fills
        // it with S3 instead.
        assertEquals("http://127.0.0.1:18080/web/buy?saleType=S&saleId=&member=" + memberId, url);

        ActivityWeb page = Screens.start(ActivityWeb.class, web);
        assertEquals(url, shadowOf(Screens.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void unpaidPortalHidesCoinsAndItsBackButtonLogsOut() throws Exception {
        Members.loggedIn();
        ActivityPurchasing portal = portal();
        // Screens.find skips views that are not visible, so this also holds when the coin row
        // exists but is hidden.
        assertNull(Screens.find(portal.getWindow().getDecorView(), "購買金幣"));
        assertTrue(backButtonShown(portal));

        Screens.find(portal.getWindow().getDecorView(), TitleView.class).leftButtonMap.get(false).view.performClick();
        assertEquals(ActivityMain.class.getName(), Screens.nextName());
        assertEquals("", Members.prefs().getString("member_token", ""));
        // Logging out from a portal the loading gate opened empties member_token and closes the
        // portal.
        assertTrue(portal.isFinishing());

        // opened from the home page: only the login keys go, and no other page opens
        String account = Members.loggedIn();
        portal = Screens.start(ActivityPurchasing.class, new Intent(app(), ActivityPurchasing.class).putExtra("fromLoading", false));
        Screens.find(portal.getWindow().getDecorView(), TitleView.class).leftButtonMap.get(false).view.performClick();
        assertEquals("none", Screens.nextName());
        // The login keys are removed from the prefs, not just emptied, while the account name
        // stays; nextName waits about 10 s before reporting "none".
        assertFalse(Members.prefs().contains("member_token") || Members.prefs().contains("is_member_login"));
        assertEquals(account, Members.prefs().getString("member_account", ""));
        assertTrue(portal.isFinishing());
    }

    @Test
    public void paidMemberPassesTheGateAndMayBuyCoins() throws Exception {
        StandIn.setPaid(Members.loggedIn(), true);
        Members.agreeDisclaimer();
        // Marking the member paid before the start lets the loading gate pass to the home page.
        Screens.start(ActivityLoading.class, Screens.launcher()); // the start stores the member's paid status
        assertEquals(ActivityHomePage.class.getName(), Screens.nextName());

        // a subscriber reaches the portal from a page that sells something (<package>.purchasing)
        ActivityPurchasing portal = Screens.start(ActivityPurchasing.class, new Intent(app().getPackageName() + ".purchasing"));
        // The stored paid status hides the back button and shows the coin row.
        assertFalse(backButtonShown(portal));
        Screens.tap(portal, "購買金幣");
        Intent web = Screens.next();
        assertTrue(web.getStringExtra("url_string"), web.getStringExtra("url_string").contains("saleType=P&"));
    }

    @Test
    public void refusedBuyUrlShowsTheServerMessage() throws Exception {
        Members.loggedIn();
        // Replacing the token with "expired" makes the server refuse the buy-URL request; the app
        // shows the server's message and opens no web page.
        Members.prefs().edit().putString("member_token", "expired").commit();
        Screens.tap(portal(), "購買課程");
        assertEquals("請重新登入", Screens.alert());
        assertEquals("none", Screens.nextName());
    }

    @Test
    public void trialCodeOpensExperienceModeAfterARestart() throws Exception {
        Members.loggedIn();
        Members.agreeDisclaimer();
        Screens.tap(portal(), "使用優惠代碼");
        // Only the intent is checked here; redeem then starts its own discount page.
        assertEquals(ActivityDiscount.class.getName(), Screens.nextName());

        redeem("TRIAL7");
        // The expected end is now + 7 × 86,400,000 ms = 604,800,000 ms later, in yyyy/MM/dd
        // format.
        String end = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        assertEquals("試用到期日: " + end, Screens.alert());
        Screens.confirmAlert();
        // Confirming the trial alert restarts the app through ActivityLoading, so the trial status
        // is fetched again.
        Intent restart = Screens.next();
        assertEquals(ActivityLoading.class.getName(), restart.getComponent().getClassName());

        Screens.start(ActivityLoading.class, restart);
        assertEquals(ActivityHomePage.class.getName(), Screens.nextName());
        assertTrue(BaseUtil.isExperienceMode(app()));
        // After the restart the member is in experience mode while still not subscribed.
        assertFalse(BaseUtil.isSubscribe(app()));
    }

    @Test
    public void usedOrEmptyCodeIsRefused() throws Exception {
        Members.loggedIn();
        redeem("TRIAL7");
        Screens.alert();
        Screens.confirmAlert();
        // The first redemption's alert, confirmation and restart intent are drained here, so the
        // later alert() and nextName() calls see only what the second attempt and the empty code
        // produce.
        Screens.next();

        redeem("TRIAL7");
        assertEquals("此序號已使用過", Screens.alert());
        Screens.confirmAlert();
        redeem("");
        // The empty-code message comes from the app's own string resource, not from the server.
        assertEquals(app().getString(com.talrevex.base.view.R.string.alert_discount_empty), Screens.alert());
        // Neither refusal starts a page.
        assertEquals("none", Screens.nextName());
    }

    @Test
    public void discountCodeOpensTheDiscountedPlan() throws Exception {
        Members.loggedIn();
        redeem("DISCOUNT50");
        Intent web = Screens.next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url_string"), web.getStringExtra("url_string").contains("discount=DISCOUNT50"));
        // The discount code opens the discounted buy page directly and does not switch on
        // experience mode.
        assertFalse(BaseUtil.isExperienceMode(app()));
    }
}
