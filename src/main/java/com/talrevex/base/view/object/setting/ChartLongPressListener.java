package com.talrevex.base.view.object.setting;

import android.view.View;

import com.talrevex.chart.view.major.MajorChart;

/**
 * Long-press handler of the charts. kind 1 is MajorChart: a long press switches its crosshair on
 * at the pressed point, or off again.
 */
public final class ChartLongPressListener implements View.OnLongClickListener {
    public final Object target;
    public final int kind;

    public ChartLongPressListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (this.kind) {
            default: {
                MajorChart chart = (MajorChart) this.target;
                chart.crosshairMode = !chart.crosshairMode;
                if (chart.crosshairMode) {
                    // The crosshair starts where the finger went down, kept inside the plot.
                    chart.crosshairX = Math.max(chart.plotLeft, Math.min(chart.pressX, chart.plotRight));
                }
                chart.postInvalidate();
                return true;
            }
        }
    }
}
