/*
 * Wraps ItemTouchMoveCallback and attaches itself to the given list, so creating one is enough to
 * turn on drag reordering.
 */
package com.sytenia.stock3a.activity;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.talrevex.base.view.object.base.BaseRecyclerView;

class ItemTouchMoveHelper extends ItemTouchHelper {
    public ItemTouchMoveHelper(BaseRecyclerView recyclerView) {
        super(new ItemTouchMoveCallback(recyclerView));
        attachToRecyclerView(recyclerView);
    }
}
