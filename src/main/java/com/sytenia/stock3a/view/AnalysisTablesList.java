/*
 * An ArrayList pre-filled with exactly three RFOwlData in argument order. It also keeps each table
 * and the owning AnalysisView in final fields.
 */
package com.sytenia.stock3a.view;

import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

class AnalysisTablesList extends ArrayList<RFOwlData> {
    final AnalysisView this$0;
    final RFOwlData val$rfOwlData;
    final RFOwlData val$rfOwlData2;
    final RFOwlData val$rfOwlData3;

    public AnalysisTablesList(AnalysisView view, RFOwlData first, RFOwlData second, RFOwlData third) {
        this.this$0 = view;
        this.val$rfOwlData = first;
        this.val$rfOwlData2 = second;
        this.val$rfOwlData3 = third;
        // The insertion order fixes the indexes: first is at 0, second at 1 and third at 2.
        this.add(this.val$rfOwlData);
        this.add(this.val$rfOwlData2);
        this.add(this.val$rfOwlData3);
    }
}
