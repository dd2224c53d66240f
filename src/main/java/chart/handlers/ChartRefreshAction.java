/*
 * ChartFlowMapper attaches this as a doFinally callback, so the end of a completable calls
 * updateLimit with the provider's stored limit.
 */
package chart.handlers;

import com.sytenia.stock3a.object.kf.chart3a.MixChartProvider;

import io.reactivex.functions.Action;

// Re-applies the provider's current limit.
public final class ChartRefreshAction implements Action {
    private final MixChartProvider provider;

    public ChartRefreshAction(MixChartProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        MixChartProvider provider = this.provider;
        provider.updateLimit(provider.limit);
    }
}
