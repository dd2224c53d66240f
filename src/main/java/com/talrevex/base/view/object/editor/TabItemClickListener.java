/*
 * Dispatches a tab tap to the selection handler of the adapter it was built for, passing the item,
 * its position and the view. Because item is a plain Object, kind must match both the adapter and
 * the item. kind 0 needs an EditViewHolder.TabAdapter with a String, and any other value needs a
 * StockEditView.GroupTabAdapter with a Group. Otherwise the casts throw ClassCastException.
 */
package com.talrevex.base.view.object.editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.domain.Group;

public final class TabItemClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final int position;
    public final int kind;

    public TabItemClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default:
                StockEditView.GroupTabAdapter.selectGroup((StockEditView.GroupTabAdapter) adapter, (Group) item, position, v);
                return;
            case 0:
                EditViewHolder.TabAdapter.selectTab((EditViewHolder.TabAdapter) adapter, (String) item, position, v);
        }
    }
}
