package com.sytenia.stock3a.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.sytenia.stock3a.object.favorite.MyBaseFavoriteFragment;

public final class FavoriteTouchListener implements View.OnTouchListener {
  public final FavoriteListLayoutManager owner;

  public FavoriteTouchListener(FavoriteListLayoutManager owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    MyBaseFavoriteFragment fragment = this.owner.fragment;
    // Action codes: 0 (down) and 2 (move) mark the touch as still held; only 1 (up) or 3 (cancel)
    // sets released to true.
    if (event.getAction() == 0) {
      fragment.touchState.released = false;
    } else if (event.getAction() == 2) {
      fragment.touchState.released = false;
    } else if (event.getAction() == 1 || event.getAction() == 3) {
      fragment.touchState.released = true;
    } else {
      return false;
    }

    // Returns false on every path, so the event is never consumed here and the view still handles
    // it.
    return false;
  }
}
