/*
 * Long-press listener for a favourites row's drag handle. It starts dragging that row through the
 * editing activity's touch helper.
 */
package com.sytenia.stock3a.activity;

import android.view.View;

class DragHandleLongClickListener implements View.OnLongClickListener
{
  public final ActivityEditFavourite.MyAdapter adapter;
  public final ActivityEditFavourite.MyViewHolder holder;

  public DragHandleLongClickListener(final ActivityEditFavourite.MyAdapter adapter, final ActivityEditFavourite.MyViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(final View view) {
    // item views are created with the owning activity as their context
    ((ActivityEditFavourite) holder.root.getContext()).touchHelper.startDrag(holder);
    // Returning true marks the long press as handled.
    return true;
  }
}
