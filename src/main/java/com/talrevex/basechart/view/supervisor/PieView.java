package com.talrevex.basechart.view.supervisor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie of the shareholding groups: one slice per rate (a percent of the whole, so 25 is a quarter)
 * in the colour at the same index, starting at twelve o'clock and going clockwise. A slice with
 * no colour, or colour 0, is left empty.
 */
public class PieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int radius;
    private List<Float> rateList = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();

    public PieView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The view wraps to twice the radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setRateList(List<Float> rateList) {
        this.rateList = rateList == null ? new ArrayList<>() : rateList;
    }

    public void setColorList(List<Integer> colorList) {
        this.colorList = colorList == null ? new ArrayList<>() : colorList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = radius * 2;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float start = -90f;
        for (int i = 0; i < rateList.size(); i++) {
            Float rate = rateList.get(i);
            if (rate == null || Float.isNaN(rate) || rate <= 0f) continue;
            float sweep = rate * 3.6f;
            int color = i < colorList.size() && colorList.get(i) != null ? colorList.get(i) : 0;
            if (color != 0) {
                paint.setColor(color);
                canvas.drawArc(oval, start, sweep, true, paint);
            }
            start += sweep;
        }
    }
}
