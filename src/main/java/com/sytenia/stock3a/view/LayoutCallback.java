/*
 * Pairs zip combiners with a tab listener for one layout. The apply methods put zipped RFOwlData
 * results into a list in argument order, the indexed shape AnalysisConsumer modes 0 and 1 read.
 * onClick applies a tab tag as a HistoryView filter.
 */
package com.sytenia.stock3a.view;

import android.view.View;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.basechart.StockContainer.TabListener;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public final class LayoutCallback implements Function3<RFOwlData, RFOwlData, RFOwlData, List<RFOwlData>>, BiFunction<RFOwlData, RFOwlData, List<RFOwlData>>, TabListener {

    public final BaseLinearLayout layout;

    public LayoutCallback(BaseLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final List<RFOwlData> apply(RFOwlData it, RFOwlData it2, RFOwlData it3) {
        // Both apply methods cast layout to AnalysisView while onClick casts it to HistoryView, so
        // one instance can serve only one of these roles.
        AnalysisView invoke = (AnalysisView) layout;
        int mClickedIndex = AnalysisView.defaultIndex;
        // zipped results, in subscription order
        return new ArrayList<RFOwlData>() {{
            add(it);
            add(it2);
            add(it3);
        }};
    }

    @Override
    public final void onClick(View view, String tag) {
        HistoryView invoke = (HistoryView) layout;
        invoke.selectedType = tag;
        invoke.filterByType(tag);
    }

    @Override
    public final List<RFOwlData> apply(RFOwlData t, RFOwlData t2) {
        AnalysisView invoke = (AnalysisView) layout;
        int mClickedIndex = AnalysisView.defaultIndex;
        return new ArrayList<RFOwlData>() {{
            add(t);
            add(t2);
        }};
    }
}
