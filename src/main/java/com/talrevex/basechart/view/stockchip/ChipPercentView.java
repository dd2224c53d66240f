package com.talrevex.basechart.view.stockchip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;

/**
 * Bar of a top-15 row: filled from the left to percent of the width (0 to 100) in the bar
 * colour, with the value text drawn at its left.
 */
public class ChipPercentView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent = 0f;
    private String value = "";

    public ChipPercentView(Context context) {
        super(context);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(Utils.convertDpToPixel(14f, context));
        ModelSetting.Style.setBoldText(textPaint);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setBgColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /**
     * A percent outside 0 to 100, or NaN, is drawn as an empty or a full bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ratio = Float.isNaN(percent) ? 0f : Math.max(0f, Math.min(percent, 100f)) / 100f;
        float radius = getHeight() / 6f;
        rect.set(0, 0, getWidth() * ratio, getHeight());
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2f;
        canvas.drawText(value, Utils.convertDpToPixel(4f, getContext()), baseline, textPaint);
    }
}
