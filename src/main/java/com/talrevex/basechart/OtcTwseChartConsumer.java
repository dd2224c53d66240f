package com.talrevex.basechart;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

/**
 * One consumer class serves several streams, and method selects the target. The object must match
 * that target's type or the cast throws.
 */
public final class OtcTwseChartConsumer implements Consumer
{
    public final OtcTwseChart chart;
    public final int method;

    public OtcTwseChartConsumer(OtcTwseChart chart, int method)
    {
        this.method = method;
        this.chart = chart;
    }

    @Override
    public void accept(Object object)
    {
        OtcTwseChart chart = this.chart;
        switch (this.method)
        {
        // Even methods receive the Subscription and show progress. Odd methods and default receive
        // data. Default covers 7 and every unlisted value.
        case 0: OtcTwseChart.showKProgress(chart, (Subscription)object); break;
        case 1: OtcTwseChart.loadKData(chart, (TechIndexData.TechnicalIndexData)object); break;
        case 2: OtcTwseChart.showMatchProgress(chart, (Subscription)object); break;
        case 3: OtcTwseChart.applyMatchInfo(chart, (ExtendsMatchData)object); break;
        case 4: OtcTwseChart.showStock0Progress(chart, (Subscription)object); break;
        case 5: OtcTwseChart.applyStock0(chart, (RFStock0Data)object); break;
        case 6: OtcTwseChart.showFutureProgress(chart, (Subscription)object); break;
        default: OtcTwseChart.forwardFutureMatchInfo(chart, (TechIndexData.TechnicalIndexData)object); break;
        }
    }
}
