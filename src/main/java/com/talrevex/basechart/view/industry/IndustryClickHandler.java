/*
 * Click listener that forwards the tapped view to a static handler on IndustryView, picked by the
 * id fixed at construction.
 */
package com.talrevex.basechart.view.industry;

import android.view.View;

public final class IndustryClickHandler implements View.OnClickListener {
    public final int id;
    public final IndustryView v;

    @Override
    public void onClick(View view) {
        // Id 0 routes to the cash-flow handler; every other id goes to the ratio handler.
        switch (this.id) {
            case 0:
                IndustryView.onCashFlowClick(this.v, view);
                return;
            default:
                IndustryView.onRatioClick(this.v, view);
                return;
        }
    }

    public IndustryClickHandler(IndustryView industryView, int i) {
        this.id = i;
        this.v = industryView;
    }
}
