/*
 * A range over any Number that merges values as doubles, so once a second value has been compared
 * the stored bounds are Doubles.
 */
package com.talrevex.starwave_meta.common.stock.range;

public class SimpleDataRangeGetter extends DataRangeGetter<Number> {
    @Override
    public Number maxMethod(Number a, Number b) {
        return Math.max(a.doubleValue(), b.doubleValue());
    }

    @Override
    public Number minMethod(Number a, Number b) {
        return Math.min(a.doubleValue(), b.doubleValue());
    }

    @Override
    public Number[] bothEmpty() {
        return new Number[]{1, 0};
    }

    @Override
    public Number[] otherResult() {
        return new Number[]{maxRange, minRange};
    }

    @Override
    public Number[] sameValue() {
        // For example, a single value of 4 gives {5.0, 3.0}, while an empty range gives {1, 0}
        // from bothEmpty.
        return new Number[]{maxRange.doubleValue() + 1, minRange.doubleValue() - 1};
    }
}
