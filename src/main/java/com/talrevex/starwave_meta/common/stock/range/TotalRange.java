/*
 * A Long range whose reported span always includes zero.
 */
package com.talrevex.starwave_meta.common.stock.range;

public class TotalRange extends DataRangeGetter<Long> {
    @Override
    public Long maxMethod(Long a, Long b) {
        return Math.max(a, b);
    }

    @Override
    public Long minMethod(Long a, Long b) {
        return Math.min(a, b);
    }

    @Override
    public Long[] bothEmpty() {
        return new Long[]{1l, 0l};
    }

    @Override
    public Long[] otherResult() {
        // For example, values from 3 to 9 give {9, 0}, and values from -4 to -1 give {0, -4}.
        return new Long[]{maxRange < 0 ? 0L : maxRange, minRange > 0 ? 0L : minRange};
    }

    @Override
    public Long[] sameValue() {
        // If every value is 7, the result is {7, -7}; if every value is 0, it falls back to {1,
        // 0}.
        return maxRange.equals(0l) ? bothEmpty() : new Long[]{Math.abs(maxRange), -Math.abs(minRange)};
    }
}
