package com.sytenia.stock3a.object.kf.chart3a.draw;

import android.graphics.RectF;

import com.sytenia.stock3a.object.kf.tools.PlaneExecutor;

public abstract class MixChartPlaneFrame extends PlaneExecutor<Integer, Float> {
    /**
     * @param position  Index of the data entry
     * @param close      Value whose y gives the bar's top and bottom
     */
    public final RectF barBounds(Integer position, Float close) {
        int i = position;
        float unitWidth = bounds.width()/ owlData.getCount();
        float x1 = (unitWidth*i) + bounds.left;
        float y1 = valueToY(close);
        float x2 = (x1+unitWidth);
        float y2 = y1;

        RectF bar = new RectF(x1, y1, x2, y2);
        // Dropping one pixel on the right leaves a gap between neighbouring bars, and a bar is
        // never less than one pixel wide.
        bar.right -= 1;
        if (bar.width() <= 0f) {
            bar.right = bar.left + 1f;
        }
        return bar;
    }

    /**
     * @param value  Value to map to a y coordinate inside bounds.
     */
    public final float valueToY(Float value) {
        // Linear map: bottomValue lands on bounds.top and topValue on bounds.bottom.
        return bounds.height() / (bottomValue - topValue) * (bottomValue - value) + bounds.top;
    }
}
