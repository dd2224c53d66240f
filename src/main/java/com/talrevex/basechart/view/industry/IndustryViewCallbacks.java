/*
 * A single object implements three listener interfaces and relays each callback unchanged to a
 * matching static method on IndustryView. The wrapped view is passed as the first argument.
 */
package com.talrevex.basechart.view.industry;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.item.Industry;
import com.talrevex.basechart.view.TabBar;

import java.util.List;

/**
 * Forwards IndustryView's sort, tab touch and industry click callbacks to the view.
 */
public final class IndustryViewCallbacks implements IndustryView.StockIndustryCashListener,
        TabBar.OnItemClickListener,
        IndustryView.IndustryClickListener {

    /**
     * Receives every forwarded callback; it is fixed at construction.
     */
    public final IndustryView view;

    public IndustryViewCallbacks(IndustryView view) {
        this.view = view;
    }

    // --- StockIndustryCashListener ---
    @Override
    public void sortListByConditions(String name, List list) {
        // The name and the list pass through untouched, so the sort result depends entirely on
        // IndustryView.sortListBy.
        IndustryView.sortListBy(view, name, list);
    }

    // --- IndustryClickListener ---
    @Override
    public void onClick(Industry industry) {
        IndustryView.openIndustryDetail(view, industry);
    }

    // --- OnItemClickListener (TabBar) ---
    @Override
    public void onNTouch(TextView textView, int index, MotionEvent event, int viewWidth) {
        // All touch details, including viewWidth, are forwarded so IndustryView can react to the
        // tab itself.
        IndustryView.onTabTouch(view, textView, index, event, viewWidth);
    }
}
