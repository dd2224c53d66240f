/*
 * Draws a mixed price chart onto the canvas it inherits: optional candlesticks, one line per
 * configured data key, value labels, date labels and horizontal gridlines. drawSeries draws a full
 * frame. It calls drawAxes on plotRect first, then walks the entries left to right, taking each
 * entry's horizontal slot from barBounds and its y positions from valueToY. Each key's line
 * continues from the point stored in lastPoints, and with trendOnly a key is instead scaled to its
 * own value range, found by the shared rangeGetter. All drawing goes through the single
 * MixChartPaint, so every step resets or restyles it first.
 */
package com.sytenia.stock3a.object.kf.chart3a.draw;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.object.kf.chart3a.MixChartConfig;
import com.sytenia.stock3a.object.kf.tools.PriceRangeGetter;
import com.sytenia.stock3a.object.kf.tools.PrintTools;
import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.starwave_meta.tools.ResizeTools;

import java.util.ArrayList;
import java.util.HashMap;

public class MixChartExecutor extends MixChartPlaneFrame {
    public final ResizeTools resizeTools = AppApplication.resizeTools;
    public final MixChartConfig config;
    public final MixChartPaint paint = new MixChartPaint();
    /**
     * Measured sample text bounds; subtracting their centerY from a wanted text center gives the
     * baseline, which is how the labels here are centered vertically.
     */
    public final Rect sampleBounds = PrintTools.measureSampleTextBounds();
    public final Rect spareRect = new Rect();
    public final Rect dateRect = new Rect();
    public final Rect labelRect = new Rect();
    /**
     * Last drawn point of each data key; drawSeries clears it first, so lines never join points
     * from an earlier call.
     */
    public final HashMap lastPoints = new HashMap();
    /**
     * Area drawSeries passes to drawAxes; the Step 2 branch of drawAxes also reads it directly.
     */
    public final Rect plotRect = new Rect();
    public final LocationGetter locationGetter = new LocationGetter();

    public MixChartExecutor(MixChartConfig config) {
        new DashPathEffect(new float[] { 20, 5 }, 1);
        this.config = config;
    }

    public final void drawSeries() {
        drawAxes(plotRect);

        PointF now;
        lastPoints.clear();
        Float last, value;
        float y;
        HashMap minMaxMap = new HashMap();
        Float[] minMax;
        // Entries are drawn left to right by index; a null or empty entry draws nothing but still
        // keeps its slot, since slots come from the index.
        for (int i = 0; i < owlData.getCount(); i++) {
            ArrayList<String> data = owlData.getPosition(i);
            if(data ==null || data.isEmpty()) continue;

            float close = owlData.getClose(data);
            float open = owlData.getOpen(data);
            // bar
            RectF bar = barBounds(i, close);

            if(config.plain) {
                // The body is inset by a tenth of the slot on each side, e.g. a 20 px slot gives a
                // 16 px body.
                float horizPad = bar.width()/10;
                RectF body = new RectF(
                        bar.left + horizPad,
                        valueToY(close),
                        bar.right - horizPad,
                        valueToY(open)
                );
                // Close above open fills red, close below open fills green, and equal fills white;
                // the same rule colors the indicator segments.
                if (close > open) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFFF3030);
                } else if (close < open) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF31A931);
                } else {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFFFFFFF);
                }
                paint.setStrokeWidth(resizeTools.scale(1));
                // The wick is drawn with the body's paint and before the body, so the body covers
                // it where they overlap.
                canvas.drawLine(
                        body.centerX(),
                        valueToY(owlData.getHeight(data)),
                        body.centerX(),
                        valueToY(owlData.getLow(data)),
                        paint
                );

                // Ensure rectangle bounds are valid (swap if necessary)
                if (body.top > body.bottom) {
                    float temp = body.top;
                    body.top = body.bottom;
                    body.bottom = temp;
                }
                // A close equal to open gives zero height; adding one scaled unit keeps such an
                // entry visible as a thin bar.
                if(body.height() < resizeTools.scale(1)) {
                    body.bottom += resizeTools.scale(1);
                }
                if(body.width() < resizeTools.scale(1)) {
                    body.right += resizeTools.scale(1);
                }
                canvas.drawRect(body, paint);
            }

            // Indicator lines; with trendOnly each key is scaled to its own value range
            if(config.dataKeys != null) for(String key : config.dataKeys) {
                // minMaxMap lives only for this call, so each trendOnly key scans all entries
                // once, on its first entry, and reuses that range afterwards.
                minMax = (Float[]) minMaxMap.get(key);
                PriceRangeGetter getter = locationGetter.rangeGetter;

                // Without trendOnly, minMax stays null and the key uses the shared scale of
                // valueToY.
                if(minMax == null && config.trendOnly) {
                    getter.reset();
                    for (int index = 0; index < owlData.getCount(); index++) {
                        last = owlData.getFloatValue(index, key);
                        getter.compare(last);
                    }
                    minMax = (Float[]) getter.getRange();
                    minMaxMap.put(key, minMax);
                }

                // A failed read becomes null: a null value skips the point, while a null previous
                // value leaves the segment color at 0.
                try {
                    value = owlData.getFloatValue(i, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = null;
                }
                try {
                    // At the first entry the previous value is the value itself, so the first
                    // segment counts as unchanged and is white.
                    last = i == 0 ? value : owlData.getFloatValue(i - 1, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    last = null;
                }
                // Skipping leaves lastPoints untouched, so the next present value is joined to the
                // last drawn point across the gap.
                if (value == null) continue;

                if (minMax == null) {
                    y = valueToY(value);
                } else {
                    // minMax[0] maps to bounds.top and minMax[1] to bounds.bottom; e.g. range [10,
                    // 0], height 100, top 0 and value 2.5 give (10 - 2.5) * 10 = 75.
                    float heightOfNow = bounds.height() / (minMax[0] - minMax[1]);
                    y = ((minMax[0] - value) * heightOfNow) + bounds.top;
                }

                now = (PointF) lastPoints.get(key);
                // A key's first point starts from itself, so its first segment has zero length.
                if (now == null) {
                    now = new PointF(bar.centerX(), y);
                    lastPoints.put(key, now);
                }
                PointF pin = new PointF(bar.centerX(), y);
                int color = 0;
                // Color compares this entry with entry i - 1, not with the last drawn point, so
                // after a gap the color comes from entry i - 1 alone.
                if (last != null) {
                    try {
                        if (value > last) {
                            color = 0xFFFF3030;
                        } else if (value < last) {
                            color = 0xFF31A931;
                        } else {
                            color = 0xFFFFFFFF;
                        }
                    } catch (Exception e) {
                        color = 0;
                    }
                }
                // Keys stm and slow are drawn two scaled units wide, every other key one.
                paint.setStroke(resizeTools.scale("stm".equals(key)||"slow".equals(key) ? 2:1), color);
                canvas.drawLine(now.x, now.y, pin.x, pin.y, paint);
                // The PointF held in lastPoints is changed in place, so the next entry's segment
                // starts here.
                now.set(pin);
            }
        }

    }

    public final void drawAxes(Rect bounds) {
        String sample;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(paint.resizeTools.scale(12));
        paint.setFakeBoldText(true);
        // The 12 set above never takes effect: text is 8 scaled units when compact and 10
        // otherwise.
        if(config.compact) {
            paint.setTextSize(resizeTools.scale(8));
        } else {
            paint.setTextSize(resizeTools.scale(10));
        }
        paint.setTextAlign(Paint.Align.CENTER);

        // Date labels show the first, last and middle entries at the left, right and center of
        // dateRect; e.g. five entries label indices 0, 4 and 2.
        if (dateRect.height() > 0 && owlData != null && owlData.getCount() > 0) {
            int y = dateRect.centerY() - sampleBounds.centerY();
            // With repeating, labels come from element 1 of the raw row through thirdListener;
            // otherwise they come from getDate through firstListener.
            if(config.repeating) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(
                        (String) config.thirdListener.invoke(String.valueOf(((ArrayList) owlData.getData().get(0)).get(1))),
                        dateRect.left, y, paint
                );
                paint.setTextAlign(Paint.Align.RIGHT);
                sample = (String) config.thirdListener.invoke(String.valueOf(((ArrayList) owlData.getData().get(owlData.getCount() - 1)).get(1)));
                canvas.drawText(sample, dateRect.right, y, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                sample = (String) config.thirdListener.invoke((String) ((ArrayList) owlData.getData().get(owlData.getCount() / 2)).get(1));
                canvas.drawText(sample, dateRect.centerX(), y, paint);
            } else {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(
                        (String) config.firstListener.invoke(owlData.getDate(0)),
                        dateRect.left, y, paint
                );
                paint.setTextAlign(Paint.Align.RIGHT);
                sample = (String) config.firstListener.invoke(owlData.getDate(owlData.getCount() - 1));
                canvas.drawText(sample, dateRect.right, y, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                sample = (String) config.firstListener.invoke(owlData.getDate(owlData.getCount() / 2));
                canvas.drawText(sample, dateRect.centerX(), y, paint);
            }
        }

        // Step 2 labels the top and bottom of plotRect with the max and min of the first data key
        // and puts their midpoint between, with gridlines only at the top and bottom.
        if("Step 2".equals(config.title)) {
            float min = 0;
            float max = 0;
            float val = 0;
            // maxVal starts at 0, so the top label is never below 0; with no entries both labels
            // stay 0.
            float maxVal = 0;
            float minVal = Float.MAX_VALUE;

            String key = config.dataKeys!=null&&config.dataKeys.length>0 ? config.dataKeys[0] : "";
            for(int i = 0;i < owlData.getCount();i++) try {
                val = ValueParser.parseFloatOrZero(owlData.getPosition(i).get(owlData.getIndex(key)));
                if(maxVal < val) maxVal = val;
                if(minVal > val) minVal = val;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(maxVal != 0 || minVal != Float.MAX_VALUE) {
                max = maxVal;
                min = minVal;
            }
            float mid = (min+max)/2;

            int topV = plotRect.top - (sampleBounds.centerY());
            int btmV = plotRect.bottom;
            int midV = (btmV - topV)/2 + topV;

            canvas.drawText(""+ValueParser.roundToThreeDecimals(max).floatValue(), labelRect.centerX(), topV, paint);
            canvas.drawText(""+ValueParser.roundToThreeDecimals(min).floatValue(), labelRect.centerX(), btmV, paint);
            canvas.drawText(""+ValueParser.roundToThreeDecimals(mid).floatValue(), labelRect.centerX(), midV, paint);

            int verticalLineColor = Color.parseColor("#282828");
            paint.setStroke(resizeTools.scale(1), verticalLineColor);
            Path path = new Path();
            path.reset();
            path.moveTo(plotRect.left, plotRect.top);
            path.lineTo(plotRect.right, plotRect.top);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(plotRect.left, plotRect.bottom);
            path.lineTo(plotRect.right, plotRect.bottom);
            canvas.drawPath(path, paint);
        } else if(config.weights == null) {
            // Three labels are drawn at topValue, the midpoint and bottomValue; e.g. 10 and 20
            // give 10.00, 15.00 and 20.00, the first drawn at the bottom since valueToY maps
            // topValue to bounds.bottom.
            final float stepValue = ((float) (bottomValue - topValue) / 2);
            String f = "%.2f";
            String overallText = f+"%s";
            float finalText;
            for(int i = 0;i <= 2;i++) {
                float adjStepValue = i*stepValue;
                finalText = adjStepValue + topValue;
                sample = String.format(overallText, finalText, "");
                int labelX = labelRect.centerX();
                float labelY = valueToY(finalText);
                canvas.drawText(sample,
                        labelX,
                        labelY - sampleBounds.centerY(),
                        paint
                );
            }

            int verticalLineColor = Color.parseColor("#282828");
            paint.setStroke(resizeTools.scale(1), verticalLineColor);
            int steps = 2;
            // Gridlines split the given area into two equal bands, drawn at its top, middle and
            // bottom.
            for(int i = 0;i <= steps;i++) {
                float y = i*(bounds.height()/(float) steps) + bounds.top;
                canvas.drawLine(
                        bounds.left,
                        y,
                        bounds.right,
                        y,
                        paint
                );
            }
        } else if(config.weights.length != 0) {
            // Each weight gets a label and a gridline at its own valueToY position; an empty
            // weights array draws neither.
            for(int weightSting : config.weights) {
                float y = valueToY((float) weightSting);
                canvas.drawText(weightSting+"",
                        labelRect.centerX(),
                        y - sampleBounds.centerY(),
                        paint
                );
            }

            int verticalLineColor = Color.parseColor("#282828");
            paint.setStroke(resizeTools.scale(1), verticalLineColor);
            Path path = new Path();
            for(int weightSting : config.weights) {
                float y = valueToY((float) weightSting);
                path.reset();
                path.moveTo(plotRect.left, y);
                path.lineTo(plotRect.right, y);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Empty state: the three gridlines of drawAxes over the given area, with no labels or data.
     */
    public final void drawEmpty(Rect area) {
        paint.setStroke(resizeTools.scale(1), Color.parseColor("#282828"));
        for (int i = 0; i <= 2; i++) {
            float y = i * (area.height() / 2f) + area.top;
            canvas.drawLine(area.left, y, area.right, y, paint);
        }
    }

    public class LocationGetter {
        /**
         * One range scanner is shared by every trendOnly key; drawSeries resets it before each
         * scan.
         */
        public final PriceRangeGetter rangeGetter = new PriceRangeGetter();
    }
}
