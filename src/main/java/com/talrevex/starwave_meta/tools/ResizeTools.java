package com.talrevex.starwave_meta.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.talrevex.basechart.base.SetResolution;

/**
 * Size scaling of the chart screens, built once by AppApplication. It reads the screen values
 * SetResolution keeps in the user preferences file. When no screen width is stored yet, the
 * constructor stores the display's pixel size under PixelX and PixelY, so values.getValue of
 * those keys always has a number. scale, resize, scaleSize and scaleInt multiply by the stored
 * RateX, or by the display density while no ratio is stored; toPixel and dpToPx always use the
 * density.
 */
public class ResizeTools {
    public final SharedPreferences preferences;
    public final Values values;
    private final float density;

    public ResizeTools(Context context) {
        preferences = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        if (!preferences.contains(SetResolution.PixelX)) {
            preferences.edit()
                    .putFloat(SetResolution.PixelX, metrics.widthPixels)
                    .putFloat(SetResolution.PixelY, metrics.heightPixels)
                    .apply();
        }
        values = new Values();
    }

    private float rate() {
        float rate = preferences.getFloat(SetResolution.RateX, 0f);
        return rate > 0 ? rate : density;
    }

    public int scale(int size) {
        return (int) (size * rate() + 0.5f);
    }

    public int resize(int size) {
        return scale(size);
    }

    public int scaleSize(int size) {
        return scale(size);
    }

    public int scaleInt(int size) {
        return scale(size);
    }

    public int toPixel(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public int dpToPx(float dp) {
        return toPixel(dp);
    }

    /**
     * Float values of the preferences by key; a key with no stored value gives 0.
     */
    public class Values {
        public Object getValue(String key) {
            return preferences.getFloat(key, 0f);
        }
    }
}
