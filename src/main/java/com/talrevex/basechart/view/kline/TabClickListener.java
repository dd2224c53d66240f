/*
 * Routes TabBar item clicks and touch events to StockKLineView's static handlers, with the
 * constructor's integer choosing which touch handler runs. onClick always forwards to
 * onTickSelected, whatever that integer is.
 */
package com.talrevex.basechart.view.kline;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.view.TabBar;

public final class TabClickListener implements TabBar.OnItemClickListener, StockContainer.TabListener {

    public final int switchingField;
    public final StockKLineView kLineView;

    public TabClickListener(StockKLineView kLineView, int i) {
        this.switchingField = i;
        this.kLineView = kLineView;
    }

    @Override
    public final void onClick(View view, String str) {
        StockKLineView.onTickSelected(this.kLineView, view, str);
    }

    @Override
    public final void onNTouch(TextView textView, int i, MotionEvent motionEvent, int i2) {
        // 0 sends touches to the chart-type handler, 1 to the K-tab handler, and any other value
        // to the line-tab handler.
        switch (this.switchingField) {
            case 0:
                StockKLineView.onChartTypeTouch(this.kLineView, textView, i, motionEvent, i2);
                return;
            case 1:
                StockKLineView.onKTabTouch(this.kLineView, textView, i, motionEvent, i2);
                return;
            default:
                StockKLineView.onLineTabTouch(this.kLineView, textView, i, motionEvent, i2);
                return;
        }
    }
}
