/*
 * Supplies {max, min} float pairs to the range-getter base class, keeping the top at least 0.08
 * above the bottom; maxRange, minRange and every compared value must be Float objects, or the
 * casts throw.
 */
package com.sytenia.stock3a.object.kf.tools;

import com.talrevex.starwave_meta.common.stock.range.DataRangeGetter;

/**
 * 價格範圍取得器
 */
@SuppressWarnings("all")
public class PriceRangeGetter extends DataRangeGetter {
    @Override
    public final Number[] sameValue() { return otherResult(); }

    @Override
    public final Number[] bothEmpty() { return new Float[]{7.0f, 0f}; }

    @Override
    public final Float[] otherResult() {

        // 設定給定一個帽度值，決定是否將每個細長條之間的單位差最小為多少
        // 若小於單位最小值，則強制將單位差為 最小值基準；否則 =最大差基準
        float getScale =(((Float) maxRange).floatValue() - ((Float) minRange).floatValue())/8f;

        // The spread over 8 is tested: min 10.00 and max 10.05 give 0.00625, under 0.01, so the
        // result is about {10.08, 10.00}.
        if(getScale < 0.01f){
            return new Float[]{((Float) minRange).floatValue() + 0.08f, (Float) minRange};
        }else {
            return new Float[]{(Float) maxRange, (Float) minRange};
        }

    }

    @Override
    public final Number maxMethod(Number value, Number data) {
        return Math.max(((Float) value).floatValue(), ((Float) data).floatValue());
    }

    @Override
    public final Number minMethod(Number value, Number data) {
        return Math.min(((Float) value).floatValue(), ((Float) data).floatValue());
    }
}
