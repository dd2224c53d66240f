/*
 * Transforms a reactive stream in one of two ways, fixed by the mode given at construction. Mode 0
 * treats target as a MixChartConfig and delays a Flowable. Any other mode treats target as a
 * MixChartProvider and attaches a ChartRefreshAction to a Completable. If target or the stream is
 * not the type its mode expects, the cast fails.
 */
package chart.handlers;

import com.sytenia.stock3a.object.kf.chart3a.MixChartConfig;
import com.sytenia.stock3a.object.kf.chart3a.MixChartProvider;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class ChartFlowMapper implements Function {
    private final int mode;
    private final Object target;

    public ChartFlowMapper(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        switch (mode) {
            case 0: { // delay the flow by chartType minutes
                MixChartConfig config = (MixChartConfig) target;
                // The delay is chartType minutes converted to milliseconds, so chartType 5 gives 5
                // * 60 * 1000 = 300000 ms.
                return ((Flowable) obj).delay(config.chartType * 60 * 1000, TimeUnit.MILLISECONDS);
            }
            default: // re-apply the provider's limit once the completable terminates
                MixChartProvider provider = (MixChartProvider) target;
                Completable completable = (Completable) obj;
                provider.getClass();
                // doFinally runs the action after completion, error or disposal, so the limit is
                // re-applied in each case.
                return completable.doFinally(new ChartRefreshAction(provider));
        }
    }
}
