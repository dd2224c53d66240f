/*
 * Draws a candlestick chart from a list of RSIValue rows. Each slot gets a tinted background band
 * chosen from its row's integer value, an OHLC candle and points on three dashed moving-average
 * lines, with price labels on the right, a two-entry legend and a header showing one row's date,
 * prices and averages. setData reverses and stores the list, sets candleCount to its size, and
 * derives maxAxis, minAxis and the five axisTicks. onDraw uses these, with the viewWidth and
 * viewHeight that onMeasure records, to map prices to pixels. Slot index i counts from the right
 * edge, so i = 0 is the rightmost slot and reads the last element of the stored list. Dragging
 * moves selectedIndex, a long press toggles the crosshair through the inner GestureListener, and
 * setLock swaps the chart for a lock icon and caption.
 */
package com.sytenia.stock3a.object.favorite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.utils.DrawUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediumView extends View {

    // is cross
    public boolean crossEnabled;
    /**
     * midValue is the rounded midpoint of maxAxis and minAxis and is drawn as the middle axis
     * label.
     */
    public float midValue;
    /**
     * minValue and maxValue are the raw lowest and highest price or nonzero average found by
     * setData before padding; minValue starts at Float.MAX_VALUE and maxValue at 0 so the first
     * row read always replaces them.
     */
    public float minValue;
    public float maxValue;
    /**
     * Rows in the order left by setData's in-place reverse; null until data is set, and again
     * after setData(null).
     */
    public List<RSIValue> values;
    // chart view size
    public int viewWidth = 0;
    /**
     * Both sizes are written only by onMeasure, and onDraw derives all chart geometry from them.
     */
    public int viewHeight = 0;
    /**
     * Price at the top edge of the plot (y = topPadding); minAxis is the price at its bottom edge
     * (topPadding + chartHeight). setData sets both from the raw extremes, rounded by DrawUtil's
     * format and widened by one DrawUtil stock tick.
     */
    public float maxAxis;
    public float minAxis;
    // chart padding
    public final float topPadding = 160;
    /**
     * topPadding reserves 160 px above the plot for the legend and the two header rows, whose
     * first baseline sits at topPadding - 65.
     */
    public final float leftPadding = 20;
    /**
     * Shifts every slot centre 5 px right of leftPadding.
     */
    public final float candleInset = 5;
    /**
     * onDraw subtracts rightPadding from the height and bottomPadding from the width. So
     * rightPadding is the 20 px margin under the plot, and bottomPadding is the 140 px strip on
     * the right that holds the axis labels.
     */
    public final float rightPadding = 20;
    public final float bottomPadding = 140;
    // sections to draw
    public float chartHeight = 0;
    public float chartWidth = 0;
    // y axis Ticks
    public float[] axisTicks;
    // prices to pixels
    public float pixelsPerPrice = 0;
    /**
     * Horizontal pixels per slot (chartWidth / candleCount); pixelsPerPrice is vertical pixels per
     * price unit. Both are recomputed at the start of each onDraw and reused by onTouchEvent for
     * hit testing.
     */
    public float slotWidth = 0;
    /**
     * risePaint fills candles that close above their open, fallPaint those that close below.
     */
    public Paint risePaint;
    public Paint fallPaint;
    // paint Object
    public Paint backgroundPaint;
    public Paint textPaint;
    public Paint ma5Paint;
    public Paint ma20Paint;
    public Paint ma50Paint;
    public Paint axisPaint;
    public Paint overheatPaint;
    public Paint lowPaint;
    public Paint crossPaint;
    // touch Events
    public GestureDetector gestureDetector;
    /**
     * One path reused for all three average lines and reset before each.
     */
    public final Path linePath;
    /**
     * Number of slots across the plot; setData replaces the default 90 with the size of the list
     * passed in, so slots and rows match one to one.
     */
    public int candleCount = 90; //display count
    /**
     * Scratch rectangle reused by each text measurement in onDraw.
     */
    public final Rect textBounds;
    public Bitmap lockIcon;
    /**
     * When true and data exists, onDraw shows only the lock icon and caption.
     */
    public boolean locked;
    /**
     * Slot counted from the right edge (0 = rightmost) that the crosshair and header describe; set
     * by dragging, and reset to 0 when new data would leave it out of range.
     */
    public int selectedIndex = 0;
    public final Context context;

    /**
     * Two-argument constructor used by layout inflation; every Paint is built once here, so onDraw
     * only switches their colors and sizes.
     */
    public MediumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        minValue = Float.MAX_VALUE;
        linePath = new Path();
        textBounds = new Rect();
        this.context = context;
        gestureDetector = new GestureDetector(context, new GestureListener());

        // 上鎖圖示
        lockIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lock);
        // The lock icon is scaled once to a 64 dp square; passing false to createScaledBitmap
        // skips bilinear filtering.
        int newWidth = Utils.convertDpToPixel(64, context);
        int newHeight = Utils.convertDpToPixel(64, context);
        lockIcon = Bitmap.createScaledBitmap(lockIcon, newWidth, newHeight, false);

        risePaint = new Paint();
        risePaint.setAntiAlias(true);
        risePaint.setDither(true);
        risePaint.setStyle(Paint.Style.FILL);
        risePaint.setColor(getResources().getColor(R.color.favorite_overview_rise_text));
        risePaint.setStrokeWidth(3);

        fallPaint = new Paint();
        fallPaint.setAntiAlias(true);
        fallPaint.setDither(true);
        fallPaint.setStyle(Paint.Style.FILL);
        fallPaint.setColor(getResources().getColor(R.color.favorite_overview_fall_text));
        fallPaint.setStrokeWidth(3);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStrokeWidth(3);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(3);
        // textPaint is white at 18 dp; besides the lock caption, it also draws candles whose open
        // equals their close.
        textPaint.setTextSize(Utils.convertDpToPixel(18, context));

        ma5Paint = new Paint();
        ma5Paint.setAntiAlias(true);
        ma5Paint.setDither(true);
        ma5Paint.setStyle(Paint.Style.STROKE);
        ma5Paint.setColor(Color.parseColor("#FF3030"));
        ma5Paint.setStrokeWidth(3);
        // Each average paint strokes 10 px dashes with 5 px gaps, and its color matches the header
        // text for the same average.
        ma5Paint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 1));

        ma20Paint = new Paint();
        ma20Paint.setAntiAlias(true);
        ma20Paint.setDither(true);
        ma20Paint.setStyle(Paint.Style.STROKE);
        ma20Paint.setColor(Color.parseColor("#F6FF00"));
        ma20Paint.setStrokeWidth(3);
        ma20Paint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 1));

        ma50Paint = new Paint();
        ma50Paint.setAntiAlias(true);
        ma50Paint.setDither(true);
        ma50Paint.setStyle(Paint.Style.STROKE);
        ma50Paint.setColor(Color.parseColor("#00B600"));
        ma50Paint.setStrokeWidth(3);
        ma50Paint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 1));

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setTextSize(Utils.convertDpToPixel(12, context));

        // The two legend paints have their color switched each frame, between the swatch color and
        // a lighter label color.
        overheatPaint = new Paint();
        overheatPaint.setAntiAlias(true);
        overheatPaint.setDither(true);
        overheatPaint.setStyle(Paint.Style.FILL);
        overheatPaint.setColor(Color.parseColor("#FF777D"));
        overheatPaint.setTextSize(Utils.convertDpToPixel(14, context));

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setDither(true);
        lowPaint.setStyle(Paint.Style.FILL);
        lowPaint.setColor(Color.parseColor("#5B7684"));
        lowPaint.setTextSize(Utils.convertDpToPixel(14, context));

        crossPaint = new Paint();
        crossPaint.setAntiAlias(true);
        crossPaint.setDither(true);
        crossPaint.setStrokeWidth(3);
        crossPaint.setStyle(Paint.Style.FILL);
        crossPaint.setColor(Color.WHITE);

        // Fully transparent view background, so any area the chart leaves unpainted shows what
        // lies behind the view.
        this.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Compares a price with a reference, here the previous row's close: above returns red, below
     * returns green, equal returns white. Example: 101 against 100 gives red, 99 gives green. With
     * no previous row, onDraw passes 0, so any positive price shows red.
     */
    public static int trendColor(float currentValue, float referenceValue) {
        if (currentValue > referenceValue) {
            return Color.parseColor("#FF3030"); // 漲 - 紅色
        } else if (currentValue < referenceValue) {
            return Color.parseColor("#31A931"); // 跌 - 綠色
        } else {
            return Color.parseColor("#FFFFFF"); // 平盤 - 白色
        }
    }

    /**
     * Passes events straight to View; final stops subclasses from changing dispatch.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean getCross() {
        return crossEnabled;
    }

    /**
     * Draws in layers. The empty and locked states return early; otherwise bands, candles and the
     * three averages go first. The strip above topPadding is then painted black so nothing from
     * the plot spills into the header, followed by the legend, axis labels, crosshair and header
     * text.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 1080 × 600 view gives chartHeight 600 - 160 - 20 = 420 and chartWidth 1080 -
        // 20 - 140 = 920. With maxAxis 110 and minAxis 90, pixelsPerPrice is 420 / 20 = 21, and 90
        // slots give a slotWidth of about 10.2. A zero price range makes the float division
        // infinite rather than throwing.
        chartHeight = viewHeight - topPadding - rightPadding;
        chartWidth = viewWidth - leftPadding - bottomPadding;
        pixelsPerPrice = chartHeight / (maxAxis - minAxis);
        slotWidth = chartWidth / candleCount;
        // Before setData, or after setData(null) or an empty list, only a black fill is drawn.
        if (values == null || values.size() == 0 || axisTicks == null) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        // Checked after the data test, so the lock screen appears only once data is set; the icon
        // is centred at one third of the height and the caption's baseline sits at two thirds.
        if (locked) {
            canvas.drawColor(Color.parseColor("#222222"));
            canvas.drawBitmap(lockIcon, ((viewWidth / 2f) - (lockIcon.getWidth() / 2f)),
                    ((viewHeight / 3f) - (lockIcon.getHeight() / 2f)), backgroundPaint);

            canvas.drawText("道大指標 算出個股Ｋ線位階", (viewWidth / 2f) - (textPaint.measureText("道大指標 算出個股Ｋ線位階") / 2f),
                    viewHeight * 2f / 3f, textPaint);
            return;
        }

        // RSI 區間背景
        for (int i = 0; i < candleCount; i++) {
            // Slot i reads row size - 1 - i and is centred at leftPadding + candleInset +
            // (candleCount - 1 - i) * slotWidth. Rows whose open parses to 0 get no band. The
            // first test short-circuits once the index reaches 0 or below, so row 0 gets a band
            // even with a zero open and get never sees a negative index; the inner check then
            // skips the negative ones.
            if (values != null && (values.size() - 1 - i <= 0 || ValueParser.parseFloatOrZero(values.get(values.size() - 1 - i).open) != 0)) {
                try {
                    if (values.size() - 1 - i >= 0) {
                        Paint p = new Paint();
                        // A value Integer.parseInt rejects throws NumberFormatException, which is
                        // caught below and leaves that slot without a band.
                        int rsiValue = Integer.parseInt(values.get(values.size() - 1 - i).value);
                        float centerX = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                        float halfSlotWidth = slotWidth / 2f;
                        float topY = topPadding;
                        float bottomY = topPadding + chartHeight;

                        // Band colors match the legend swatches: values above 2 take the first
                        // color, 0 and 1 take the second, and 2 or anything at or below -1 is
                        // transparent. Example: "3" tints with the first color, "1" with the
                        // second, and "2" shows nothing.
                        if (rsiValue > 2) {
                            p.setColor(Color.parseColor("#68454B"));
                        } else if (rsiValue > -1 && rsiValue < 2) {
                            p.setColor(Color.parseColor("#35464F"));
                        } else {
                            p.setColor(Color.parseColor("#00000000"));
                        }

                        // The band covers the whole slot width and the full plot height.
                        canvas.drawRect(
                                centerX - halfSlotWidth,
                                topY,
                                centerX + halfSlotWidth,
                                bottomY,
                                p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // K棒
        for (int i = 0; i < candleCount; i++) {
            // Same row selection and zero-open skip as the band loop.
            if (values != null && (values.size() - 1 - i <= 0 || ValueParser.parseFloatOrZero(values.get(values.size() - 1 - i).open) != 0)) {
                try {
                    if (values.size() - 1 - i >= 0) {
                        Paint paint = null;
                        float open = ValueParser.parseFloatOrZero(values.get(values.size() - 1 - i).open);
                        float high = ValueParser.parseFloatOrZero(values.get(values.size() - 1 - i).high);
                        float low = ValueParser.parseFloatOrZero(values.get(values.size() - 1 - i).low);
                        float close = ValueParser.parseFloatOrZero(values.get(values.size() - 1 - i).close);

                        // Close above open uses risePaint, below uses fallPaint, and equal uses
                        // the white textPaint.
                        if (close > open) {
                            paint = risePaint;
                        } else if (open > close) {
                            paint = fallPaint;
                        } else {
                            paint = textPaint;
                        }

                        float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                        // The body is two thirds of a slot wide, leaving a gap between neighbours.
                        float left = x - slotWidth / 3f;
                        float right = x + slotWidth / 3f;

                        // Price p maps to y = topPadding + (maxAxis - p) * pixelsPerPrice, so
                        // maxAxis lands on topPadding and minAxis on the plot bottom. Example:
                        // maxAxis 110 at 21 px per unit puts 105 at 160 + 5 * 21 = 265.
                        float openY = topPadding + (maxAxis - open) * pixelsPerPrice;
                        float closeY = topPadding + (maxAxis - close) * pixelsPerPrice;
                        // The wick runs from the high's y to the low's y through the slot centre.
                        canvas.drawLine(x, topPadding + (maxAxis - high) * pixelsPerPrice,
                                x, topPadding + (maxAxis - low) * pixelsPerPrice, paint);

                        // 漲紅跌綠
                        if (openY > closeY) {
                            // Rectangles take the smaller y as top; equal open and close draw a
                            // flat line instead of an empty rectangle.
                            canvas.drawRect(left, closeY, right, openY, paint);
                        } else if (openY < closeY) {
                            canvas.drawRect(left, openY, right, closeY, paint);
                        } else {
                            canvas.drawLine(left, openY, right, closeY, paint);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 5ma
        linePath.reset();
        // Walks from the rightmost slot leftwards and stops at the first average below minAxis. A
        // missing average parses to 0, so for positive prices the line ends where that average's
        // history runs out. Unlike the candle loops, this reads every row, which stays in bounds
        // because setData makes candleCount equal the list size.
        for (int i = 0; i < candleCount; i++) {
            float value = ValueParser.parseFloatOrZero(
                    values.get(values.size() - 1 - i).ma5);
            if (value < minAxis)
                break;

            if (linePath.isEmpty()) {
                float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                linePath.moveTo(x, topPadding + (maxAxis - value) * pixelsPerPrice);
            } else {
                float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                linePath.lineTo(x, topPadding + (maxAxis - value) * pixelsPerPrice);
            }
        }
        canvas.drawPath(linePath, ma5Paint);

        // 20ma
        linePath.reset();
        // Same walk for ma20.
        for (int i = 0; i < candleCount; i++) {
            float value = ValueParser.parseFloatOrZero(
                    values.get(values.size() - 1 - i).ma20);
            if (value < minAxis)
                break;

            if (linePath.isEmpty()) {
                float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                linePath.moveTo(x, topPadding + (maxAxis - value) * pixelsPerPrice);
            } else {
                float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                linePath.lineTo(x, topPadding + (maxAxis - value) * pixelsPerPrice);
            }
        }
        canvas.drawPath(linePath, ma20Paint);

        // 50ma
        linePath.reset();
        // Same walk for ma50.
        for (int i = 0; i < candleCount; i++) {
            float value = ValueParser.parseFloatOrZero(
                    values.get(values.size() - 1 - i).ma50);
            if (value < minAxis)
                break;

            if (linePath.isEmpty()) {
                float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                linePath.moveTo(x, topPadding + (maxAxis - value) * pixelsPerPrice);
            } else {
                float x = (leftPadding + candleInset) + (candleCount - 1 - i) * slotWidth;
                linePath.lineTo(x, topPadding + (maxAxis - value) * pixelsPerPrice);
            }
        }
        canvas.drawPath(linePath, ma50Paint);


        // 清空上方區域 sticky
        canvas.drawRect(0, 0, viewWidth, topPadding, backgroundPaint);

        // RSI - 過熱 低估
        float c = 5;
        // Legend: each swatch is a 10 dp square from 5 dp to 15 dp down, drawn in the band color
        // before the same paint switches to its label color; label baselines sit at 15 dp. The
        // second swatch starts 5 dp after the first label's measured width.
        overheatPaint.setColor(Color.parseColor("#68454B"));
        canvas.drawRect(leftPadding, Utils.dp2px(context, c), leftPadding + Utils.dp2px(context, 10), Utils.dp2px(context, 15), overheatPaint);
        overheatPaint.setColor(Color.parseColor("#FF777D"));
        canvas.drawText("過熱", leftPadding + Utils.dp2px(context, 15), Utils.dp2px(context, 15), overheatPaint);
        lowPaint.setColor(Color.parseColor("#35464F"));
        canvas.drawRect(leftPadding + Utils.dp2px(context, 15) + overheatPaint.measureText("過熱") + Utils.dp2px(context, 5), Utils.dp2px(context, 5), leftPadding + Utils.dp2px(context, 15) + overheatPaint.measureText("過熱") + Utils.dp2px(context, 15), Utils.dp2px(context, 15), lowPaint);
        lowPaint.setColor(Color.parseColor("#5B7684"));
        canvas.drawText("低估", leftPadding + Utils.dp2px(context, 20) + overheatPaint.measureText("過熱") + Utils.dp2px(context, 15), Utils.dp2px(context, 15), lowPaint);

        // axisPaint is shared with the header text, which changes its color, so both size and
        // color are set again before the labels.
        axisPaint.setTextSize(Utils.convertDpToPixel(12, context));
        // 右方(1) Y軸
        axisPaint.setColor(Color.WHITE);
        // Only ticks 0, 2 and 4 are labelled: maxAxis, midValue and minAxis at the top, middle and
        // bottom of the plot, 20 px right of it.
        for (int i = 0; i < 5; i += 2) {
            // 将边界设置为空
            textBounds.setEmpty();

            String text;
            // Uses the default locale, so the decimal separator follows the device setting.
            text = String.format(Locale.getDefault(), "%.2f", axisTicks[i]);

            // 使用 Paint 对象获取文本的边界框
            axisPaint.getTextBounds(text, 0, text.length(), textBounds);

            // textWidth holds the text's bounding-box height; adding half of it to the tick's y
            // centres the label vertically on the tick.
            float textWidth = textBounds.height();
            float x1 = (leftPadding + chartWidth + 20);  // 水平位置
            float y1 = (maxAxis - axisTicks[i]) * pixelsPerPrice;

            // 将文本绘制在Canvas上
            canvas.drawText(text, x1, topPadding + y1 + textWidth / 2f, axisPaint);
        }

        // cross line
        if (crossEnabled) {
            // 橫線
            canvas.drawLine(leftPadding - slotWidth / 2f, topPadding + (maxAxis - ValueParser.parseFloatOrZero(values.get(values.size() - 1 - selectedIndex).close)) * pixelsPerPrice,
                    leftPadding + candleInset + (candleCount - 1) * slotWidth + slotWidth / 2f, topPadding + (maxAxis - ValueParser.parseFloatOrZero(values.get(values.size() - 1 - selectedIndex).close)) * pixelsPerPrice,
                    crossPaint);

            // 直線
            canvas.drawLine(leftPadding + candleInset + (candleCount - 1 - selectedIndex) * slotWidth, topPadding,
                    leftPadding + candleInset + (candleCount - 1 - selectedIndex) * slotWidth, topPadding + chartHeight,
                    crossPaint);
        }

        // The crosshair drawn above puts its horizontal line at the selected row's close and its
        // vertical line through that slot's centre. The header likewise describes the row at
        // selectedIndex when the crosshair is on, otherwise the rightmost row.
        if (values.size() > 0) {
            int index = 0;
            if (crossEnabled) {
                index = selectedIndex;
            } else {
                index = 0;
            }

            // preRsi is the row one slot to the left, whose close is the reference for the price
            // colors; for the leftmost slot it is null and preClose stays 0. The range checks keep
            // both lookups inside the list.
            RSIValue curRsi = null;
            RSIValue preRsi = null;
            if (values.size() - 1 - index >= 0 && values.size() - 1 - index < values.size())
                curRsi = values.get(values.size() - 1 - index);
            if (values.size() - 1 - index - 1 >= 0 && values.size() - 1 - index - 1 < values.size())
                preRsi = values.get(values.size() - 1 - index - 1);
            float preClose = 0;
            if (preRsi != null) {
                preClose = ValueParser.parseFloatOrZero(preRsi.close);
            }

            // 看線
            if (curRsi != null) {
                // Joins characters 4–5 and 6–7 of date with a slash, so date needs at least 8
                // characters or substring throws.
                String date = curRsi.date.substring(4, 6) + "/" + curRsi.date.substring(6, 8);
                // Prices are formatted to two decimals and parsed back when choosing colors, so
                // each color compares the rounded figure with preClose.
                String open = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.open));
                String high = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.high));
                String low = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.low));
                String close = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.close));

                // Each piece is drawn at the sum of the measured widths of everything before it,
                // on the shared baseline topPadding - 65 (95 px), alternating white labels with
                // trend-colored values.
                axisPaint.setColor(Color.parseColor("#FFFA00"));
                axisPaint.setTextSize(Utils.convertDpToPixel(12, context));
                canvas.drawText(date,
                        leftPadding, topPadding - 65, axisPaint);
                float dateWidth = axisPaint.measureText(date);

                axisPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawText(" 開 : ",
                        leftPadding + dateWidth, topPadding - 65, axisPaint);
                float openPrefixWidth = axisPaint.measureText(" 開 : ");

                axisPaint.setColor(trendColor(ValueParser.parseFloatOrZero(open), preClose));
                canvas.drawText(open,
                        leftPadding + dateWidth + openPrefixWidth, topPadding - 65, axisPaint);
                float openWidth = axisPaint.measureText(open);

                axisPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawText(" 高 : ",
                        leftPadding + dateWidth + openPrefixWidth + openWidth, topPadding - 65, axisPaint);
                float highPrefixWidth = axisPaint.measureText(" 高 : ");

                axisPaint.setColor(trendColor(ValueParser.parseFloatOrZero(high), preClose));
                canvas.drawText(high,
                        leftPadding + dateWidth + openPrefixWidth + openWidth + highPrefixWidth, topPadding - 65, axisPaint);
                float highWidth = axisPaint.measureText(high);

                axisPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawText(" 低 : ",
                        leftPadding + dateWidth + openPrefixWidth + openWidth + highPrefixWidth + highWidth, topPadding - 65, axisPaint);
                float lowPrefixWidth = axisPaint.measureText(" 低 : ");

                axisPaint.setColor(trendColor(ValueParser.parseFloatOrZero(low), preClose));
                canvas.drawText(low,
                        leftPadding + dateWidth + openPrefixWidth + openWidth + highPrefixWidth + highWidth + lowPrefixWidth, topPadding - 65, axisPaint);
                float lowWidth = axisPaint.measureText(low);

                axisPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawText(" 收 : ",
                        leftPadding + dateWidth + openPrefixWidth + openWidth + highPrefixWidth + highWidth + lowPrefixWidth + lowWidth, topPadding - 65, axisPaint);
                float closePrefixWidth = axisPaint.measureText(" 收 : ");

                axisPaint.setColor(trendColor(ValueParser.parseFloatOrZero(close), preClose));
                canvas.drawText(close,
                        leftPadding + dateWidth + openPrefixWidth + openWidth + highPrefixWidth + highWidth + lowPrefixWidth + lowWidth + closePrefixWidth, topPadding - 65, axisPaint);

                // Measures both characters of " 收" so the second row drops by that text height.
                axisPaint.getTextBounds(" 收", 0, 2, textBounds);

                // 下一行文字的基線
                float y = topPadding - 65 + textBounds.height();

                // Second-row baseline is the first baseline plus that height, plus the 10 px added
                // inside the first drawText call below; the later calls reuse the updated y.
                String ma5_value = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.ma5)); // 5ma
                String ma20_value = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.ma20)); // 20ma
                String ma50_value = String.format("%.2f", ValueParser.parseFloatOrZero(curRsi.ma50)); // 50ma

                String ma5_key = "5MA :";
                String ma20_key = "20MA :";
                String ma50_key = "50MA :";

                // 写入 canvas
                axisPaint.setColor(Color.parseColor("#FF3030"));
                canvas.drawText(ma5_key + ma5_value,
                        leftPadding,
                        y += 10,
                        axisPaint);
                // Average entries sit side by side using measured widths, in the same colors as
                // their dashed lines.
                float ma5Width = axisPaint.measureText(ma5_key + ma5_value);

                axisPaint.setColor(Color.parseColor("#F6FF00"));
                canvas.drawText(" " + ma20_key + ma20_value,
                        leftPadding + ma5Width,
                        y,
                        axisPaint);
                float ma20Width = axisPaint.measureText(" " + ma20_key + ma20_value);

                axisPaint.setColor(Color.parseColor("#00B600"));
                canvas.drawText(" " + ma50_key + ma50_value,
                        leftPadding + ma5Width + ma20Width,
                        y,
                        axisPaint);
            }
        }
    }

    /**
     * Resolves each dimension from its spec: EXACTLY takes the given size, AT_MOST caps the 100 px
     * default at the given size, and UNSPECIFIED uses 100 px. Example: wrap_content inside 1080 px
     * arrives as AT_MOST 1080 and yields 100.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth = 100;
        int defaultHeight = 100;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = 0;
        int height = 0;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize; // MATCH_PARENT or fixed value
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(defaultWidth, widthSize); // WRAP_CONTENT
        } else {
            width = defaultWidth; // UNSPECIFIED
        }

        viewWidth = width;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize; // MATCH_PARENT or fixed value
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSize); // WRAP_CONTENT
        } else {
            height = defaultHeight; // UNSPECIFIED
        }

        viewHeight = height;
    }

    // 觸控事件處理
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While a finger moves, the slot whose full-height column contains the point becomes
        // selectedIndex and the view redraws; points above or below the plot change nothing.
        // selectedIndex updates even with the crosshair off, so turning it on later shows the last
        // dragged slot.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 获取滑动时的点坐标
            float touchX = event.getX();
            float touchY = event.getY();

            // 循环遍历所有蜡烛矩形
            for (int i = 0; i < candleCount; i++) {
                // Each hit rectangle is one slotWidth wide and centred on its slot, so neighbours
                // meet edge to edge; RectF.contains excludes the right edge, so a boundary point
                // matches one slot.
                float x = leftPadding + candleInset;
                float k = candleCount - 1 - i;
                RectF candleRect = new RectF(
                        x + (k * slotWidth) - slotWidth / 2, // 左边界
                        topPadding,              // 上边界
                        x + (k * slotWidth) + slotWidth / 2, // 右边界
                        topPadding + chartHeight);    // 下边界

                // 检查滑动点是否在矩形内
                if (candleRect.contains(touchX, touchY)) {
                    selectedIndex = i;
                    postInvalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 觸發點擊事件
            performClick();
        }

        // The listener returns true from onDown, so ACTION_DOWN is consumed and the view keeps
        // receiving the move events handled above and the long press.
        return gestureDetector.onTouchEvent(event);
    }

    // 外部傳入數據集合
    public void setData(final List<RSIValue> value) {
        // Null clears values and resets the extremes; axisTicks keep their old contents, but
        // onDraw falls back to black because values is null.
        if (value == null) {
            maxValue = 0f;
            midValue = 0f;
            minValue = Float.MAX_VALUE;
            values = null;
            postInvalidate();
            return;
        }

        // candleCount follows the list size so each row gets one slot; a selection now out of
        // range returns to the rightmost slot.
        if (value.size() != candleCount) {
            candleCount = value.size();
            if (selectedIndex >= candleCount) {
                selectedIndex = 0;
            }
        }

        // Reverses the caller's list in place and keeps that same list, so the caller sees its
        // order changed, and the rightmost slot shows what was the first element passed in.
        Collections.reverse(value);

        values = value;
        maxValue = 0f;
        midValue = 0f;
        minValue = Float.MAX_VALUE;

        // Since candleCount now equals the size, this covers every row: the highest high and the
        // lowest low, with unparseable fields read as 0.
        for (int i = value.size() - 1;
             i >= 0 && i >= value.size() - candleCount; i--) {
            if (ValueParser.parseFloatOrZero(value.get(i).high) > maxValue) {
                maxValue = ValueParser.parseFloatOrZero(value.get(i).high);
            }
            if (ValueParser.parseFloatOrZero(value.get(i).low) < minValue) {
                minValue = ValueParser.parseFloatOrZero(value.get(i).low);
            }
        }

        // Nonzero averages widen the range too, so the dashed lines stay inside the axis; zero is
        // treated as missing.
        for (int i = 0; i < candleCount; i++) {
            float ma5 = ValueParser.parseFloatOrZero(value.get(value.size() - 1 - i).ma5);
            float ma20 = ValueParser.parseFloatOrZero(value.get(value.size() - 1 - i).ma20);
            float ma50 = ValueParser.parseFloatOrZero(value.get(value.size() - 1 - i).ma50);

            if (ma5 != 0) {
                if (ma5 > maxValue) {
                    maxValue = ma5;
                } else if (ma5 < minValue) {
                    minValue = ma5;
                }
            }
            if (ma20 != 0) {
                if (ma20 > maxValue) {
                    maxValue = ma20;
                } else if (ma20 < minValue) {
                    minValue = ma20;
                }
            }
            if (ma50 != 0) {
                if (ma50 > maxValue) {
                    maxValue = ma50;
                } else if (ma50 < minValue) {
                    minValue = ma50;
                }
            }
        }

        // Each extreme is rounded by DrawUtil's decimal format and pushed outward by one DrawUtil
        // stock tick, leaving headroom above the highest and below the lowest value.
        String maxForm = DrawUtil.getDecimalFormat(maxValue).format(maxValue);
        maxAxis = ValueParser.parseFloatOrZero(maxForm) + DrawUtil.getStockTick(maxValue);
        String minForm = DrawUtil.getDecimalFormat(minValue).format(minValue);
        minAxis = ValueParser.parseFloatOrZero(minForm) - DrawUtil.getStockTick(minValue);
        float midest = 0;
        float down = midest - maxAxis;
        float up = minAxis - Float.MAX_VALUE;
        if (down > up) {
            if (midest > maxAxis) {
                maxAxis = midest;
                minAxis = midest + minAxis;
            }
        } else {
            if (Float.MAX_VALUE < minAxis) {
                minAxis = Float.MAX_VALUE;
                maxAxis = maxAxis - midest;
            }
        }

        // The axis ends and the midpoint are rounded again the same way.
        maxForm = DrawUtil.getDecimalFormat(maxAxis).format(maxAxis);
        maxAxis = ValueParser.parseFloatOrZero(maxForm);
        minForm = DrawUtil.getDecimalFormat(minAxis).format(minAxis);
        minAxis = ValueParser.parseFloatOrZero(minForm);
        String midForm = DrawUtil.getDecimalFormat((maxAxis + minAxis) / 2).format((maxAxis + minAxis) / 2);
        midValue = ValueParser.parseFloatOrZero(midForm);
        // Five ticks from top to bottom: maxAxis, the point halfway to midValue, midValue, the
        // point halfway to minAxis, and minAxis. Example: 110 and 90 give 110, 105, 100, 95, 90,
        // each rounded by DrawUtil's format.
        axisTicks = new float[5];
        axisTicks[0] = maxAxis;
        String tick2Form = DrawUtil.getDecimalFormat((axisTicks[0] + midValue) / 2).format((maxAxis + midValue) / 2);
        axisTicks[1] = ValueParser.parseFloatOrZero(tick2Form);
        axisTicks[2] = midValue;
        String tick3Form = DrawUtil.getDecimalFormat((minAxis + midValue) / 2).format((minAxis + midValue) / 2);
        axisTicks[3] = ValueParser.parseFloatOrZero(tick3Form);
        axisTicks[4] = minAxis;
        // invalidate must run on the UI thread, so a non-null setData call must be made there too.
        invalidate();
    }

    /**
     * setCross and setLock redraw at once through invalidate, so they too must be called on the UI
     * thread.
     */
    public void setCross(boolean enabled) {
        crossEnabled = enabled;
        invalidate();
    }

    public void setLock(boolean isLock) {
        locked = isLock;
        invalidate();
    }

    /**
     * Inner class, so it can toggle the outer view's crossEnabled; returning true from onDown lets
     * the detector follow the gesture and report the long press.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A long press flips the crosshair on or off and redraws.
            crossEnabled = !crossEnabled;
            invalidate();
        }
    }
}
