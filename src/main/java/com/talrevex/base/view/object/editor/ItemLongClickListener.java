/*
 * Turns a long press on a row into a drag start by calling a static startDragOnLongPress. It
 * returns that call's result, which tells Android whether the long press was consumed.
 */
package com.talrevex.base.view.object.editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public ItemLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // kind 0 expects a GroupEditView adapter and holder, and any other value expects a
        // StockEditView pair. A mismatched pair throws ClassCastException at the casts.
        switch (kind) {
            default:
                return StockEditView.StockAdapter.startDragOnLongPress((StockEditView.StockAdapter) adapter, (StockEditView.StockAdapter.StockViewHolder) holder, v);
            case 0:
                return GroupEditView.GroupAdapter.startDragOnLongPress((GroupEditView.GroupAdapter) adapter, (GroupEditView.GroupAdapter.GroupViewHolder) holder, v);
        }
    }
}
