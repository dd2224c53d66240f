/*
 * Draws a horizontal two-colour bar split at a percentage, with optional percentage labels.
 * setValue converts a raw value into a percent of baseValue and requests a redraw. onDraw fills
 * leftPaint up to that share of the width and rightPaint over the rest. While the value is NaN it
 * instead draws a neutral placeholder with "--" labels. onMeasure sets width, height and scale,
 * which onDraw depends on for any visible bar. The setBackgroundColor overloads recolour the two
 * paints, and a transparent right paint switches the labels to a single left-hand figure.
 */
package com.talrevex.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.DrawUtil;
import com.talrevex.chart.utils.ResizeUtil;

import java.util.Locale;

/**
 * 張數百分比
 */

public class PercentView extends View {
    public Context context;
    public Paint leftPaint;
    public Paint rightPaint;
    public TextPaint textPaint;
    public int width;
    public int height;
    public float scale;
    /**
     * Percent of baseValue; NaN means no data and selects the placeholder drawing.
     */
    public double value = Double.NaN;
    /**
     * With the default of 100, setValue passes values through unchanged as percentages.
     */
    public double baseValue = 100;
    /**
     * When non-zero, replaces value in the labels only; the bar split still comes from value.
     */
    public double displayValue = 0;
    /**
     * Labels are drawn only when this is true; it starts false.
     */
    public boolean showText = false;
    /**
     * onDraw re-applies this size on every draw, so a change takes effect at the next redraw.
     */
    public int textSize = 10;

    public ModelChartSetting setting;
    public int downColor = 0;
    public int upColor = 0;
    public int neutralColor = 0;

    public PercentView(Context context) {
        super(context);
        init(context);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    /**
     * Stores the label override only; it does not change showText.
     */
    public void setShowText(float perValue) {
        displayValue = perValue;
    }

    /**
     * Both constructors run this, resolving the up, down and neutral colours from the chart
     * settings. The left side starts in the down colour and the right in the up colour.
     */
    public final void init(Context context) {
        this.context = context;
        setting = new ModelChartSetting(context);
        new ResizeUtil(this.context);
        //------------顏色-----------------------

        downColor = (int) setting.getResource(ChartResKey.getter(Key.color跌), "color");
        upColor = (int) setting.getResource(ChartResKey.getter(Key.color漲), "color");
        neutralColor = (int) setting.getResource(ChartResKey.getter(Key.color內外盤灰), "color");
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setDither(true);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(downColor);//left

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setDither(true);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(upColor);//right

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(DrawUtil.dpToPx(this.context, 2));
        textPaint.setTextSize(DrawUtil.dpToPx(this.context, textSize));
        textPaint.setColor(this.context.getResources().getColor(R.color.volume2_per_text));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setRadius(int radius) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //從左到右依序畫出來
        if (Double.isNaN(this.value)) {
            drawPlaceholder(canvas);
            return;
        }
        // Split point in pixels. For example, value 25 with scale 400 gives a boundary at 100,
        // with leftPaint on 0..100 and rightPaint on 100..400.
        float rightLong = (float) (this.value / 100 * scale);

        canvas.drawRect(
                0,
                0,
                rightLong,
                height,
                leftPaint);

        canvas.drawRect(rightLong, 0, width, height, rightPaint);
        if (showText) {

            // A right paint colour of 0 is the transparent state set by setBackgroundColor(int),
            // which shows one label at the left only.
            if (rightPaint.getColor() == 0) {
                int[] str = DrawUtil.measureText(context, "000.0%", textSize);
                textPaint.setTextSize(DrawUtil.dpToPx(context, textSize));
                textPaint.setTextAlign(Paint.Align.LEFT);
                // The baseline is centred from the measured text: height 40 and str[1] 12 give 40
                // - 14 = 26.
                float textBaseline = height - (height - str[1]) / 2.0F;
                // A non-zero displayValue wins; otherwise value is printed only when it is not
                // negative.
                if (displayValue != 0f) {
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", displayValue), 10, textBaseline, textPaint);
                } else if (this.value >= 0) {
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", this.value), 10, textBaseline, textPaint);
                }
            } else {

                int[] str = DrawUtil.measureText(context, "000.0%", textSize);
                textPaint.setTextSize(DrawUtil.dpToPx(context, textSize));
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                float textBaseline = height - (height - str[1]) / 2.0F;
                textPaint.setTextAlign(Paint.Align.LEFT);
                if (displayValue != 0F) {
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", displayValue), Utils.dip2px(10, context), textBaseline, textPaint);
                } else if (this.value >= 0) {
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", this.value), Utils.dip2px(10, context), textBaseline, textPaint);
                }
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // The right label shows the complement of the left one. This condition holds
                // whenever displayValue is non-zero; for example, value 62.5 gives "62.50%" left
                // and "37.50%" right.
                if (100D - displayValue != 100) {
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", 100D - displayValue), width - Utils.dip2px(10, context), textBaseline, textPaint);
                } else if (100D - this.value <= 100) {
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", 100D - this.value), width - Utils.dip2px(10, context), textBaseline, textPaint);
                }
                textPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    /**
     * Draws a neutral bar across the whole width and, when labels are on, "--" at both ends.
     */
    public final void drawPlaceholder(Canvas canvas) {
        // The neutral colour is used for this draw only; leftPaint gets its previous colour back.
        int previousColor = leftPaint.getColor();
        leftPaint.setColor(neutralColor);


        // Since scale equals width, 100 * scale reaches at least the right edge for any positive
        // width.
        canvas.drawRect(
                0,
                0,
                (float) (100) * scale,
                height,
                leftPaint);
        leftPaint.setColor(previousColor);
        if (showText) {
            int[] str = DrawUtil.measureText(context, "000.0%", textSize);
            float textBaseline = height - (height - str[1]) / 2.0F;
            textPaint.setTextSize(DrawUtil.dpToPx(context, textSize));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.WHITE);
            canvas.drawText("--", Utils.dip2px(10, context), textBaseline, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("--", width - Utils.dip2px(10, context), textBaseline, textPaint);
        }
    }


    /**
     * Records width and height for drawing; the measured dimension itself comes from
     * super.onMeasure.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the size at 100 px. An UNSPECIFIED mode leaves the previous value,
            // which is 0 before any measure.
            width = Math.min(100, widthSize);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(100, heightSize);
        }

        // onDraw multiplies the percentage by scale / 100, so the bar spans the full measured
        // width at 100%.
        scale = width;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        leftPaint.setColor(color);
        rightPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Example: baseValue 200 and setValue(50) store 25, i.e. a quarter of the width goes to the
     * left colour. NaN is stored as is.
     */
    public void setValue(double value) {
        if (Double.isNaN(value)) {
            this.value = value;
        } else {
            this.value = (value / baseValue) * 100;
        }
        // postInvalidate may be called from a non-UI thread, so setValue can be fed from
        // background work.
        postInvalidate();
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * true paints both sides neutral. false puts the up colour on the left and the down colour on
     * the right, the reverse of the colours set in init.
     */
    public void setBackgroundColor(boolean isUpDown) {
        if (isUpDown) {
            leftPaint.setColor(neutralColor);
            rightPaint.setColor(neutralColor);
        } else {
            rightPaint.setColor(downColor);
            leftPaint.setColor(upColor);
        }

    }

    public void setTextColor(@ColorInt int color) {
        textPaint.setColor(color);
    }

}
