package com.sytenia.stock3a.object.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose scrolling can be switched off at runtime through scrollingEnabled.
 */
public class MyScrollView extends NestedScrollView {
    public boolean scrollingEnabled = true;
    public MyScrollView(@NonNull Context context) {
        super(context);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not enabled
        if (!scrollingEnabled) {
            // Returning false leaves the gesture with the child views instead of the scroll view
            // taking it.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN makes the view get none of that gesture's later events. A gesture
        // already under way when scrolling is disabled still scrolls.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // if we are not enabled
                // ignore the touch that starts a gesture
                return scrollingEnabled && super.onTouchEvent(ev);
        }
        // Do normal processing for all other touch events
        return super.onTouchEvent(ev);
    }
}
