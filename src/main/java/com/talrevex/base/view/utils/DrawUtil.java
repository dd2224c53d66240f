/*
 * Converts dp to pixels using the display density, and measures the pixel bounds of a text string
 * drawn at a size given in dp.
 */
package com.talrevex.base.view.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawUtil {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * 求文字寬度
     * */
    public static int[] getWH(Context context, String txt, int fontSize) {
        int[] wh = new int[2];
        Paint painter = new Paint();
        // fontSize is treated as dp and converted first, so the returned width and height are in
        // pixels.
        painter.setTextSize(dp2px(context, fontSize));
        Rect rect = new Rect();
        painter.getTextBounds(txt, 0, txt.length(), rect);
        wh[0] = rect.width();
        wh[1] = rect.height();
        return wh;
    }
}
