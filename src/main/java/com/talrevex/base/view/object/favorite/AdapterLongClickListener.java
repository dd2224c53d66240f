/*
 * Routes a long press on a favorites list row to the drag starter of the adapter that bound it.
 * The adapter and holder are cast according to kind, so a caller must pair kind 0 with a
 * GroupAdapter and its TabItemViewHolder, and any other kind with a StockAdapter and a
 * BaseRecycleLayout, or the cast throws ClassCastException.
 */
package com.talrevex.base.view.object.favorite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// kind 0 drags a group item, any other kind drags a stock item.
public final class AdapterLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public AdapterLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled;
        switch (this.kind) {
            case 0:
                handled = GroupAdapter.startGroupDrag(
                        (GroupAdapter) this.adapter,
                        (GroupAdapter.TabItemViewHolder) this.holder,
                        view);
                return handled;
            default:
                handled = StockAdapter.startStockDrag(
                        (StockAdapter) this.adapter,
                        (BaseRecycleLayout) this.holder,
                        view);
                return handled;
        }
    }
}
