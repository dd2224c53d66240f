/*
 * An Integer range whose reported bounds are always symmetric about zero, except when it is empty.
 */
package com.talrevex.starwave_meta.common.stock.range;

public class CompareRange extends DataRangeGetter<Integer> {
    @Override
    public Integer maxMethod(Integer a, Integer b) {
        return Math.max(a, b);
    }

    @Override
    public Integer minMethod(Integer a, Integer b) {
        return Math.min(a, b);
    }

    @Override
    public Integer[] bothEmpty() {
        return new Integer[]{1, 0};
    }

    @Override
    public Integer[] otherResult() {
        // For example, max 5 and min -8 give diff 8 and {8, -8}, and equal values of 3 give {3,
        // -3}.
        int diff = Math.max(Math.abs(maxRange), Math.abs(minRange));
        return new Integer[]{diff, -diff};
    }

    @Override
    public Integer[] sameValue() {
        return otherResult();
    }
}
