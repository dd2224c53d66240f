/*
 * Adapts one RxJava Consumer to several OtcTwseChart callbacks, picked by the method code given at
 * construction. Codes 0, 2, 4 and 6 show the shared progress indicator for the chart's context.
 * Codes 1, 3 and 5 cast the emitted object and pass it to the chart's K data, match info or stock0
 * handler.
 */
package com.talrevex.basechart;

import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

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
        case 0:
        case 2:
        case 4:
        case 6: ProgressUtil.getInstance().show(chart.getContext()); break;
        case 1:
            // K data without rows is ignored.
            TechIndexData.TechnicalIndexData kData = (TechIndexData.TechnicalIndexData)object;
            if (kData.getData() != null) chart.LoadChartData(kData);
            break;
        case 3: chart.subscribeMatchInfo((ExtendsMatchData)object); break;
        case 5: chart.setStock0((RFStock0Data)object); break;
        // Every code not listed above lands here, so the emitted object must be TechnicalIndexData
        // or the cast throws ClassCastException.
        default: chart.subscribeFutureMatchInfo((TechIndexData.TechnicalIndexData)object); break;
        }
    }
}
