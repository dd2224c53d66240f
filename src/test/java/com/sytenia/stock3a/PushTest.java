package com.sytenia.stock3a;

import static com.sytenia.stock3a.StockUi.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.dialog.StrategyNotifyDialog;
import com.talrevex.base.view.activity.ActivityLoading;
import com.talrevex.base.view.object.dialog.MessageDialog;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.zcw.togglebutton.ToggleButton;
import java.util.AbstractMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Receive push (MyFirebaseMessagingService) and strategy-notification settings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Hands a data message to the app's messaging service the way FCM delivers it (a RECEIVE intent). */
    static MyFirebaseMessagingService push(String title, String body, String link) {
        // A new service for each push, built through Robolectric's controller so that onCreate
        // runs. It is returned so that a test can read the dialog it holds.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The extras mirror an FCM data message. The nanoTime suffix gives each push its own
        // message id.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m" + System.nanoTime()).putExtra("from", "1234567890")
                .putExtra("title", title).putExtra("body", body);
        // With a null link the extra is left out entirely, which is what the no-link case in the
        // third test relies on.
        if (link != null) intent.putExtra("link", link);
        service.handleIntent(intent);
        // Idling the main looper lets a dialog or notification posted by the service appear before
        // the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return service;
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void pushWhileMemberUsesTheAppShowsADialogThatOpensTheStrategyTab() throws Exception {
        StockUi.member(true);
        // A bare activity is moved to index 0 of activityStack: it is removed first so that it
        // appears only once, at the front, where the dialog is expected to show over it.
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        AppApplication.activityStack.remove(shown);
        AppApplication.activityStack.add(0, shown);
        // The body holds two lines split by a newline, so the dialog is expected to list 2 lines.
        push("策略訊號", "台積電 觸及低估\n聯發科 觸及過熱", "stock3a://galaxy/strategy?id=7");

        StrategyNotifyDialog dialog = (StrategyNotifyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("策略訊號", dialog.titleView.getText().toString());
        assertEquals(2, dialog.lines.size());
        assertTrue(notifications().isEmpty());
        // OK is expected to start ActivityHomePage with push_type 2 and strategy_id 7, the id
        // taken from the link's query.
        dialog.okButton.performClick();
        Intent home = StockUi.nextStarted();
        assertEquals(ActivityHomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("push_type", 0));
        assertEquals("7", home.getStringExtra("strategy_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushWithoutALoggedInMemberPostsANotificationWhoseTapRestartsLoading() throws Exception {
        // No member is logged in here, so the push should become a notification rather than a
        // dialog.
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        AppApplication.activityStack.add(0, shown);
        push("新文章", "本週焦點", "stock3a://galaxy/article/category?id=12");
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("default", n.getChannelId());
        assertEquals("新文章", shadowOf(n).getContentTitle().toString());

        // The intent saved in the notification's PendingIntent is handed straight to
        // HandlerReceiver, which acts as the user's tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Context app = RuntimeEnvironment.getApplication();
        new MyFirebaseMessagingService.HandlerReceiver().onReceive(app, tap);
        Intent loading = StockUi.nextStarted();
        assertEquals(ActivityLoading.class.getName(), loading.getComponent().getClassName());
        assertEquals(com.talrevex.base.view.activity.ActivityHomePageBase.Media_PushType, loading.getIntExtra("push_type", 0));
        assertEquals("12", loading.getStringExtra("media_category_id"));
        // Masking checks only that both NEW_TASK and CLEAR_TASK are set, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                loading.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void pushesOfAnotherProductAreDroppedAndPlainOnesGetTheMessageDialog() throws Exception {
        StockUi.member(true);
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        AppApplication.activityStack.add(0, shown);
        // The link's scheme is "other" rather than the app's, so neither a dialog nor a
        // notification should follow.
        push("別的產品", "x", "other://galaxy/strategy?id=1");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(notifications().isEmpty());

        // no link: push type 0, the plain dialog shows the title; its button only closes it
        MyFirebaseMessagingService service = push("", "內容", null);
        MessageDialog dialog = service.messageDialog;
        assertTrue(dialog.isShowing());
        // The title is empty, so the dialog's texts are expected to carry the app name instead.
        assertTrue(StockUi.texts(dialog.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
    }

    /**
     * The 設定 tab shows a switch for each strategy the server lists; one turned on is kept by the server
     * and shows on when the app starts again.
     */
    @Test
    public void strategyNotificationChoicesAreSavedAndReadBack() throws Exception {
        Activity home = Home.openPaid().get();
        // Tab 6 is the settings tab with the strategy switches.
        Home.tapTab(home, 6);
        strategySwitch(home, "中線回檔").performClick();
        // Saving is asynchronous, so the server is polled until it holds exactly "2".
        assertTrue(idleUntil(() -> "2".equals(strategiesOn())));

        // A fresh launch, so the switch state shown must come from the server, not the first
        // activity.
        Activity again = Home.launch().get();
        Home.tapTab(again, 6);
        // it shows on: one tap turns it off on the server
        strategySwitch(again, "中線回檔").performClick();
        // Empty because optString gives "" whether strategyId is empty or missing.
        assertTrue(idleUntil(() -> "".equals(strategiesOn())));
    }

    static ToggleButton strategySwitch(Activity home, String name) {
        View decor = home.getWindow().getDecorView();
        // Waits until the strategy list has loaded and shows the name. The switch is then taken as
        // the first ToggleButton in the label's parent row.
        assertTrue(idleUntil(() -> Views.withText(decor, name) != null));
        return Views.first((View) Views.withText(decor, name).getParent(), ToggleButton.class);
    }

    /** The ids of the strategies the server keeps on for the member, comma-separated. */
    static String strategiesOn() {
        AtomicReference<String> read = new AtomicReference<>();
        // The raw reply string arrives on a callback and is polled for.
        new GalaxyApiUtil(RuntimeEnvironment.getApplication()).getStrategyNotifyList(false, (r, c) -> read.set(r));
        assertTrue(idleUntil(() -> read.get() != null));
        try {
            return new JSONObject(read.get()).optString("strategyId");
        } catch (Exception e) {
            // The JSON parse exception is wrapped because the method declares no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }
}
