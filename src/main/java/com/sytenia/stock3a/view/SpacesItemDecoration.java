/*
 * Adds a fixed pixel spacing to every RecyclerView item. One of two edge layouts is chosen at
 * construction.
 */
package com.sytenia.stock3a.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
  public final int spacing;
  public final boolean includeTopEdge;

  public SpacesItemDecoration(int spacing, boolean includeTopEdge) {
    this.spacing = spacing;
    this.includeTopEdge = includeTopEdge;
  }

  @Override
  public final void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // With includeTopEdge, each item gets the spacing on its right and top. Otherwise it gets the
    // spacing only below.
    if (includeTopEdge) {
      outRect.right = spacing;
      outRect.top = spacing;
    } else {
      outRect.bottom = spacing;
    }
  }
}
