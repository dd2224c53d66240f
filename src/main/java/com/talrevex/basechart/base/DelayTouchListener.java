package com.talrevex.basechart.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Counts taps and reports them together. Each finished tap (ACTION_UP) restarts a window of
 * delay ms; when the window runs out, onNTouch gets the view, the last up event and the number
 * of taps in the run. A delay of 0 reports every tap on its own, with a count of 1.
 */
public abstract class DelayTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    private final int delay;
    private int clickCount = 0;
    private Runnable pending;

    public DelayTouchListener(Context context, int delay) {
        this.mContext = context;
        this.delay = delay;
    }

    public abstract void onNTouch(View v, MotionEvent event, int clickCount);

    public static void dispatchDelayedTouch(DelayTouchListener listener, View view, MotionEvent event) {
        int count = listener.clickCount;
        listener.clickCount = 0;
        listener.pending = null;
        listener.onNTouch(view, event, count);
        event.recycle();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            clickCount++;
            if (pending != null) {
                handler.removeCallbacks(pending);
            }
            // The event is copied, because the framework recycles the original after this call.
            MotionEvent copy = MotionEvent.obtain(event);
            pending = () -> dispatchDelayedTouch(this, v, copy);
            handler.postDelayed(pending, delay);
        }
        return true;
    }
}
