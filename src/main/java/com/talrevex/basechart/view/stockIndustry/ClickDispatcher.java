/*
 * Serves three kinds of tap (item rows, add buttons and sort headers) with one OnClickListener
 * class. The int given at construction picks the handler and fixes the type the target must have.
 */
package com.talrevex.basechart.view.stockIndustry;

import android.view.View;

// Routes a click to the handler selected by switching_field.
public final class ClickDispatcher implements View.OnClickListener {
    public final int switching_field;

    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Cases 0 and 1 cast the target to ItemClickHandler. Every other value, not only 2, casts
        // it to StockIndustryView, so a mismatched pairing throws ClassCastException at click
        // time.
        switch (this.switching_field) {
            case 0:
                StockIndustryView.ItemClickHandler.itemClick((StockIndustryView.ItemClickHandler) this.target, view);
                return;
            case 1:
                StockIndustryView.ItemClickHandler.addButtonClick((StockIndustryView.ItemClickHandler) this.target, view);
                return;
            default:
                StockIndustryView.onSortItemClick((StockIndustryView) this.target, view);
                return;
        }
    }
}
