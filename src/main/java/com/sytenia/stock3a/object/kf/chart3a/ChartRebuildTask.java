/*
 * Refills the recycler's provider list for a grid of four label rows, each split into span
 * columns, then resizes the grid and refreshes the adapter. With spanEnabled, span is count and
 * the mode grows by powers of three along a row; otherwise there is one column and every provider
 * gets mode 3^(count-1).
 */
package com.sytenia.stock3a.object.kf.chart3a;

import java.util.ArrayList;

public final class ChartRebuildTask implements Runnable {
    public final ChartRecyclerView recycler;
    public final boolean spanEnabled;
    public final int count;

    public ChartRebuildTask(ChartRecyclerView recycler, boolean spanEnabled, int count) {
        this.recycler = recycler;
        this.spanEnabled = spanEnabled;
        this.count = count;
    }

    @Override
    public final void run() {
        final ChartRecyclerView recycler = this.recycler;
        final boolean spanEnabled = this.spanEnabled;
        final int count = this.count;

        recycler.repeating = false;
        ArrayList<MixChartProvider> providers = recycler.providers;
        providers.clear();
        recycler.compact = spanEnabled;
        final int span = spanEnabled? count : 1;
        // Index i maps to row i / span and column i % span: with count 3 and spans on, 12
        // providers are made and i = 5 gives label 1, mode 3^2 = 9. ChartRecyclerView.labels must
        // hold at least four entries.
        final int targetCount = span * 4;
        for (int i = 0; i < targetCount; i++) {
            final int sourceIndex = i / span;
            final int maskIndex = i % span;
            final int mode = (int) Math.round(Math.pow(3, spanEnabled? maskIndex : (count - 1)));
            MixChartProvider provider = recycler.providerFactory.invoke(ChartRecyclerView.labels[sourceIndex], mode);
            {
                provider.config.mode = mode;
            }
            providers.add(provider);
        }
        // The span count is set before notifyDataSetChanged so the rebound rows lay out in the new
        // column count.
        recycler.layoutManager.setSpanCount(span);
        recycler.adapter.notifyDataSetChanged();
    }
}
