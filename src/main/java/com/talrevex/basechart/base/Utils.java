package com.talrevex.basechart.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Size conversions from dp to pixels and the device id sent with every Galaxy request. The
 * conversions all round to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
 * Callers in several modules use different names and argument orders for the same conversion.
 */
public class Utils {

    private static int toPixel(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int convertDpToPixel(float dp, Context context) {
        return toPixel(dp, context);
    }

    public static int dp2px(Context context, float dp) {
        return toPixel(dp, context);
    }

    public static int dp2px(float dp, Context context) {
        return toPixel(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return toPixel(dp, context);
    }

    public static int dpToPixel(float dp, Context context) {
        return toPixel(dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        return toPixel(dp, context);
    }

    public static int a(float dp, Context context) {
        return toPixel(dp, context);
    }

    /**
     * A name-based UUID of the ANDROID_ID, so one device always sends the same value. The MAC
     * address the name refers to is no longer readable on current Android; a missing ANDROID_ID
     * gives the UUID of the empty string.
     */
    @SuppressLint("HardwareIds")
    public static String getMacUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
