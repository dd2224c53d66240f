/*
 * Routes touch events to one of five handlers by the type stored at construction. Type 0 locks and
 * unlocks a StrategyAdapter's list scrolling around a gesture. Types 1 to 3 delegate to the
 * player, price-volume and immediate views. Any other type draws freehand on a
 * ChartPaintActivity's bitmap, keeps undo snapshots, and hides the activity's upper and lower
 * layouts while a finger is down.
 */
package com.sytenia.stock3a.adapter;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.talrevex.base.view.activity.ActivityVideoPlayer;
import com.talrevex.basechart.view.exchange.OtcTwseView;
import com.talrevex.basechart.view.immediate.ImmediateView;
import com.talrevex.chart.view.activity.ChartPaintActivity;

public final class MultiTouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public MultiTouchListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }


    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                StrategyAdapter strategyAdapter = (StrategyAdapter) obj;
                strategyAdapter.getClass();
                // Scrolling stays off from down through move, so drags on the chart do not scroll
                // the list. Only ACTION_UP or ACTION_CANCEL turns it back on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    strategyAdapter.layoutManager.scrollEnabled = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    strategyAdapter.layoutManager.scrollEnabled = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    strategyAdapter.layoutManager.scrollEnabled = true;
                }
                // Returning false leaves the event unconsumed, so the touched view's own handling
                // still runs.
                return false;
            case 1:
                return ActivityVideoPlayer.onPlayerControlTouch((PlayerControlView) obj, view, motionEvent);
            case 2:
                return OtcTwseView.PriceVolumeView.onPriceVolumeTouch((OtcTwseView.PriceVolumeView) obj, view, motionEvent);
            case 3:
                return ImmediateView.handleLargeRetailTouch((ImmediateView) obj, view, motionEvent);
            default:
                ChartPaintActivity chartPaintActivity = (ChartPaintActivity) obj;
                int i2 = ChartPaintActivity.ZERO;
                chartPaintActivity.getClass();
                // Raw action values 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Other
                // actions match no branch and only reach the true return.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        // Each move draws one segment from the last point to the current one, then
                        // makes the current point the last one. A press at (10, 20) followed by a
                        // move to (15, 25) draws from (10, 20) to (15, 25) and stores (15, 25).
                        // Setting drawEnabled marks that the stroke drew something.
                        if (action == 2) {
                            chartPaintActivity.drawEnabled = true;
                            int x = (int) motionEvent.getX();
                            int y = (int) motionEvent.getY();
                            chartPaintActivity.canvas.drawLine(chartPaintActivity.drawOffsetX, chartPaintActivity.drawOffsetY, x, y, chartPaintActivity.paint);
                            chartPaintActivity.drawOffsetX = x;
                            chartPaintActivity.drawOffsetY = y;
                            chartPaintActivity.backgroundImage.setImageBitmap(chartPaintActivity.drawBitmap);
                        }
                    } else {
                        chartPaintActivity.upsideLayout.setVisibility(View.VISIBLE);
                        chartPaintActivity.downsideLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The snapshot is taken at the next press, not when a stroke ends. If the
                    // previous stroke drew anything, a copy of the current bitmap goes onto
                    // undoHistory and redoHistory is cleared. A tap with no move never sets
                    // drawEnabled, so it adds no snapshot.
                    if (chartPaintActivity.drawEnabled) {
                        chartPaintActivity.undoHistory.add(Bitmap.createBitmap(chartPaintActivity.drawBitmap));
                        chartPaintActivity.redoHistory.clear();
                        chartPaintActivity.drawEnabled = false;
                    }
                    chartPaintActivity.upsideLayout.setVisibility(View.GONE);
                    chartPaintActivity.downsideLayout.setVisibility(View.GONE);
                    // The press point becomes the start of the first segment that the following
                    // move draws.
                    chartPaintActivity.drawOffsetX = (int) motionEvent.getX();
                    chartPaintActivity.drawOffsetY = (int) motionEvent.getY();
                }
                // The drawing branch consumes every event it receives.
                return true;
        }
    }
}
