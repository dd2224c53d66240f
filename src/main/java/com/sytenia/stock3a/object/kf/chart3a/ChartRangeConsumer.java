/*
 * Turns a loaded RFOwlData series into a vertical price range and hands it to a MixChartProvider
 * for redraw. accept casts its input to RFOwlData and takes the range from config.ranges when that
 * array is set. Otherwise it scans every row's high, low and "mts" value and widens the extremes
 * by one stock tick each way. Both branches end in provider.refresh(data, max, min); they differ
 * in whether adapter.priceRangeGetter is reset first and in when the bottom is clamped at zero.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.starwave_meta.common.stock.range.DataRangeGetter;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Consumer;

public final class ChartRangeConsumer implements Consumer<Object> {
    public final int mode;
    public final ChartRecyclerView.ChartAdapter adapter;
    public final MixChartConfig config;
    public final MixChartProvider provider;

    public ChartRangeConsumer(ChartRecyclerView.ChartAdapter adapter, MixChartConfig config, MixChartProvider provider, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.config = config;
        this.provider = provider;
    }

    @Override
    public final void accept(Object o) {
        // mode 0 takes the first branch; any other value, negatives included, takes the default
        // branch.
        switch (mode) {
            case 0: {
                final RFOwlData loadRFOwlData = (RFOwlData) o;

                float keepHeight = Float.MIN_VALUE;
                float keepLow = Float.MAX_VALUE;

                float tickMax = 0;
                float tickMin = 0;
                // A preset range skips the scan; ranges[0] is read as the top and ranges[1] as the
                // bottom, so the array needs at least two entries.
                if (config.ranges != null) {
                    tickMax = config.ranges[0];
                    tickMin = config.ranges[1];
                } else {
                    DataRangeGetter priceRangeGetter = adapter.priceRangeGetter;
                    // The shared getter is reset before the scan so its comparisons cover only
                    // this series; each row's high and low are fed to it alongside the local
                    // tracking.
                    priceRangeGetter.reset();

                    for (int i = 0; i < loadRFOwlData.getCount(); i++) {
                        priceRangeGetter.compare(loadRFOwlData.getHeight(i), loadRFOwlData.getLow(i));

                        if (loadRFOwlData.getHeight(i) > keepHeight) {
                            keepHeight = loadRFOwlData.getHeight(i);
                        }
                        if (loadRFOwlData.getLow(i) < keepLow) {
                            keepLow = loadRFOwlData.getLow(i);
                        }
                        // Each row's "mts" value also takes part in the extremes, so a line drawn
                        // from it stays inside the range.
                        if (ValueParser.parseFloatOrZero(loadRFOwlData.getValue(i, "mts")) > keepHeight) {
                            keepHeight = ValueParser.parseFloatOrZero(loadRFOwlData.getValue(i, "mts"));
                        }
                        if (ValueParser.parseFloatOrZero(loadRFOwlData.getValue(i, "mts")) < keepLow) {
                            keepLow = ValueParser.parseFloatOrZero(loadRFOwlData.getValue(i, "mts"));
                        }
                    }
                    // Pads by the tick DrawUtil.getStockTick gives for the extreme's own price: a
                    // scanned high of 100 with a tick of 0.5 at that price gives tickMax 100.5.
                    keepHeight += DrawUtil.getStockTick(keepHeight);
                    tickMax = keepHeight;
                    keepLow -= DrawUtil.getStockTick(keepLow);
                    tickMin = keepLow;
                }
                // In this branch the clamp also covers a preset range, so a negative ranges[1]
                // becomes 0.
                tickMin = tickMin < 0 ? 0 : tickMin;
                provider.refresh(loadRFOwlData, tickMax, tickMin);
                break;
            }
            default: {
                final RFOwlData owlData = (RFOwlData) o;

                float keepHeight = Float.MIN_VALUE;
                float keepLow = Float.MAX_VALUE;

                float tickMax = 0;
                float tickMin = 0;
                if (config.ranges != null) {
                    tickMax = config.ranges[0];
                    tickMin = config.ranges[1];
                } else {
                    // Unlike mode 0, the getter is not reset here, so its comparisons add to what
                    // it already held.
                    for (int i = 0; i < owlData.getCount(); i++) {
                        Float h = owlData.getHeight(i);
                        Float l = owlData.getLow(i);
                        adapter.priceRangeGetter.compare(h, l);

                        if (owlData.getHeight(i) > keepHeight) {
                            keepHeight = owlData.getHeight(i);
                        }
                        if (owlData.getLow(i) < keepLow) {
                            keepLow = owlData.getLow(i);
                        }
                        if (ValueParser.parseFloatOrZero(owlData.getValue(i, "mts")) > keepHeight) {
                            keepHeight = ValueParser.parseFloatOrZero(owlData.getValue(i, "mts"));
                        }
                        if (ValueParser.parseFloatOrZero(owlData.getValue(i, "mts")) < keepLow) {
                            keepLow = ValueParser.parseFloatOrZero(owlData.getValue(i, "mts"));
                        }
                    }
                    keepHeight += DrawUtil.getStockTick(keepHeight);
                    tickMax = keepHeight;
                    keepLow -= DrawUtil.getStockTick(keepLow);
                    tickMin = keepLow;
                    // Here only the computed bottom is clamped at zero; a preset ranges[1] is
                    // passed on as it is.
                    tickMin = tickMin < 0 ? 0 : tickMin;
                }
                provider.refresh(owlData, tickMax, tickMin);
                break;
            }
        }
    }
}
