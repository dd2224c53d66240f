/*
 * Checks BaseUtil's two entitlement reads against the user-data SharedPreferences. isSubscribe
 * turns on when either submit_status or member_subscribe is stored as true. isExperienceMode holds
 * while member_expire_time names today or a later day.
 */
package com.talrevex.base.view.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.talrevex.basechart.base.SetResolution;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The entitlement rules every subscription gate rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file BaseUtil reads. Values are written with commit() so each
     * one is stored before the next check.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

    @Test
    public void subscribedIsTheReviewBuildOrAPaidMember() {
        assertFalse(BaseUtil.isSubscribe(context));
        prefs.edit().putBoolean("submit_status", true).commit();
        assertTrue(BaseUtil.isSubscribe(context));
        // submit_status is cleared in the same edit, so only member_subscribe can account for the
        // true result.
        prefs.edit().putBoolean("submit_status", false).putBoolean("member_subscribe", true).commit();
        assertTrue(BaseUtil.isSubscribe(context));
        prefs.edit().putBoolean("member_subscribe", false).commit();
        assertFalse(BaseUtil.isSubscribe(context));
    }

    @Test
    public void experienceModeOnlyWhileTheTrialRuns() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        // Days are formatted in Asia/Taipei, so the stored string is that zone's calendar day
        // whatever the machine's default zone is.
        day.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        long now = System.currentTimeMillis();
        assertFalse(BaseUtil.isExperienceMode(context));
        // 7 × 86,400,000 ms puts the expiry a week ahead.
        prefs.edit().putString("member_expire_time", day.format(new Date(now + 7 * 86400000L))).commit();
        assertTrue(BaseUtil.isExperienceMode(context));
        prefs.edit().putString("member_expire_time", day.format(new Date(now))).commit();
        assertTrue(BaseUtil.isExperienceMode(context)); // through the end of its last day
        prefs.edit().putString("member_expire_time", day.format(new Date(now - 86400000L))).commit();
        assertFalse(BaseUtil.isExperienceMode(context));
        // Month 13 and day 45 form no real date, and such a string is not taken as a future
        // expiry.
        prefs.edit().putString("member_expire_time", "2099/13/45").commit();
        assertFalse(BaseUtil.isExperienceMode(context));
        assertFalse(BaseUtil.isSubscribe(context)); // a trial is no subscription
    }
}
