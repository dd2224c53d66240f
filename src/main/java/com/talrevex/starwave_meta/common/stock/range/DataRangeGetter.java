/*
 * Keeps a running maximum and minimum of the values passed to compare, and getRange turns them
 * into a two-element array. Subclasses decide how two values merge and which array each case
 * returns. Both bounds start as null, and reset empties them so the instance can be reused.
 */
package com.talrevex.starwave_meta.common.stock.range;

/**
 * 找出最大與最小值範圍
 */
public abstract class DataRangeGetter<T extends Number> {
    public T maxRange = null;
    public T minRange = null;


    /**
     * 比較大小
     */
    public void compare(T value) {
        compare(value, value);
    }

    /**
     * 取出最大值,最小值
     */
    public T[] getRange() {
        // If either bound is still null, the range counts as empty; for example, compare(null, 2)
        // alone leads here.
        if (maxRange == null || minRange == null) {
            return bothEmpty();
        } else if (maxRange.doubleValue() == minRange.doubleValue()) {
            return sameValue();
        } else {
            return otherResult();
        }
    }

    public void reset() {
        maxRange = null;
        minRange = null;
    }

    public void compare(T max, T min) {
        // A null argument leaves its bound untouched.
        if (max != null) {
            if (maxRange != null) {
                maxRange = maxMethod(maxRange, max);
            } else {
                maxRange = max;
            }
        }

        if (min != null) {
            if (minRange != null) {
                minRange = minMethod(minRange, min);
            } else {
                minRange = min;
            }
        }
    }

    public abstract T maxMethod(T a, T b);

    public abstract T minMethod(T a, T b);

    public abstract T[] bothEmpty();

    public abstract T[] otherResult();

    public abstract T[] sameValue();

}
