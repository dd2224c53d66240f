/*
 * A Paint that carries the app's shared ResizeTools; setStroke clears every earlier setting before
 * applying an anti-aliased, dithered stroke with the given width and color.
 */
package com.sytenia.stock3a.object.kf.chart3a.draw;

import android.graphics.Paint;

import com.sytenia.stock3a.AppApplication;
import com.talrevex.starwave_meta.tools.ResizeTools;

class MixChartPaint extends Paint {
    public final ResizeTools resizeTools = AppApplication.resizeTools;

    public MixChartPaint() {}

    public final void setStroke(float width, int color) {
        reset();
        setAntiAlias(true);
        setDither(true);
        setStyle(Style.STROKE);
        setColor(color);
        setStrokeWidth(width);
    }
}
