package com.talrevex.base.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talrevex.base.view.R;
import com.talrevex.base.view.activity.ActivityDescription;
import com.talrevex.base.view.activity.ActivityLoading;
import com.talrevex.base.view.activity.ActivityStocksAdd;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.addfavorite.AddFavoriteDialog;
import com.talrevex.base.view.object.dialog.SearchStockDialog;
import com.talrevex.basechart.base.SetResolution;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Entitlement checks and page jumps shared by the member screens and the app. All flags come
 * from the SetResolution.UserData preferences:
 * <ul>
 * <li>isSubscribe: submit_status (this build is the one under store review) or member_subscribe
 * (the server's subscription status), the same rule as basechart.utils.AppUtil.isSubscribe.</li>
 * <li>isExperienceMode: a trial is running, i.e. member_expire_time, which the subscription check
 * stores from the server's expireTime, names a moment still ahead. A redemption code of type A
 * grants such a period. Empty, unparsable or past values give false, so a fresh install is never
 * in experience mode.</li>
 * <li>isAuditMode: submit_status alone; the daily ad and renewal popups stay off for the review
 * build.</li>
 * <li>isOrderMode: the order_type flag.</li>
 * </ul>
 */
public class BaseUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    public static boolean isSubscribe(Context context) {
        return com.talrevex.basechart.utils.AppUtil.isSubscribe(context);
    }

    public static boolean isExperienceMode(Context context) {
        String expireTime = prefs(context).getString(Constant.MEMBER_EXPIRE_TIME, "");
        if (AppUtil.isEmpty(expireTime)) {
            return false;
        }
        Date end = parseExpireTime(expireTime.trim());
        return end != null && new Date().before(end);
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" or "yyyy/MM/dd HH:mm:ss" in market time (Asia/Taipei); a bare
     * date in either form counts through the end of that day.
     */
    private static Date parseExpireTime(String text) {
        String[] withTime = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"};
        String[] dateOnly = {"yyyy-MM-dd", "yyyy/MM/dd"};
        for (String pattern : withTime) {
            Date date = parse(text, pattern);
            if (date != null) return date;
        }
        for (String pattern : dateOnly) {
            Date date = parse(text, pattern);
            if (date != null) return new Date(date.getTime() + 24L * 60 * 60 * 1000);
        }
        return null;
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            // A pattern that matched only a prefix of the text is not a match.
            return format.format(date).length() == text.length() ? date : null;
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isAuditMode(Context context) {
        return prefs(context).getBoolean(Constant.SUBMIT_STATUS, false);
    }

    public static boolean isOrderMode(Context context) {
        return prefs(context).getBoolean(Constant.ORDER_TYPE, false);
    }

    /**
     * "" when no member is signed in.
     */
    public static String getMemberId(Context context) {
        return prefs(context).getString(Constant.MEMBER_ID, "");
    }

    /**
     * The two-button alert whose OK opens the "<package>.purchasing" page.
     */
    public static void popUpPurchasingDialog(Context context) {
        com.talrevex.basechart.utils.AppUtil.popUpPurchasingDialog(context);
    }

    /**
     * Opens the home page ("<package>.homepage") as a new task with the given extras, e.g.
     * push_type to pick the start tab, and closes the calling activity.
     */
    public static void jumpToHomePage(Context context, Bundle bundle) {
        Intent intent = new Intent(String.format("%s.homepage", context.getApplicationContext().getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the feature description page and closes the calling activity.
     */
    public static void jumpToDescription(Context context) {
        context.startActivity(new Intent(context, ActivityDescription.class));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Restarts the app from the loading page in a new task; pushType is handed on as push_type,
     * which picks the home tab once loading is done.
     */
    public static void restartApp(Context context, int pushType) {
        Intent intent = new Intent(context, ActivityLoading.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Constant.PUSH_TYPE, pushType);
        context.startActivity(intent);
    }

    /**
     * Opens the add-stock page for one stock.
     */
    public static void goStockAdd(Context context, BaseStockData stockData) {
        Intent intent = new Intent(context, ActivityStocksAdd.class);
        intent.putExtra("stockData", stockData);
        context.startActivity(intent);
    }

    /**
     * Shows the stock search popup; a picked stock opens its page ("<package>.stock").
     */
    public static void showStockSearchDialog(Context context) {
        new SearchStockDialog(context, result -> {
            if (result == null) return;
            Intent intent = new Intent(String.format("%s.stock", context.getApplicationContext().getPackageName()));
            intent.putExtra("stockData", new BaseStockData(result.no));
            context.startActivity(intent);
        }).show();
    }

    /**
     * Shows the popup that adds the listed stocks to favorite groups (批次加入自選PopUp).
     */
    public static void showAddStockListDialog(Context context, List<SearchResult> stockList) {
        new AddFavoriteDialog(context, stockList).show();
    }
}
