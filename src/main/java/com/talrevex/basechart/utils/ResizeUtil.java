package com.talrevex.basechart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.talrevex.basechart.base.SetResolution;

/**
 * Scales layout sizes to the screen and gives access to the user preferences file
 * (SetResolution.UserData), which also holds the member and subscription flags. scaleX and
 * scaleY multiply by the ratios SetResolution.getResolution stored; before any were stored the
 * ratio is the display density, so a size then counts as dp. For example, scaleX(20) with a
 * stored RateX of 1.5 gives 30 px.
 */
public class ResizeUtil {
    private final Context mContext;
    private final SharedPreferences mPrefs;

    public ResizeUtil(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    /**
     * The preferences file every member and subscription flag is read from and written to.
     */
    public SharedPreferences getSharedPreferences() {
        return mPrefs;
    }

    /**
     * Screen width in pixels as SetResolution stored it, or the current display width when
     * nothing is stored yet.
     */
    public float getPixelX() {
        float pixelX = mPrefs.getFloat(SetResolution.PixelX, 0f);
        return pixelX > 0 ? pixelX : metrics().widthPixels;
    }

    /**
     * Screen height in pixels, with the same fallback as getPixelX.
     */
    public float getPixelY() {
        float pixelY = mPrefs.getFloat(SetResolution.PixelY, 0f);
        return pixelY > 0 ? pixelY : metrics().heightPixels;
    }

    public int scaleX(int size) {
        float rate = mPrefs.getFloat(SetResolution.RateX, 0f);
        return (int) (size * (rate > 0 ? rate : metrics().density) + 0.5f);
    }

    public int scaleY(int size) {
        float rate = mPrefs.getFloat(SetResolution.RateY, 0f);
        return (int) (size * (rate > 0 ? rate : metrics().density) + 0.5f);
    }

    /**
     * dp to pixels with the display density, whatever ratios are stored.
     */
    public int dp(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
