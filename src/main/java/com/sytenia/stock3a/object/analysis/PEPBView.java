/*
 * Draws a horizontal gauge: 低 and 高 labels at the bottom corners, twenty colored ticks across a
 * bar, and a rounded marker whose position and label come from percent. percent is meant to lie in
 * 0..20 and is set through setPercent, which schedules a redraw. onMeasure stores the width and
 * height that onDraw reads, so drawing depends on measure having run first. Each 4-unit band of
 * the range gets one of five colors and one level text.
 */
package com.sytenia.stock3a.object.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.Utils;

public class PEPBView extends View {

    /**
     * Five band colors, lowest band first; onDraw picks one by which 4-unit slice of 0..20 a tick
     * or the percent falls in.
     */
    public final String[] colors = {"#0EB60E", "#E5FF00", "#FFBC33", "#EE6F00",  "#FF3030"};
    public float width, height;
    public double percent = 0.0;
    public Bitmap rainbowBitmap;
    public Paint paint;
    public final float padding = 20;
    /**
     * Recomputed on every draw as the level text width plus 10 px; the marker box is centered on
     * the percent position.
     */
    public float indicatorWidth = 56;
    public final float indicatorHeight = 38;

    public float barStart = 24;
    /**
     * Kept from the previous draw when percent lies outside (0, 20], so a percent of 0 shows this
     * initial text.
     */
    public String levelText = "超高估";
    public final String lowText = "低";
    public final String highText = "高";

    public final Context context;
    public final Rect textBounds = new Rect();
    public final RectF barRect = new RectF();

    public PEPBView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rainbowBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ico_rainbow), Utils.convertDpToPixel(195, context), Utils.convertDpToPixel(12, context), false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setStrokeWidth(8);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Picks the label for percent's band: for example, 9.5 falls in (8, 12] and shows 中性,
        // while 0 or anything above 20 keeps the earlier label.
        if (percent > 0 && percent <= 4) {
            levelText = "超低估";
        } else if (percent > 4 && percent <= 8) {
            levelText = "低估";
        } else if (percent > 8 && percent <= 12) {
            levelText = "中性";
        } else if (percent > 12 && percent <= 16) {
            levelText = "高估";
        } else if (percent > 16 && percent <= 20) {
            levelText = "超高估";
        }
        // The text size is 24 here, set both by the constructor and at the end of the previous
        // draw, so the width matches the marker text drawn below.
        indicatorWidth = paint.measureText(levelText) + 10;

        paint.setColor(Color.WHITE);
        // The end labels use 40 px text with their baseline 3 dp above the bottom edge.
        paint.setTextSize(40);
        paint.getTextBounds(lowText, 0, lowText.length(), textBounds);
        canvas.drawText(lowText, 0, height - Utils.dp2px(context, 3), paint);
        paint.getTextBounds(highText, 0, highText.length(), textBounds);
        // 高 is right-aligned by subtracting its measured width from the view width.
        canvas.drawText(highText, width - paint.measureText(highText), height - Utils.dp2px(context, 3), paint);

        // textBounds still holds the bounds of 高, so both bar ends are inset by that glyph's width
        // plus padding, which keeps the labels outside the bar.
        barStart = textBounds.width()+padding;
        float barEnd = width - textBounds.width() - padding;
        barRect.set(barStart, height / 2, barEnd, height);
        textBounds.set(0, 0, rainbowBitmap.getWidth(), rainbowBitmap.getHeight());
        paint.setStrokeWidth(8);

        // The bar is split into 100 steps and a percent p maps to p*5 steps, so 0..20 spans the
        // whole bar; for example, a 400 px bar gives an interval of 4, and percent 10 lands 200 px
        // past barStart.
        float interval = barRect.width() / 100;
        // One tick per unit, i = 1..20, with tick i at i*5 steps; there is no tick at 0, and tick
        // 20 sits at barEnd.
        for (int i = 1; i <= 20; i++) {
            if (i <= 4) {
                paint.setColor(Color.parseColor(colors[0]));
            } else if (i <= 8) {
                paint.setColor(Color.parseColor(colors[1]));
            } else if (i <= 12) {
                paint.setColor(Color.parseColor(colors[2]));
            } else if (i <= 16) {
                paint.setColor(Color.parseColor(colors[3]));
            } else {
                paint.setColor(Color.parseColor(colors[4]));
            }

            float lineXStart = barStart + (i * 5 * interval);
            canvas.drawLine(lineXStart, height / 2,
                    lineXStart, (height / 2) + indicatorHeight, paint);
        }

        // The marker takes its band's color; outside (0, 20] it keeps the last tick color,
        // colors[4].
        if (percent > 0 && percent <= 4) {
            paint.setColor(Color.parseColor(colors[0]));
        } else if (percent > 4 && percent <= 8) {
            paint.setColor(Color.parseColor(colors[1]));
        } else if (percent > 8 && percent <= 12) {
            paint.setColor(Color.parseColor(colors[2]));
        } else if (percent > 12 && percent <= 16) {
            paint.setColor(Color.parseColor(colors[3]));
        } else if (percent > 16 && percent <= 20) {
            paint.setColor(Color.parseColor(colors[4]));
        }

        paint.setTextSize(24);
        paint.setStyle(Paint.Style.FILL);
        // The marker box is indicatorWidth wide, centered on the percent position, and runs from
        // the top edge down to indicatorHeight.
        double rectXStart = barStart + (percent * 5 * interval);
        RectF rectF = new RectF((float) (rectXStart - (indicatorWidth / 2)),
                0, (float) (rectXStart + (indicatorWidth / 2)),
                0 + indicatorHeight);
        canvas.drawRoundRect(rectF, 5, 5, paint);

        paint.setStrokeWidth(4);
        // The 4 px stem joins the bar's top edge at half height to the marker's bottom edge.
        float lineX = (float) (barStart + (percent * 5 * interval));
        canvas.drawLine(lineX, height / 2,
                lineX, 0 + indicatorHeight, paint);

        paint.setColor(Color.BLACK);
        // Bounds of the label at 24 px center it vertically: the baseline sits at half the marker
        // height plus half the glyph height.
        paint.getTextBounds(levelText, 0, levelText.length(), textBounds);
        canvas.drawText(levelText,
                (float) (barStart + (percent * 5 * interval)-(paint.measureText(levelText) / 2)),
                 (0 + (indicatorHeight / 2)) + (textBounds.height() / 2f),
                 paint);
    }

    /**
     * Only the stored width and height are decided here; the measured dimension itself is whatever
     * super.onMeasure set.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int chartWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            chartWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the size at 100 px: a limit of 300 gives 100, and a limit of 80 gives
            // 80.
            chartWidth = Math.min(100, widthSize);
        } else {
            chartWidth = 100;
        }
        width = chartWidth;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int chartHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            chartHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            chartHeight = Math.min(100, heightSize);
        } else {
            chartHeight = 100;
        }
        height = chartHeight;
    }

    public void setPercent(double percent) {
        this.percent = percent;
        // postInvalidate can be called from any thread, and the new percent takes effect on the
        // next onDraw.
        postInvalidate();
    }
}
