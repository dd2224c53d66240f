/*
 * Draws one band of a stacked bar chart on each draw pass. Each band has a title strip, three
 * horizontal frame lines (upper, centre, lower) and one bar per value. Positive bars rise from the
 * centre and negative bars fall from it, scaled so that plus or minus range reaches the outer
 * lines. setCurrent supplies the canvas, label and range and advances drawIndex. onDraw then
 * places the band below the previous one, using line2Y and yPositions carried over from earlier
 * passes. setTrend supplies the values and either draws straight onto the stored canvas or, when
 * there is none, installs a gesture detector. Scrolls and long presses then move and toggle a
 * vertical crosshair that picks out one slot's value.
 */
package com.talrevex.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class LargeRetailChart extends View {
    /**
     * The plot width is split into this many equal slots. barWidth = (rightX - leftX) / slotCount,
     * so with fewer values than slots the right-hand slots stay empty.
     */
    public float slotCount;
    /**
     * Value that maps onto the full distance from the centre line to a frame line; it is printed
     * as +range beside the upper line and -range beside the lower one.
     */
    public long range;
    public float viewWidth;
    public float viewHeight;
    //-------------trend-----------------
    public Paint upPaint;              //定義畫筆
    public Paint downPaint;            //定義畫筆
    //-------------matrix----------------
    public Paint framePaint;           //定義畫筆
    public Paint titleBgPaint;         //定義畫筆
    public Paint dividerPaint;         //定義畫筆
    //-------------text------------------
    public TextPaint priceTextPaint;   //定義畫筆
    public TextPaint titleTextPaint;   //定義畫筆
    public Paint valueTextPaint;       //定義畫筆
    public Paint priceLinePaint;       //定義畫筆
    //-------------size------------------
    public float padding;              //邊界寬度
    public float rowHeight = 0;        //每個顯示單位高度
    public float leftX = 0;            //界內左側 X座標
    public float rightX = 0;           //界內右側 X座標
    public float rowCount = 0;    //顯示單位個數
    public float bandTop = 0;          //界內上方 Y座標
    public float bandBottom = 0;       //界內下方 Y座標
    /**
     * line2Y survives between draws because the next band's bandTop is computed from it.
     */
    public float line1Y = 0;           //界內界線1 Y座標
    public float line2Y = 0;           //界內界線2 Y座標
    /**
     * Set in the bar loop; the gesture listener clamps touchX to it so the crosshair cannot pass
     * the last bar.
     */
    public float lastBarRight;         //分筆線最右側(左側X座標+寬度)
    /**
     * After onDraw this is the pixel distance from the centre line to line1Y, i.e. the height of a
     * bar whose value equals range.
     */
    public float unitHeight = 0;       //單位高度
    //-------------matrix----------------
    public List<Long> values = new ArrayList<>();    //分筆值
    //------------_canvas--------------------
    public Canvas canvas;              //視窗
    public String label = "";
    public final boolean showTexts = true;
    public final boolean labelsOnLeft = true;
    /**
     * Centre-line Y of every band, appended once per onDraw. Bars read the entry at drawIndex,
     * which is the entry just added when each draw follows one setCurrent.
     */
    public final ArrayList<Float> yPositions = new ArrayList<>();
    /**
     * Stays at -1 until the first setCurrent. Band 0 starts at the top, and later bands stack
     * below line2Y.
     */
    public int drawIndex = -1;
    //--------------crosshair-------------
    public boolean crosshairEnabled = false;
    /**
     * A non-positive value means no touch has been recorded yet, and the crosshair then stays at x
     * = 0.
     */
    public float touchX = -5;
    //================== base==============
    public int flatColor = 0;
    public int upColor = 0;
    public int downColor = 0;
    public int midLineColor = 0;
    public int frameColor = 0;
    public int textColor = 0;
    public int titleTextColor = 0;
    public int priceLineColor = 0;
    public int titleBgColor = 0;
    public int dividerColor = 0;
    public final Context context;
    public GestureDetector gestureDetector;

    public LargeRetailChart(Context context) {
        super(context);
        this.context = context;
        ModelChartSetting setting = new ModelChartSetting(context);
        padding = Utils.dip2px(30, context);
        unitHeight = Utils.dip2px(30, context);
        //------------顏色-----------------------
        flatColor = (int) setting.getResource(ChartResKey.getter(Key.color平盤), "color");
        upColor = (int) setting.getResource(ChartResKey.getter(Key.color漲), "color");
        downColor = (int) setting.getResource(ChartResKey.getter(Key.color跌), "color");
        frameColor = (int) setting.getResource(ChartResKey.getter(Key.color即時圖線框), "color");
        textColor = (int) setting.getResource(ChartResKey.getter(Key.個股即時_大戶買賣力量_文字), "color");
        titleTextColor = (int) setting.getResource(ChartResKey.getter(Key.個股即時_大戶買賣力標題_文字), "color");
        midLineColor = (int) setting.getResource(ChartResKey.getter(Key.個股即時_大戶買賣力線圖_中線色), "color");
        priceLineColor = (int) setting.getResource(ChartResKey.getter(Key.color即時圖查價線), "color");
        titleBgColor = (int) setting.getResource(ChartResKey.getter(Key.個股即時_大戶買賣力標題_背景色), "color");
        dividerColor = (int) setting.getResource(ChartResKey.getter(Key.個股即時_大戶買賣力標題_分隔線), "color");

        upPaint = new Paint();
        upPaint.setAntiAlias(true);
        upPaint.setDither(true);
        upPaint.setStyle(Paint.Style.FILL);
        upPaint.setStrokeWidth(Utils.dip2px(1.5f, context));
        upPaint.setColor(this.upColor);

        downPaint = new Paint();
        downPaint.setAntiAlias(true);
        downPaint.setDither(true);
        downPaint.setStyle(Paint.Style.FILL);
        downPaint.setStrokeWidth(Utils.dip2px(1.5f, context));
        downPaint.setColor(this.downColor);
        //----------------------------------------------------------------
        titleBgPaint = new Paint();
        titleBgPaint.setAntiAlias(true);
        titleBgPaint.setDither(true);
        titleBgPaint.setStyle(Paint.Style.FILL);
        titleBgPaint.setStrokeWidth(Utils.dip2px(1.5f, context));
        titleBgPaint.setColor(this.titleBgColor);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setDither(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(Utils.dip2px(4f, context));
        dividerPaint.setColor(this.dividerColor);
        //-----------文字儀式
        valueTextPaint = new Paint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setDither(true);
        valueTextPaint.setColor(this.textColor);
        valueTextPaint.setTextSize(DrawUtil.dpToPx(context, 14));
        valueTextPaint.setTextAlign(Paint.Align.RIGHT);

        priceTextPaint = new TextPaint();
        priceTextPaint.setAntiAlias(true);
        priceTextPaint.setDither(true);
        priceTextPaint.setColor(this.titleTextColor);
        priceTextPaint.setTextSize(DrawUtil.dpToPx(context, 14));
        priceTextPaint.setTextAlign(Paint.Align.LEFT);
        ModelChartSetting.Style.apply(priceTextPaint);
        priceTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        titleTextPaint = new TextPaint();
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setDither(true);
        titleTextPaint.setColor(this.titleTextColor);
        titleTextPaint.setTextSize(Utils.dip2px(16, context));
        titleTextPaint.setTextAlign(Paint.Align.LEFT);
        ModelChartSetting.Style.apply(titleTextPaint);
        //-----------frame儀式
        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setStrokeWidth(DrawUtil.dpToPx(context, 1));
        framePaint.setColor(this.frameColor);
        //----------------------------------------------------------------
        priceLinePaint = new Paint();
        priceLinePaint.setAntiAlias(true);
        priceLinePaint.setDither(true);
        priceLinePaint.setStyle(Paint.Style.FILL);
        priceLinePaint.setColor(this.priceLineColor);
        priceLinePaint.setStrokeWidth(DrawUtil.dpToPx(context, 1.2f));
    }

    /**
     * Colour for a value's sign: up for positive, down for negative, title text colour for zero.
     */
    public final int colorFor(float value) {
        return (value > 0) ? upColor
                : (value < 0) ? downColor
                : titleTextColor;
    }

    /**
     * Must come before each band is drawn. It stores the target canvas and advances drawIndex,
     * which drives the band's vertical position.
     */
    public final void setCurrent(Canvas canvas, String label, long range) {
        this.canvas = canvas;
        this.label = label;
        this.range = range;
        this.drawIndex++;
    }

    /**
     * Used only to size the left label column, through the width of its formatted text.
     */
    public float priceValue;

    @Override
    public final void onDraw(Canvas canvas) {    //最後執行繪圖
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

        // The label is the formatted price with "00" appended, measured at size 12. leftX becomes
        // that width plus dip2px(10), so the plot starts to the right of the label column.
        String priceLabel = DrawUtil.getPriceFormat((float) priceValue)
                .format(priceValue) + "00"; //變換年價格文字(ex.30.00)
        int width = DrawUtil.measureText(context, priceLabel, 12)[0];
        leftX = width + Utils.dip2px(10, context); //算出文字長度(放入左側)
        rightX = viewWidth - Utils.dip2px(10, context);
        if (!labelsOnLeft) {    //右側時
            leftX = 20;
            rightX = viewWidth - leftX - Utils.dip2px(60, context) + leftX;
        }
        // Splits the view height into rowCount equal bands, one per drawIndex.
        rowHeight = (viewHeight) / rowCount;

        priceTextPaint.setColor(this.flatColor);
        float valueTextLeftMargin = DrawUtil.dpToPx(context, 10.0f);
        float valueTextSingleSpace = DrawUtil.dpToPx(context, 5.0f);

        // Range labels are right-aligned dpToPx(5) to the left of the plot's left edge.
        float valueTextRight = leftX - valueTextSingleSpace;

        Paint.FontMetrics fm = valueTextPaint.getFontMetrics();
        float singleTextHeight = (fm.bottom - fm.top) / 2; //算出單行文字高度


        float titleMargin = Utils.dip2px(20, context);
        if (!showTexts) {
            padding =  Utils.dip2px(5, context);
            titleMargin = Utils.dip2px(10, context);
        }
        // Frame height is one row minus the title strip (padding) and a titleMargin above and
        // below the frame.
        float middleLineSpaceHeight = this.rowHeight - (this.padding) - (titleMargin * 2);

        float singleSpaceHeight = middleLineSpaceHeight / 2; //中間線距離平均分單位高度

        framePaint.setColor(this.frameColor); //顏色
        priceTextPaint.setTextAlign(Paint.Align.RIGHT);
        priceTextPaint.setColor(this.textColor); //價格顏色
        priceTextPaint.setTypeface(Typeface.DEFAULT); //字型設定
        ModelChartSetting.Style.apply(priceTextPaint);
        //------------畫標題背景區
        if (drawIndex == 0) {
            bandTop = 0;
        } else {
            bandTop = line2Y + titleMargin;
        }
        if (drawIndex != 0 && !showTexts) {
            bandTop = bandTop - titleMargin;
        }
        bandBottom = (drawIndex == 0) ? bandTop + padding : bandTop + padding;
        if (!showTexts) {
            bandBottom = bandTop + padding - padding;
        }
        line1Y = bandBottom + titleMargin;
        line2Y = line1Y + middleLineSpaceHeight;
        float centerLine = line1Y + singleSpaceHeight; //計算中心線(Y中心座標)

        // Half the frame height, which is the pixels available for a value of range.
        this.unitHeight = centerLine - line1Y;
        yPositions.add(centerLine);

        //1.向左或右邊畫上界線(同中心線部分上下框)
        canvas.drawLine(leftX, line1Y, rightX, line1Y, framePaint);
        //-------------------------------------------
        //顏色與痕跡
        framePaint.setColor(this.midLineColor);
        // 2 向左或右邊畫中心線
        canvas.drawLine(leftX, centerLine, rightX, centerLine, framePaint);
        //-------------------------------------------
        //3.向左或右邊畫下界線(同中心線部分上下框)
        framePaint.setColor(this.frameColor);
        canvas.drawLine(leftX, line2Y, rightX, line2Y, framePaint);
        // The title strip spans the full view width, including the label column.
        canvas.drawRect(0, bandTop, viewWidth, bandBottom, titleBgPaint);
        if (drawIndex != 0) {
            // The divider is drawn only from the second band on, separating it from the band
            // above.
            canvas.drawLine(0, bandTop, viewWidth, bandTop, dividerPaint);
        }
        if (showTexts) {
            // The title baseline sits half a text height above the strip's bottom edge, inset from
            // the left by valueTextLeftMargin.
            canvas.drawText(this.label, //標題
                    valueTextLeftMargin, //靠左
                    (drawIndex == 0) ? this.padding - singleTextHeight : bandBottom - singleTextHeight, //移位
                    titleTextPaint);
        }

        if (!labelsOnLeft) {
            valueTextRight = viewWidth - Utils.dip2px(10, context);
        }
        // The baselines sit fm.bottom below each frame line, so the labels hang just under the
        // line they mark.
        canvas.drawText(String.valueOf(this.range), //上方文字
                valueTextRight,
                line1Y + fm.bottom, priceTextPaint);
        canvas.drawText(String.valueOf(-this.range),
                valueTextRight,
                line2Y + fm.bottom, priceTextPaint);
        priceTextPaint.setTextAlign(Paint.Align.LEFT);
        priceTextPaint.setColor(this.titleTextColor);

        // lastValue outlives the loop; without a crosshair, the value printed in the title strip
        // is the last element, or 0 when the list is empty.
        int count = this.values.size();
        // The bar slot width is the same for every bar, so bar i starts at leftX + i * barWidth.
        float barWidth = ((rightX - leftX) / this.slotCount);
        long lastValue = 0;
        Paint.FontMetrics fmNum = valueTextPaint.getFontMetrics();
        float halfNumHeight = (fmNum.bottom - fmNum.top) / 2; //算出單行文字高度
        float leftTitleMargin = titleTextPaint.measureText(this.label) + Utils.dip2px(15, context);
        float touchLineX = 0;
        // Result lies between leftX and leftX + barWidth * slotCount (which is rightX). When the
        // crosshair is off or nothing has been touched, touchLineX stays 0 and matches no slot.
        if (this.crosshairEnabled && touchX > 0) {
            // clamp the crosshair between the left edge and the last slot
            touchLineX = (leftX + barWidth * this.slotCount);
            if (!(touchX > touchLineX)) {
                touchLineX = Math.max(touchX, leftX);
            }
        }
        boolean valueDrawn = false;
        for (int i = 0; i < count; i++) {
            lastValue = values.get(i);
            float startX = leftX + barWidth * (float) i;
            float startY;
            // Worked bar with range 1000, unitHeight 65 and value 400: top = centre - 26, bottom =
            // centre. With -400: top = centre, bottom = centre + 26.
            if (lastValue < 0) {
                startY = yPositions.get(this.drawIndex);
            } else {
                startY = yPositions.get(this.drawIndex)
                        - ((unitHeight / range) * lastValue);
            }

            float endY;
            if (lastValue > 0) {
                endY = yPositions.get(this.drawIndex);
            } else {
                endY = yPositions.get(this.drawIndex)
                        - ((unitHeight / range) * lastValue);
            }
            // A bar fills 80% of its slot, leaving the rest as a gap before the next bar.
            float endX = startX + barWidth * 0.8f;
            lastBarRight = endX;
            Paint barPaint = (lastValue < 0) ? downPaint : upPaint;
            // A zero value gives a zero-height rectangle drawn with the value text paint.
            if (lastValue==0){
                barPaint = valueTextPaint;
            }
            canvas.drawRect(startX, startY, endX, endY, barPaint);
            // Example with leftX 100 and barWidth 4. touchLineX 106 selects slot 1 (104 < 106 ≤
            // 108), touchLineX 108 also selects slot 1, and touchLineX 100 selects slot 0 through
            // the left-edge rule.
            if (crosshairEnabled) {
                // This range is open on the left and closed on the right, so any given x falls
                // into only one slot. The first slot also includes its left edge.
                if ((startX < touchLineX || (i == 0 && touchLineX == leftX))
                        && touchLineX <= startX + barWidth) {
                    // The value label goes in the current band's title strip: x is past the title
                    // text plus dip2px(15), and y = rowHeight * drawIndex + padding -
                    // halfNumHeight.
                    priceTextPaint.setColor(colorFor(lastValue));
                    if (showTexts){
                        canvas.drawText(String.valueOf(lastValue), //下方文字
                                leftTitleMargin,
                                (rowHeight * this.drawIndex) + padding - halfNumHeight, priceTextPaint);
                    }
                    valueDrawn =true;
                } else if (touchLineX > leftX + (barWidth * 265)) {
                    if (i == 264) {
                        priceTextPaint.setColor(colorFor(lastValue));
                        if (showTexts){
                            canvas.drawText(String.valueOf(lastValue), //下方文字
                                    leftTitleMargin,
                                    (rowHeight * this.drawIndex) + padding - halfNumHeight, priceTextPaint);
                        }

                    }
                    valueDrawn = true;

                }
            }

        }

        // When no slot matched the crosshair (for example an empty list), a bold 0 in the title
        // colour is shown instead.
        if (crosshairEnabled && !valueDrawn) {
            priceTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            priceTextPaint.setColor(this.titleTextColor);
            if (showTexts){
                canvas.drawText(String.valueOf(0), //下方文字
                        leftTitleMargin,
                        (rowHeight * this.drawIndex) + padding - halfNumHeight, priceTextPaint);
            }
        }
        // With the crosshair on, a vertical line crosses the whole view height; otherwise the
        // title strip shows the last value, coloured by its sign.
        if (crosshairEnabled) {
            priceLinePaint.setColor(this.priceLineColor);
            if (showTexts){
                canvas.drawLine(touchLineX, 0, touchLineX, viewHeight, priceLinePaint);
            }
        }else {
            priceTextPaint.setColor(colorFor(lastValue));
            if (showTexts){
                canvas.drawText(String.valueOf(lastValue), //下方文字
                        leftTitleMargin,
                        (rowHeight * this.drawIndex) + padding - halfNumHeight, priceTextPaint);
            }
        }

    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed only when no external canvas was set through setCurrent and
        // setTrend has created a detector; otherwise false lets the event go elsewhere.
        if (this.canvas == null && this.gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The drag position is clamped to the right edge of the last bar, then a redraw is
            // requested so the crosshair follows the finger.
            touchX = e2.getX();
            if (touchX > lastBarRight) {
                touchX = lastBarRight;
            }
            invalidate();
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            touchX = e.getX();
            if (touchX > lastBarRight) {
                touchX = lastBarRight;
            }
            // A long press toggles the crosshair. It then replaces the detector with a new one
            // bound to this same listener.
            crosshairEnabled = !crosshairEnabled;
            invalidate();
            gestureDetector = new GestureDetector(context, this);
        }

    }

    public void setPriceTextSize(final int size) {
        priceTextPaint.setTextSize(DrawUtil.dpToPx(context, size));
    }

    /**
     * With a stored canvas, draw() runs onDraw at once, laying out another band from the current
     * drawIndex. Without one, touch handling is set up and a normal redraw is scheduled.
     */
    public void setTrend(List<Long> values) {
        this.values = values;
        if (canvas != null) {

            this.draw(canvas);

        } else {

            MyGestureListener listener = new MyGestureListener();
            gestureDetector = new GestureDetector(context, listener);
            invalidate();
        }

    }

}
