/*
 * Supplies drawing helpers: dp-to-pixel conversion and text measurement for layout, plus
 * price-dependent decimal formats and tick sizes. The price bands, in cents, match those in
 * TrendUtil.
 */
package com.talrevex.chart.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;

public class DrawUtil {

    /**
     * Adds 0.001 before scaling and truncating, so float error just below a cent is absorbed:
     * 12.34f becomes 12.341, then 1234.1, giving 1234. Unlike TrendUtil.toCents, it truncates
     * rather than rounds.
     */
    public static int toCents(float price) {
        return (int) ((float) (price + Math.pow(0.1f, 3)) * Math.pow(10, 2));
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds halves up for positive values: 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, so 26.
        return (int) (dp * density + 0.5f);
    }

    public static int[] measureText(Context context, String text, int textSizeDp) {
        int[] bounds = new int[2];
        Paint paint = new Paint();
        // The dp size is rounded to whole pixels before use. getTextBounds reports the ink box of
        // the glyphs, so the width can differ from the advance width.
        float pixels = dpToPx(context, textSizeDp);
        paint.setTextSize(pixels);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        bounds[0] = rect.width(); //width
        bounds[1] = rect.height(); //height
        return bounds;
    }

    public static DecimalFormat getPriceFormat(float price) {
        DecimalFormat df;
        int mPrice = (int) (price * 100f);
        int level;
        if (mPrice < 1_000) {
            level = 0;
        } else if (mPrice < 5_000) {
            level = 1;
        } else if (mPrice < 10_000) {
            level = 2;
        } else if (mPrice < 50_000) {
            level = 3;
        } else if (mPrice < 100_000) {
            level = 4;
        } else {
            level = 5;
        }
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
                df = new DecimalFormat("#.##");
                // applyPattern replaces the constructor pattern, so every level ends with "0.00"
                // and any price prints with two decimals, e.g. 7.5 gives "7.50".
                df.applyPattern("0.00");
                break;
            case 4:
            case 5:
                df = new DecimalFormat("##");
                df.applyPattern("0.00");
                break;
            default:
                df = null;
                break;
        }
        return df;
    }

    public static DecimalFormat getVolumeFormat(float volume) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Larger volumes get fewer decimals: 42 gives "42.00", 123.46 gives "123.5", 730.6 gives
        // "731".
        if (volume < 50) {
            df.applyPattern("0.00");
        } else if (volume < 500) {
            df.applyPattern("0.0");
        } else {
            df.applyPattern("0");
        }
        return df;
    }

    public static float getTickSize(float price) {
        // Truncates to cents, so 75.3 gives 7530 and a tick of 0.1. A value such as 49.999
        // truncates to 4999 and stays in the 0.05 band.
        int mPrice = (int) (price * 100f);
        if (mPrice < 1_000) {
            return 0.01f;
        } else if (mPrice < 5_000) {
            return 0.05f;
        } else if (mPrice < 10_000) {
            return 0.1f;
        } else if (mPrice < 50_000) {
            return 0.5f;
        } else if (mPrice < 100_000) {
            return 1f;
        } else {
            return 5f;
        }
    }

}
