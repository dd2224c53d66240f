package com.sytenia.stock3a;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** T5's shared steps for the stock-screen and push tests: a paid member, waiting, finding and tapping views. */
public final class StockUi {
    private StockUi() {}

    /**
     * A logged-in member whom the test has marked paid on the stand-in, with the subscription state
     * fetched and stored the way the loading screen does (GalaxyApiUtil + LoadingPresenter).
     */
    public static String member(boolean paid) throws Exception {
        String account = Members.loggedIn();
        Members.agreeDisclaimer();
        StandIn.setPaid(account, paid);
        AtomicReference<String> reply = new AtomicReference<>();
        new GalaxyApiUtil(RuntimeEnvironment.getApplication()).getMemberSubscribeStatus((r, c) -> reply.set(r));
        idleUntil(() -> reply.get() != null);
        LoadingPresenter.storeSubscribeStatus(RuntimeEnvironment.getApplication(), Members.prefs(), reply.get());
        return account;
    }

    /** Idles the main looper while background I/O runs, for up to ~15 s; returns whether done. */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger tap (down, up) on the view, as the tab bars listen for touches. */
    public static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The first visible text view under root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
