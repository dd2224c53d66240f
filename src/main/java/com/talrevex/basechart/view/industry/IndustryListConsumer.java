/*
 * RxJava consumer that hands each emitted List to IndustryView.refreshList for the view it was
 * built with.
 */
package com.talrevex.basechart.view.industry;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class IndustryListConsumer implements Consumer {
    public final int id;
    public final IndustryView v;

    @Override
    public void accept(Object obj) {
        // The switch has only a default branch, so the id never changes the outcome.
        switch (this.id) {
            default:
                IndustryView.refreshList(this.v, (List) obj);
                return;
        }
    }

    public IndustryListConsumer(IndustryView industryView, int i) {
        this.id = i;
        this.v = industryView;
    }
}
