/*
 * Pointer actions other than down, move, up and cancel leave the scrolling flag unchanged. One
 * instance can be attached to several children of the same MyScrollView.
 */
package com.sytenia.stock3a.view;

import android.view.MotionEvent;
import android.view.View;

import com.sytenia.stock3a.object.analysis.MyScrollView;

/**
 * Locks MyScrollView scrolling while the touched view is pressed or dragged, unlocks it on release.
 */
public final class ScrollTouchListener implements View.OnTouchListener {

  public final MyScrollView binding;

  public ScrollTouchListener(MyScrollView binding) {
    this.binding = binding;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    int mClickedIndex = AnalysisView.defaultIndex;

    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      binding.setScrollingEnabled(false);
    }else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){
      binding.setScrollingEnabled(false);
    }else if (motionEvent.getAction() == MotionEvent.ACTION_UP
        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
      // Re-enabling on cancel as well as up keeps scrolling from staying off when the gesture is
      // taken away.
      binding.setScrollingEnabled(true);
    }
    // Returning false leaves the event unconsumed, so the touched view still handles it.
    return false;
  }
}
