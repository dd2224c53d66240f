package com.sytenia.stock3a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import org.json.JSONObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test fixture for the home tabs: a member logged in through the app's Galaxy client (Members), paid or not on
 * the stand-in server, goes through the launcher (ActivityLoading: token and subscription check) to the home page
 * that the app itself opens. Also follows started activities and idles the main looper.
 */
public final class Home {
    private Home() {}

    /** A logged-in member who agreed to the disclaimer, paid on the stand-in server, on the home page. */
    public static ActivityController<ActivityHomePage> openPaid() throws Exception {
        return openPaid(0);
    }

    /** As openPaid, the member holding these points on the stand-in server. */
    public static ActivityController<ActivityHomePage> openPaid(int points) throws Exception {
        String account = Members.loggedIn();
        Members.agreeDisclaimer();
        StandIn.setPaid(account, true);
        StandIn.setPoints(account, points);
        return launch();
    }

    /**
     * An unpaid member on a trial (experience mode): the 7-day trial code TRIAL7, registered on the stand-in, used
     * through the app's Galaxy client, as ActivityDiscount does, then the app started again.
     */
    public static ActivityController<ActivityHomePage> openTrial() throws Exception {
        StandIn.addCode("TRIAL7", "A", 7);
        Members.loggedIn();
        Members.agreeDisclaimer();
        GalaxyApiUtil api = new GalaxyApiUtil(RuntimeEnvironment.getApplication());
        JSONObject code = Members.call(reply -> api.useRedemptionCode("TRIAL7", (r, c) -> reply.set(r)));
        if (!"0".equals(code.optString("result"))) throw new AssertionError("useRedemptionCode: " + code);
        return launch();
    }

    /** Starts the launcher and follows it to the home page. */
    public static ActivityController<ActivityHomePage> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity loading = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            next = nextStarted(loading);
            Thread.sleep(50);
        }
        if (next == null) throw new AssertionError("the launcher opened nothing");
        ActivityController<? extends Activity> home = start(next);
        if (!(home.get() instanceof ActivityHomePage)) throw new AssertionError("not home: " + home.get());
        idle(500);
        @SuppressWarnings("unchecked")
        ActivityController<ActivityHomePage> c = (ActivityController<ActivityHomePage>) home;
        return c;
    }

    /** Runs a tap on a view of from, then starts and returns the activity it opens (fails if none). */
    public static ActivityController<? extends Activity> follow(Activity from, Runnable tap) throws Exception {
        tap.run();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) next = nextStarted(from);
        if (next == null) throw new AssertionError("nothing opened");
        return start(next);
    }

    /** Starts the activity an intent names (explicitly or through its action), as Android would. */
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new AssertionError("no activity for " + intent);
            name = info.activityInfo.name;
        }
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().visible();
    }

    /** Idles the main looper for up to ~100 ms and returns the next activity started, if any. */
    public static Intent nextStarted(Activity activity) {
        idle(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    /** Taps the home tab bar's tab at position. */
    public static void tapTab(Activity home, int position) {
        ViewGroup bar = home.findViewById(com.talrevex.base.view.R.id.tagbar);
        bar.getChildAt(position).performClick();
        idle(300);
    }

    /** Sets the device clock to hour:00 by a time zone that puts now there. */
    public static void clock(int hour) {
        long offset = Math.floorMod(hour * 3_600_000L - System.currentTimeMillis(), 86_400_000L);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The answer of a request that is delivered on the main thread, idling the main looper until it comes. */
    public static <T> T get(Single<T> request) throws InterruptedException {
        TestObserver<T> answer = request.test();
        idleUntil(() -> answer.valueCount() + answer.errorCount() > 0);
        return answer.assertNoErrors().values().get(0);
    }

    /** Idles the main looper while background I/O runs, for up to ~15 s, until done holds. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The first view of a type under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text under root, or the nearest ancestor of it that listens for clicks. */
    public static void tap(View root, String label) {
        View v = text(root, label);
        if (v == null) throw new AssertionError("no \"" + label + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(300);
    }

    /** Touches a view (down, then up), as a finger would, and lets delayed touch handlers run. */
    public static void touch(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1000);
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
