/*
 * A Long accumulator that adds up all maximum values and all minimum values separately instead of
 * keeping the extremes.
 */
package com.talrevex.starwave_meta.common.stock.range;

public class TotalCompareRange extends DataRangeGetter<Long> {
    @Override
    public Long maxMethod(Long a, Long b) {
        return a + b;
    }

    @Override
    public Long minMethod(Long a, Long b) {
        return a + b;
    }

    @Override
    public Long[] bothEmpty() {
        return new Long[]{1l, 0l};
    }

    @Override
    public Long[] otherResult() {
        long diff = Math.max(maxRange, minRange);
        // For example, compare(5) and then compare(3) make both sums 8, which gives {8, -8}.
        return new Long[]{maxRange, -minRange};
    }

    @Override
    public Long[] sameValue() {
        return otherResult();
    }
}
