/*
 * Walks every provider in the recycler view, updating its hasLimit flag and calling updateLimit on
 * it. The provider whose chartType equals the captured type gets the incoming limit. hasLimit
 * becomes true only for that provider, and only while the view is scroll-locked.
 * ChartMarkerUpdater reads hasLimit to show or hide the X mask.
 */
package chart.handlers;

import com.sytenia.stock3a.object.kf.chart3a.ChartRecyclerView;
import com.sytenia.stock3a.object.kf.chart3a.MixChartProvider;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Passes the given limit to the provider of the captured chart type; every other
// provider gets its own stored limit back.
public final class ChartSelectionListener implements Function2<Integer, Integer, Unit> {
    private final ChartRecyclerView recyclerView;

    public ChartSelectionListener(ChartRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public Unit invoke(Integer capturedType, Integer limit) {
        String[] labels = ChartRecyclerView.labels;
        ChartRecyclerView recyclerView = this.recyclerView;
        recyclerView.getClass();
        boolean bothNull = capturedType == null && limit == null;
        ArrayList<MixChartProvider> arrayList = (ArrayList<MixChartProvider>) recyclerView.providers;
        for (MixChartProvider mixChartProvider : arrayList) {
            if (capturedType != null) {
                // When capturedType is null, hasLimit is left as it was.
                mixChartProvider.hasLimit = capturedType.intValue() == mixChartProvider.config.chartType && recyclerView.scrollLocked;
            }
            // With both arguments null, every provider keeps its stored limit. If only
            // capturedType is null, unboxing it throws NullPointerException. A matching provider
            // with a null limit throws the same way.
            mixChartProvider.updateLimit((bothNull || capturedType.intValue() != mixChartProvider.config.chartType) ? mixChartProvider.limit : limit.intValue());
        }
        return null;
    }
}
