/*
 * Forwards a row's delete click to a static handler, along with the adapter and the row position
 * captured at construction. kind 0 casts the adapter to GroupEditView.GroupAdapter and calls
 * deleteGroupAt. Any other value casts it to StockEditView.StockAdapter and calls removeStockAt.
 */
package com.talrevex.base.view.object.editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default:
                StockEditView.StockAdapter.removeStockAt((StockEditView.StockAdapter) adapter, position, v);
                return;
            case 0:
                GroupEditView.GroupAdapter.deleteGroupAt((GroupEditView.GroupAdapter) adapter, position, v);
        }
    }
}
