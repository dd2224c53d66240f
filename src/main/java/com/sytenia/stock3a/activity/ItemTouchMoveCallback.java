/*
 * Lets rows of the edit list be reordered by vertical drag. Only up and down drags are allowed,
 * with no swipe, and each move swaps entries in the adapter's items and tells the adapter which
 * row moved. Long-press drag is off, so a drag has to be started through the ItemTouchHelper. The
 * list's adapter must be ActivityEditFavourite.MyAdapter.
 */
package com.sytenia.stock3a.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.object.base.BaseRecyclerView;

import java.util.Collections;

class ItemTouchMoveCallback extends ItemTouchHelper.Callback {
    public final RecyclerView recyclerView;

    public ItemTouchMoveCallback(BaseRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so no swipe starts and onSwiped has nothing to handle.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // In a grid the item moves one place at a time: moving from 1 to 3 swaps 1 with 2,
            // then 2 with 3, so the item ends at 3 and the ones between shift back by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    moveItem(i, i + 1);
                }
            } else if (fromPosition > toPosition) {
                for (int i = fromPosition; i > toPosition; i--) {
                    moveItem(i, i - 1);
                }
            }
        }

        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int interpolateOutOfBoundsScroll(@NonNull RecyclerView recyclerView,
                                            int viewSize,
                                            int viewSizeOutOfBounds,
                                            int totalSize,
                                            long msSinceStartScroll) {
        // The elapsed time is fixed at 1700 ms, so the edge auto-scroll speed does not change with
        // how long the drag has been out of bounds.
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, 1700);
    }

    public final void moveItem(int fromPosition, int toPosition) {
        // 通知 Adapter 更新数组数据
        ActivityEditFavourite.MyAdapter adapter = (ActivityEditFavourite.MyAdapter) recyclerView.getAdapter();
        if (null != adapter) {
            // Swapping adapter.items also reorders the activity's symbols while both share one
            // list; notifyItemMoved moves that one row instead of rebinding all rows.
            Collections.swap(adapter.items, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }
}
