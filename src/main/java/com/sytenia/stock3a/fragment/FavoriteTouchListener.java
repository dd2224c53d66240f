/*
 * Records on the owner's fragment whether a finger is still on the view: each touch event updates
 * touchState.released, and no event is ever consumed.
 */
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
    // Down and move mark the touch as still held; only up or cancel sets released to true.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      fragment.touchState.released = false;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      fragment.touchState.released = false;
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      fragment.touchState.released = true;
    } else {
      // Other actions, such as a second pointer going down, leave released unchanged.
      return false;
    }

    // Returning false leaves the event unconsumed, so the view still scrolls and handles clicks
    // itself.
    return false;
  }
}
