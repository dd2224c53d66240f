package com.talrevex.chart.utils;

import android.text.TextPaint;

public class StyleUtil {
    public boolean bold = false;

    public StyleUtil(boolean bold) {
        this.bold = bold;
    }

    /**
     * A null paint is ignored. Fake bold thickens the current typeface, and bold is public, so its
     * value at call time applies.
     */
    public final void applyTo(TextPaint paint) {
        if (paint == null) return;
        paint.setFakeBoldText(bold);
    }

    /**
     * Same as applyTo; the chart views call it under these names.
     */
    public final void apply(TextPaint paint) {
        applyTo(paint);
    }

    public final void applyTextStyle(TextPaint paint) {
        applyTo(paint);
    }
}
