/*
 * Refills the recycler's provider list for four label rows and a span of 3 or 1, marking the
 * recycler as repeating. The factory gets a tick limit scaled by scale rather than a bare mode,
 * while each provider's config mode depends only on its column.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import java.util.ArrayList;

public final class ChartReloadTask implements Runnable {
    public final ChartRecyclerView recycler;
    public final boolean spanEnabled;
    public final int baseValue;
    public final int scale;

    public ChartReloadTask(ChartRecyclerView recycler, boolean spanEnabled, int baseValue, int scale) {
        this.recycler = recycler;
        this.spanEnabled = spanEnabled;
        this.baseValue = baseValue;
        this.scale = scale;
    }

    @Override
    public final void run() {
        final ChartRecyclerView recycler = this.recycler;
        final boolean spanEnabled = this.spanEnabled;
        final int baseValue = this.baseValue;
        final int scale = this.scale;

        recycler.repeating = true;
        ArrayList<MixChartProvider> providers = recycler.providers;
        providers.clear();
        recycler.compact = spanEnabled;

        final int span = spanEnabled? 3 : 1;
        final int targetCount = span * 4;
        for (int i = 0; i < targetCount; i++) {
            final int sourceIndex = i / span;
            final int maskIndex = i % span;
            // Example: spans on, scale 5, i = 7 gives label 2, column 1 and a limit of 3 * 5 = 15;
            // with spans off every limit is 3^(baseValue-1) * scale.
            final int tickLimit = (int) (Math.round(Math.pow(3, spanEnabled? maskIndex : (baseValue - 1))) * scale);
            MixChartProvider provider = recycler.providerFactory.invoke(ChartRecyclerView.labels[sourceIndex], tickLimit);
            {
                // With spans off the column is always 0, so every provider gets mode 1 whatever
                // baseValue is.
                final int mode = (int) Math.round(Math.pow(3, maskIndex));
                provider.config.mode = mode;
            }
            providers.add(provider);
        }
        recycler.layoutManager.setSpanCount(span);
        recycler.adapter.notifyDataSetChanged();
    }
}
