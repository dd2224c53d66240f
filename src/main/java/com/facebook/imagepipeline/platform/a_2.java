package com.facebook.imagepipeline.platform;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * API 26 text sizing for small labels: the text may shrink (from the given size in sp down to 1 sp)
 * to fit its view.
 */
public final class a_2 {

    public static void p(TextView textView, int size) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(1, size, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
