/*
 * Robolectric tests of the member center and tutorial pages, run against StandIn, which is started
 * once for the whole class. fromSettings logs a paid member in, reaches the home page through
 * HomePopupsTest.home, opens the 設定 tab and taps one of its rows, then returns the intent the app
 * started. Each test starts that page with Screens.start and waits for its texts with shows. Where
 * a page opens another page, the test checks the recorded intent's extras rather than following
 * it.
 */
package com.talrevex.base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ScrollView;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member center and tutorial, both opened from the settings tab of the home page. */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Opens a row of the settings tab on the home page of a paid member; returns the page it starts. */
    private static Intent fromSettings(String row) throws Exception {
        // Marking the member paid first lets home() pass its check that the loading page leads to
        // the home page, and not to the purchase portal.
        StandIn.setPaid(Members.loggedIn(), true);
        Activity home = HomePopupsTest.home();
        Screens.tap(home, "設定");
        // The rows may appear only after the tab switch has been idled, so the test waits for the
        // row first; Screens.tap would otherwise throw an AssertionError for a row that is not
        // shown yet.
        assertTrue(Screens.idleUntil(() -> Screens.find(home.getWindow().getDecorView(), row) != null));
        Screens.tap(home, row);
        return Screens.next();
    }

    /**
     * Returns false when the text is still not visible once the idle loop of Screens.idleUntil
     * runs out.
     */
    private static boolean shows(Activity activity, String text) throws InterruptedException {
        return Screens.idleUntil(() -> Screens.find(activity.getWindow().getDecorView(), text) != null);
    }

    @Test
    public void memberCenterShowsThePlanAndSellsCoins() throws Exception {
        Intent center = fromSettings("會員中心");
        assertEquals(ActivityMemberCenter.class.getName(), center.getComponent().getClassName());
        ActivityMemberCenter page = Screens.start(ActivityMemberCenter.class, center);
        String end = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertTrue(shows(page, "目前方案：月訂閱"));
        assertTrue(shows(page, "到期日：" + end));
        assertTrue(shows(page, "金幣 0"));
        // The account shown must match the one login stored under member_account.
        assertTrue(shows(page, Members.prefs().getString("member_account", "")));

        Screens.tap(page, "購買金幣");
        Intent web = Screens.next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // The coin sale is marked by saleType=P, whereas subscription links carry saleType=S.
        assertTrue(web.getStringExtra("url_string"), web.getStringExtra("url_string").contains("saleType=P&"));
    }

    @Test
    public void memberWithoutAPlanHasNoPurchases() throws Exception {
        // The member is logged in but not marked paid, so the page is started directly; the
        // loading gate would send an unpaid member to the portal instead of the home page.
        Members.loggedIn();
        ActivityMemberCenter page = Screens.start(ActivityMemberCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMemberCenter.class));
        assertTrue(shows(page, "目前方案：無"));
        Screens.tap(page, "購買紀錄");
        // This member has no purchases, so the record list shows its empty message.
        assertTrue(shows(page, "目前沒有紀錄"));
    }

    @Test
    public void tutorialOpensItsPage() throws Exception {
        Intent tutorial = fromSettings("使用教學");
        assertEquals(ActivityTutorial.class.getName(), tutorial.getComponent().getClassName());
        ActivityTutorial page = Screens.start(ActivityTutorial.class, tutorial);
        // the row, below the title of the same name
        Screens.tap(Screens.find(page.getWindow().getDecorView(), ScrollView.class), "使用說明");
        Intent web = Screens.next();
        assertNotNull(web);
        assertEquals("使用說明", web.getStringExtra("title_string"));
        // The tutorial link points at the local server's page, not a remote one.
        assertEquals("http://127.0.0.1:18080/web/tutorial.html", web.getStringExtra("url_string"));
        ActivityWeb shown = Screens.start(ActivityWeb.class, web);
        // The WebView's last loaded URL proves that ActivityWeb loads the url_string extra exactly
        // as it was given.
        assertEquals(web.getStringExtra("url_string"),
                shadowOf(Screens.find(shown.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }
}
