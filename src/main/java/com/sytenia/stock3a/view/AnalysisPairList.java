/*
 * An ArrayList pre-filled with exactly two RFOwlData, first then second. It also keeps both tables
 * and the owning AnalysisView in final fields.
 */
package com.sytenia.stock3a.view;

import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

class AnalysisPairList extends ArrayList<RFOwlData> {
    final AnalysisView this$0;
    final RFOwlData val$rfOwlData;
    final RFOwlData val$rfOwlData2;

    public AnalysisPairList(AnalysisView view, RFOwlData first, RFOwlData second) {
        this.this$0 = view;
        this.val$rfOwlData = first;
        this.val$rfOwlData2 = second;
        // The insertion order fixes the indexes: first is at 0 and second is at 1.
        this.add(this.val$rfOwlData);
        this.add(this.val$rfOwlData2);
    }
}
