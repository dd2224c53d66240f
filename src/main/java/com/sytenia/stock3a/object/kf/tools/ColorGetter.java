/*
 * Picks one of three caller-supplied values by comparing a number with a float threshold; pass at
 * least three, as index 2 is read.
 */
package com.sytenia.stock3a.object.kf.tools;

import androidx.annotation.NonNull;

/**
 * 依比較結果取得色彩：小於＝[0]、等於＝[1]、大於＝[2]
 * @param <T> 要回傳的色彩類型
 */
public class ColorGetter<T> {

    public final T[] colors;

    @SuppressWarnings({"unchecked", "all"})
    public ColorGetter(@NonNull T ...color) {
        this.colors = color;
    }

    public Object selectByComparison(@NonNull Number value, @NonNull Float compareTo){
        // A NaN value against a number compares greater, selecting colors[2].
        switch (Double.compare(value.doubleValue(), compareTo.doubleValue())){
            case 1: return colors[2];
            case 0: return colors[1];
            default: return colors[0];
        }
    }
}
