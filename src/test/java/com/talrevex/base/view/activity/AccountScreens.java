package com.talrevex.base.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test fixture of the account screens (beside Screens): opens screens shown and reads what they show. */
final class AccountScreens {
    private AccountScreens() {}

    /** The runtime permissions the account screens ask for, as granted earlier by the user (so no request page opens). */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS);
    }

    /** The launcher start (ActivityLoading), shown. */
    static Activity startApp() throws Exception {
        return open(Screens.launcher());
    }

    /**
     * A new paid member who agreed to the disclaimer, started from the launcher to the home page,
     * with the 設定 tab picked. Returns the home page.
     */
    static Activity settingsTab() throws Exception {
        String account = com.sytenia.stock3a.Members.loggedIn();
        com.sytenia.stock3a.Members.agreeDisclaimer();
        com.sytenia.stock3a.StandIn.setPaid(account, true);
        // the daily ad and renewal popups count as seen today
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        com.sytenia.stock3a.Members.prefs().edit().putString("ad_popup_time", today).putString("renew_popup_time", today).commit();
        startApp();
        Activity home = follow();
        Screens.tap(home, "設定");
        if (!Screens.idleUntil(() -> Screens.find(home.getWindow().getDecorView(), "登出") != null)) {
            throw new AssertionError("no settings list in " + texts(home));
        }
        return home;
    }

    /** Creates, starts and shows the activity the intent names, explicitly or by its action. */
    static Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) throws Exception {
        return type.cast(open(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** The activity the app starts next (within ~10 s). */
    static Activity follow() throws Exception {
        Intent next = Screens.next();
        if (next == null) throw new AssertionError("no activity was started");
        return open(next);
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible text fields of the activity, in layout order. */
    static List<EditText> fields(Activity activity) {
        List<EditText> fields = new ArrayList<>();
        fields(activity.getWindow().getDecorView(), fields);
        return fields;
    }

    /** Types the values into the visible text fields in layout order (null leaves a field as it is). */
    static void type(Activity activity, String... values) {
        List<EditText> fields = fields(activity);
        for (int i = 0; i < values.length; i++) if (values[i] != null) fields.get(i).setText(values[i]);
    }

    private static void fields(View view, List<EditText> fields) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) fields(group.getChildAt(i), fields);
        }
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
