/*
 * Measures a sample number with a fresh Paint at 8dp, giving a fixed label size for layout.
 */
package com.sytenia.stock3a.object.kf.tools;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.sytenia.stock3a.AppApplication;

public class PrintTools {

    // 量測 "00000.000" 的文字範圍，作為顯示容器的基準寬高
    @NonNull
    public static Rect measureSampleTextBounds(){

        float textSize = AppApplication.resizeTools.dpToPx(8.0f);

        Rect bound = new Rect();
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);

        // The bounds are relative to the baseline, so top is negative; use width and height.
        mPaint.getTextBounds("00000.000", 0, 9, bound);
        return bound;
    }
}
