package com.talrevex.base.view.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talrevex.base.view.activity.ActivityLogin;
import com.talrevex.base.view.activity.ActivityMain;
import com.talrevex.base.view.domain.Group;
import com.talrevex.basechart.base.SetResolution;

/**
 * Session helpers of the member screens: the stored member token, the FCM push token sent with
 * every Galaxy request, and logging out. Everything is kept in the SetResolution.UserData
 * preferences.
 */
public class AppUtil {
    /**
     * At most this many stocks fit in one favorite group, as GalaxyApiUtil.validateGroup checks.
     */
    private static final int GROUP_STOCK_LIMIT = 40;

    /**
     * Last token FCM handed out; "" until the first fetch completes or after the token was
     * cleared.
     */
    private static volatile String pushToken = "";

    /**
     * Keys of the signed-in member. Logging out removes them, the subscription state included, so
     * nothing of the member's entitlement outlives the session.
     */
    private static final String[] MEMBER_KEYS = {
            Constant.MEMBER_TOKEN, Constant.MEMBER_ID, Constant.MEMBER_TYPE, Constant.MEMBER_IMAGE,
            Constant.MEMBER_STATUS, Constant.IS_MEMBER_LOGIN, Constant.MEMBER_PURCHASE_ID,
            Constant.MEMBER_SUBSCRIBE, Constant.MEMBER_EXPIRE_TIME};

    public static Boolean isEmpty(Object object) {
        return com.talrevex.basechart.utils.AppUtil.isEmpty(object);
    }

    /**
     * A Drawable is set as the background, an Integer as a resource id.
     */
    public static void setBackgroundResource(View view, Object o) {
        com.talrevex.basechart.utils.AppUtil.setBackgroundResource(view, o);
    }

    /**
     * The stored member token, "" when no member is signed in. Calls that need a login send
     * nothing in that case.
     */
    public static String checkMemberToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        return preferences.getString(Constant.MEMBER_TOKEN, "");
    }

    public static boolean isGroupStocksMax(Group group) {
        return group.stockList != null && group.stockList.size() >= GROUP_STOCK_LIMIT;
    }

    /**
     * Returns the known token at once; while none is known a fetch from FCM starts and this
     * returns "" (requests made before it completes carry an empty deviceToken).
     */
    public static String getPushToken() {
        if (pushToken.isEmpty()) {
            try {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> pushToken = token == null ? "" : token);
            } catch (Exception e) {
                Log.d("AppUtil", "push token unavailable: " + e.getMessage());
            }
        }
        return pushToken;
    }

    /**
     * Forgets the token and deletes it at FCM on a background thread, so this device gets no
     * more pushes for the member who signed out.
     */
    public static void clearPushToken() {
        pushToken = "";
        new Thread(AppUtil::deletePushToken).start();
    }

    public static void deletePushToken() {
        try {
            FirebaseMessaging.getInstance().deleteToken();
        } catch (Exception e) {
            Log.d("AppUtil", "push token not deleted: " + e.getMessage());
        }
        pushToken = "";
    }

    private static void clearMember(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).edit();
        for (String key : MEMBER_KEYS) {
            editor.remove(key);
        }
        editor.commit();
        clearPushToken();
        FavoriteUtil.clearGroupList();
    }

    /**
     * Signs the member out and opens the login choice page (ActivityMain) as a new task, which
     * closes every open page.
     */
    public static void AppLogout(Context context) {
        clearMember(context);
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Signs the member out and opens the member login page: the "<package>.memberlogin" action,
     * or the built-in ActivityLogin when no activity handles it.
     */
    public static void AppLogoutToLogin(Context context) {
        clearMember(context);
        try {
            Intent intent = new Intent(String.format("%s.memberlogin", context.getApplicationContext().getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(context, ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
