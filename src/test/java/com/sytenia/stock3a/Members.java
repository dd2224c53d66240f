package com.sytenia.stock3a;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.basechart.base.SetResolution;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared fixture: members registered on the stand-in server through the app's own Galaxy client
 * (GalaxyApiUtil.sendOTP, then register with the code of the "SMS", StandIn.otpFor), each with a
 * new account and mobile number. Call from a Robolectric test after StandIn.start().
 */
public final class Members {
    /** The password every fixture member registers with. */
    public static final String PASSWORD = "pass1234";

    private Members() {}

    /** A new account and mobile number on each call, across all sandboxes of the JVM. */
    private static int next() {
        AtomicInteger seq = (AtomicInteger) System.getProperties()
                .computeIfAbsent("stock3a.members.seq", k -> new AtomicInteger());
        return seq.incrementAndGet();
    }

    /** The mobile number that {@link #registered} used for this account. */
    public static String mobileOf(String account) {
        return String.format("09%08d", Integer.parseInt(account.substring(0, account.indexOf('@')).replaceAll("\\D", "")));
    }

    /** An account no one has registered yet (its mobile number: mobileOf). */
    public static String newAccount() {
        return "member" + next() + "@test.tw";
    }

    /** Registers a new member and returns the register reply (the member fields); the device stays logged out. */
    public static JSONObject registered() throws Exception {
        String account = newAccount();
        String mobile = mobileOf(account);
        GalaxyApiUtil api = new GalaxyApiUtil(RuntimeEnvironment.getApplication());
        JSONObject otp = call(reply -> api.sendOTP(mobile, "1", (r, c) -> reply.set(r)));
        if (!"0".equals(otp.optString("result"))) throw new AssertionError("sendOTP: " + otp);
        String code = StandIn.otpFor(mobile);
        JSONObject member = call(reply -> api.register(account, PASSWORD, PASSWORD, mobile, code, (r, c) -> reply.set(r)));
        if (!"0".equals(member.optString("result"))) throw new AssertionError("register: " + member);
        return member;
    }

    /**
     * Registers a new member and logs the device in with the reply, as a login does
     * (LoginPresenter.storeMemberInfo into SetResolution.UserData). Returns the account.
     */
    public static String loggedIn() throws Exception {
        JSONObject member = registered();
        LoginPresenter.storeMemberInfo(prefs(), member);
        return member.getString("account");
    }

    /** Marks the disclaimer of the logged-in account agreed, as ActivityDescription does. */
    public static void agreeDisclaimer() {
        SharedPreferences settings = prefs();
        settings.edit().putBoolean(String.format("%s_duty_ok", settings.getString("member_account", "")), true).commit();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    public interface Request {
        void send(AtomicReference<String> reply) throws Exception;
    }

    /**
     * Sends one request through the app's Galaxy client, e.g.
     * {@code call(reply -> new GalaxyApiUtil(context).login(account, pwd, (r, c) -> reply.set(r)))}, and idles the main looper (where the reply is delivered) for up to ~15 s. */
    public static JSONObject call(Request request) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        request.send(reply);
        for (int i = 0; i < 100 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (reply.get() == null) throw new AssertionError("no reply from the stand-in server");
        return new JSONObject(reply.get());
    }

    /** A group of the given stocks. */
    public static Group group(String name, String... stocks) {
        Group g = new Group();
        g.name = name;
        g.stockList = new ArrayList<>();
        for (String no : stocks) g.stockList.add(new BaseStockData(no));
        return g;
    }

    /** Stores the groups on the server as the member's own, through the app's FavoriteUtil. */
    public static void saveGroups(Group... groups) throws Exception {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new FavoriteUtil(RuntimeEnvironment.getApplication()).updateGroupList(false, Arrays.asList(groups),
                new FavoriteUtil.UpdateGroupListener() {
                    @Override public void onUpdateSuccess() { saved.set(true); }
                    @Override public void onUpdateFailed(String message) { saved.set(false); }
                });
        if (!Home.idleUntil(() -> saved.get() != null) || !saved.get()) throw new AssertionError("groups not saved");
    }

    /** The member's groups as the server holds them, read through the app's FavoriteUtil. */
    public static List<Group> serverGroups() throws Exception {
        AtomicReference<List<Group>> groups = new AtomicReference<>();
        new FavoriteUtil(RuntimeEnvironment.getApplication()).getGroupAndStockList(g -> groups.set(new ArrayList<>(g)));
        if (!Home.idleUntil(() -> groups.get() != null)) throw new AssertionError("no groups read");
        return groups.get();
    }
}
