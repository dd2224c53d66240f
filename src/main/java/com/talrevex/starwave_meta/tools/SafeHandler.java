package com.talrevex.starwave_meta.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread until released. release drops every pending task and makes
 * later posts do nothing, so a task that reposts itself stops there; a new SafeHandler is needed
 * to start again.
 */
public class SafeHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released = false;

    public synchronized void post(Runnable task, long delayMillis) {
        if (released) {
            return;
        }
        handler.postDelayed(task, delayMillis);
    }

    public synchronized void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
