package com.talrevex.basechart.base;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * API 26 text sizing for small labels: the text may shrink (from the given size in sp down to 1 sp)
 * to fit its view.
 */
public final class TextAutoSize {

    public static void shrinkToFit(TextView textView, int maxSp) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(1, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
