package com.talrevex.base.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test fixture of the purchase and member screens: follows the app from screen to screen. */
final class Screens {
    private Screens() {}

    /** Idles the main looper while background I/O runs, for up to ~15 s or until done. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The next activity the app starts (within ~10 s), its component resolved; null when none. */
    static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] != null && next[0].getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next[0], 0);
            if (info != null) next[0].setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return next[0];
    }

    /** The name of the next started activity's class, or "none". */
    static String nextName() throws InterruptedException {
        Intent next = next();
        return next == null ? "none" : next.getComponent().getClassName();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher start, as the platform makes it. */
    static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The first visible view under root showing exactly this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type under root. */
    static <T> T find(View root, Class<T> type) {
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

    /** Taps the visible view showing this text (a row's text reaches the row's own listener). */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown");
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The message of the alert on top, once one shows (within ~10 s); null when none. */
    static String alert() throws InterruptedException {
        idleUntil(() -> message() != null);
        TextView message = message();
        return message == null ? null : message.getText().toString();
    }

    private static TextView message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.talrevex.base.view.R.id.dialog_content_text);
    }

    /** Presses the OK button of the alert on top. */
    static void confirmAlert() {
        ShadowDialog.getLatestDialog().findViewById(com.talrevex.base.view.R.id.dialog_ok).performClick();
    }
}
