/*
 * Wraps a horizontal RecyclerView driven by a PriceLevelBrakerAdapter under a fixed background,
 * and keeps the label array, listener and selection in step with that adapter.
 */
package com.sytenia.stock3a.object.strategy;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.R;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.basechart.breaker.BreakerAppBarAdapter;
import com.talrevex.basechart.breaker.BreakerItemDecoration;

public class PriceLevelBreakerAppBar extends BaseLinearLayout {
    public String[] levels;
    public PriceLevelBrakerAdapter adapter;
    public BreakerAppBarAdapter.BreakerListener listener;
    public boolean showDivider = false;

    public PriceLevelBreakerAppBar(Context context, String[] priceLevels) {
        super(context);

        this.levels = priceLevels;
        // Set before init so the divider decoration is built with dividers on.
        showDivider = true;
        init();
    }

    public final void init() {
        adapter = new PriceLevelBrakerAdapter(mContext, levels);
        setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_history_type));

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The decoration gets the label count once here, as the adapter's cells get their width
        // once at creation.
        recyclerView.addItemDecoration(new BreakerItemDecoration(mContext, showDivider,(null != levels ? levels.length : 0)));

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        addView(recyclerView, containerParams);
    }

    public void setDataArray(String[] newLinesRange){

        int oldSize = (null != levels ? levels.length: 0);
        int newSize = (null != newLinesRange ? newLinesRange.length: 0);

        levels = newLinesRange;
        adapter.labels = levels;
        // Labels are swapped into the current adapter first; that is enough when the count stays
        // the same.
        adapter.notifyDataSetChanged();

        /* 數量改變時重建畫面 */
        if(oldSize != newSize){

            // A count change discards the list and adapter; the new adapter starts at
            // selectedIndex 0 with no listener, so the stored listener is handed over again.
            removeAllViews();
            init();
            if(null != listener) adapter.listener = listener;
        }
    }

    public void setListener(BreakerAppBarAdapter.BreakerListener listener){
        this.listener = listener;
        this.adapter.listener = listener;
    }

    /**
     * No range check; an index outside the labels leaves no cell selected.
     */
    public void setSelect(int index){
        adapter.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }
}
