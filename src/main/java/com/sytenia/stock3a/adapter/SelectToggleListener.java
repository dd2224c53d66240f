/*
 * Handles a click on a row's toggle control by the type stored at construction. Type 0 toggles
 * which StrategyAdapter row is expanded, and any other type passes the position and view to a
 * ChipGridAdapter tab handler.
 */
package com.sytenia.stock3a.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.view.chip.adapter.ChipGridAdapter;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SelectToggleListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public SelectToggleListener(RecyclerView.Adapter adapter, int i, int i2) {
        this.type = i2;
        this.adapter = adapter;
        this.position = i;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        int i2 = this.position;
        RecyclerView.Adapter adapter = this.adapter;
        switch (i) {
            case 0:
                StrategyAdapter strategyAdapter = (StrategyAdapter) adapter;
                HashMap hashMap = strategyAdapter.selections;
                ArrayList arrayList = strategyAdapter.items;
                Boolean bool = (Boolean) hashMap.get(((ProductSymbol) arrayList.get(i2)).no);
                // After this runs, at most one row is expanded. Clicking a collapsed or unknown
                // row sets every key to false and then its own key to true, while clicking the
                // expanded row only sets that row to false. With A true, clicking B leaves A false
                // and B true.
                if (bool == null || !bool.booleanValue()) {
                    Iterator it = hashMap.keySet().iterator();
                    while (it.hasNext()) {
                        hashMap.put((String) it.next(), Boolean.FALSE);
                    }
                    hashMap.put(((ProductSymbol) arrayList.get(i2)).no, Boolean.TRUE);
                } else {
                    hashMap.put(((ProductSymbol) arrayList.get(i2)).no, Boolean.FALSE);
                }
                // Rebinds every row, so onBindViewHolder redraws each layout from the updated
                // selections.
                strategyAdapter.notifyDataSetChanged();
                return;
            default:
                ChipGridAdapter.handleTabClick((ChipGridAdapter) adapter, i2, view);
                return;
        }
    }
}
