package com.talrevex.basechart.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Drawing helpers of the chart views: dp conversion, text bounds, view measuring and the price
 * ticks of the Taiwan stock market. dp2px and getWH behave as those of base.view.utils.DrawUtil.
 */
public class DrawUtil {

    /**
     * Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * fontSize is taken as dp. The result is {width, height} in pixels of the tight glyph bounds of
     * txt, which can be smaller than the line height.
     */
    public static int[] getWH(Context context, String txt, int fontSize) {
        int[] wh = new int[2];
        Paint painter = new Paint();
        painter.setTextSize(dp2px(context, fontSize));
        Rect rect = new Rect();
        painter.getTextBounds(txt, 0, txt.length(), rect);
        wh[0] = rect.width();
        wh[1] = rect.height();
        return wh;
    }

    /**
     * Decimals follow the tick size of the price band: below 50 two decimals ("12.35"), below
     * 500 one ("123.5"), from 500 up none ("850").
     */
    public static DecimalFormat getDecimalFormat(float price) {
        if (price < 50f) {
            return new DecimalFormat("0.00");
        } else if (price < 500f) {
            return new DecimalFormat("0.0");
        }
        return new DecimalFormat("0");
    }

    /**
     * Tick size of the Taiwan stock market for the band the price is in: 0.01 below 10, 0.05
     * below 50, 0.1 below 100, 0.5 below 500, 1 below 1000 and 5 from 1000 up.
     */
    public static float getStockTick(float price) {
        if (price < 10f) {
            return 0.01f;
        } else if (price < 50f) {
            return 0.05f;
        } else if (price < 100f) {
            return 0.1f;
        } else if (price < 500f) {
            return 0.5f;
        } else if (price < 1000f) {
            return 1f;
        }
        return 5f;
    }

    /**
     * The size part of a measure spec. An UNSPECIFIED spec has size 0.
     */
    public static int measureWidth(int widthMeasureSpec) {
        return View.MeasureSpec.getSize(widthMeasureSpec);
    }

    public static int measureHeight(int heightMeasureSpec) {
        return View.MeasureSpec.getSize(heightMeasureSpec);
    }
}
