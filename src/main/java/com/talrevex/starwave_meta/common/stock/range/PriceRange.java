/*
 * A Float range that reports the tracked maximum and minimum, and widens a zero-width range by 1
 * on each side.
 */
package com.talrevex.starwave_meta.common.stock.range;

public class PriceRange extends DataRangeGetter<Float> {
    @Override
    public Float maxMethod(Float a, Float b) {
        return Math.max(a, b);
    }

    @Override
    public Float minMethod(Float a, Float b) {
        return Math.min(a, b);
    }

    @Override
    public Float[] bothEmpty() {
        return new Float[]{1f, 0f};
    }

    @Override
    public Float[] otherResult() {
        return new Float[]{maxRange, minRange};
    }

    @Override
    public Float[] sameValue() {
        // For example, if every price is 12.5, the result is {13.5, 11.5}.
        return new Float[]{maxRange + 1, maxRange - 1};
    }
}
