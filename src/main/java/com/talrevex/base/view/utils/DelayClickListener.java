/*
 * Click listener that passes a click on to onNClick only when more than _DELAY milliseconds have
 * passed since the last accepted click. Clicks that come too soon are dropped. When the delay is
 * exactly 60000 and a context is set, a dropped click shows the remaining wait in seconds instead.
 */
package com.talrevex.base.view.utils;

import android.content.Context;
import android.view.View;

public abstract class DelayClickListener implements View.OnClickListener {
    private long lastClick = 0;
    private Context mContext;
    private int _DELAY;

    public DelayClickListener(int delay) {
        super();
        _DELAY = delay;
    }

    public DelayClickListener(Context context, int delay) {
        super();
        mContext = context;
        _DELAY = delay;
    }

    public DelayClickListener(Context context, int delay, boolean isDelay) {
        super();
        mContext = context;
        _DELAY = delay;
        // Starts the window at construction time, so clicks during the first delay period are
        // dropped as well.
        if (isDelay) {
            lastClick = System.currentTimeMillis();
        }
    }

    public abstract void onNClick(View v);

    @Override
    public void onClick(View v) {
        if ((System.currentTimeMillis() - lastClick) > _DELAY) {
            lastClick = System.currentTimeMillis();
            onNClick(v);
        } else if (_DELAY == 60000) {
            if (mContext == null) {
                return;
            }

            // Example: 15000 ms after the last accepted click this shows (60000 - 15000) / 1000 =
            // 45 seconds.
            AlertDialogUtil.showMessageAlert(
                    mContext, String.format("請等待%s秒", (_DELAY - (int) (System.currentTimeMillis() - lastClick))/1000), false, null);
        }
    }

    public void setLastClickTime(long time) {
        lastClick = time;
    }
}
