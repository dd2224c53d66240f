/*
 * Draws a five-row chart of daily records for a window that starts at startIndex and spans
 * visibleCount columns, and lets the user drag that window or inspect one day with a crosshair.
 * Each draw rebuilds the axis levels from the visible rows: prices from column 6 of owlData, and
 * chip, sell/buy or count values from the MajorData at the same index. It then draws grid rows
 * with labels, a price polyline, and either the five- and twenty-day chip lines or signed bars,
 * depending on mode. It also draws month labels and, in crosshair mode, a date box and a value
 * box. onMeasure must run before onDraw because it sets plotLeft, plotRight, plotTop, plotBottom
 * and gridStep, which every drawing step reads. Callers fill owlData, majorDataList, visibleCount
 * and startIndex, and owlData and majorDataList are read by the same index.
 */
package com.talrevex.chart.view.major;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.R;
import com.talrevex.base.view.object.setting.ChartLongPressListener;
import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.item.MajorData;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.AppUtil;
import com.talrevex.chart.utils.DrawUtil;
import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

public class MajorChart extends View {
    /**
     * Number of columns drawn; the scale pass also reads the record just before startIndex, so it
     * covers visibleCount + 1 rows.
     */
    public int visibleCount;
    /**
     * Each row's element 6 is parsed as a price; element 0 is cut into substrings 0-4, 4-6 and 6-8
     * for the axis and crosshair dates.
     */
    public RFOwlData owlData;
    /**
     * Five axis values from top (index 0, maximum) to bottom (index 4, minimum), with the midpoint
     * at 2 and the quarter points at 1 and 3; rebuilt on every draw.
     */
    public float[] priceLevels;
    /**
     * Same top-to-bottom layout as priceLevels, but for chip percent, with the bounds rounded
     * outward to whole numbers.
     */
    public int[] chipLevels;
    /**
     * Symmetric about zero: {max, max/2, 0, -max/2, -max}, where max is the largest absolute
     * sell/buy value in the window.
     */
    public int[] majorSellBuyLevels;
    public int[] sellBuyCountLevels;
    /**
     * 1 after a drag to the right and 0 after a drag to the left; it decides which way startIndex
     * moves.
     */
    public int scrollDirection;
    /**
     * Set on ACTION_DOWN; every move is measured against this point, not against the previous
     * move.
     */
    public float dragStartX;
    public float lastTouchX;
    public float pressX;
    /**
     * Kept within plotLeft..plotRight by setTouchX and used to find the record under the
     * crosshair.
     */
    public float crosshairX;
    public float viewWidth;
    public float viewHeight;
    /**
     * One fifth of the height below a 5dp margin; rows 0 to 4 sit at plotTop + i * gridStep.
     */
    public float gridStep;
    public float plotLeft;
    public float plotRight;
    public float plotTop;
    public float plotBottom;
    /**
     * Chooses the left-axis labels, whether bars are drawn and which lines and value rows the
     * crosshair box shows.
     */
    public MajorType mode = MajorType.ChipPercentMode;
    public boolean showFiveDayLine = true;
    public boolean showTwentyDayLine = true;
    public boolean showPriceLine = true;
    /**
     * Record index drawn in column 0; dragging keeps it at or above 0.
     */
    public int startIndex = 0;
    /**
     * Parallel to owlData rows by index; getMajorData covers indexes past its end.
     */
    public final ArrayList<MajorData> majorDataList = new ArrayList<>();
    /**
     * While true, move events steer the crosshair instead of scrolling, and onDraw adds the
     * crosshair overlay.
     */
    public boolean crosshairMode = false;
    /**
     * Bars in the two sell/buy modes are drawn only while this is true.
     */
    public boolean barChartStatus = true;
    public int downColor = 0;
    public int upColor = 0;
    public int timeColor = 0;
    public int fiveDayColor = 0;
    public int twentyDayColor = 0;
    public int majorPriceColor = 0;
    public int crosshairLineColor = 0;
    public int textColor = 0;
    public int infoTitleColor = 0;
    public int codeInfoTitleColor = 0;
    public int frameColor = 0;
    public final Context context;
    /**
     * 7dp in pixels: the width of one column and the drag distance needed before the window
     * shifts.
     */
    public final int barSpacing;
    public Paint linePaint;
    public TextPaint textPaint;
    public Paint fillPaint;

    public MajorChart(Context paramContext) {
        super(paramContext);
        new Handler();
        this.context = paramContext;
        this.barSpacing = Utils.dp2px(7.0F, this.context);
        // Colors are read into fields only here, so later changes to the chart settings do not
        // reach an existing view.
        ModelChartSetting modelChartSetting = new ModelChartSetting(paramContext);
        this.textColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color線圖文字色), "color")).intValue();
        this.downColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color跌), "color")).intValue();
        this.upColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color漲), "color")).intValue();
        this.timeColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color即時圖時間色), "color")).intValue();
        this.fiveDayColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color5日籌碼集中線), "color")).intValue();
        this.twentyDayColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color20日籌碼集中線), "color")).intValue();
        this.majorPriceColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color主力股價線), "color")).intValue();
        this.crosshairLineColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color即時圖查價線), "color")).intValue();
        this.infoTitleColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.個股主力_查價資訊標題_文字), "color")).intValue();
        this.codeInfoTitleColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.colorCode查價資訊標題), "color")).intValue();
        this.frameColor = ((Integer)modelChartSetting.getResource(ChartResKey.getter(Key.color即時圖線框), "color")).intValue();
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        // onDraw resets this paint to the divider color before drawing, so frameColor only holds
        // until the first draw.
        this.linePaint.setColor(this.frameColor);
        this.linePaint.setStrokeWidth(DrawUtil.dpToPx(paramContext, 1.2F));
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(ContextCompat.getColor(paramContext, R.color.major_text));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(DrawUtil.dpToPx(paramContext, 12.0F));
        ModelChartSetting.Style.applyTo(this.textPaint);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // Recolored per bar by sign, so this initial color is only a starting value.
        this.fillPaint.setColor(this.downColor);
        this.fillPaint.setStrokeWidth(DrawUtil.dpToPx(paramContext, 1.0F));
        // Requests a draw; anything drawn before onMeasure has set the plot bounds uses
        // zero-valued geometry.
        postInvalidate();
        setOnLongClickListener(new ChartLongPressListener(this, 1));
    }
    /**
     * Does nothing unless crosshairMode is on; clamps x into the plot, e.g. with plotLeft 40 and
     * plotRight 300, x 10 gives 40 and x 350 gives 300.
     */
    private void setTouchX(float paramFloat) {
        if (this.crosshairMode) {
            if (paramFloat < this.plotLeft) {
                this.crosshairX = this.plotLeft;
            } else {
                this.crosshairX = Math.min(paramFloat, this.plotRight);
            }
        }
    }
    /**
     * For an index at or past the list size it returns a new MajorData, so days with price rows
     * but no major record still draw.
     */
    public final MajorData getMajorData(int i) {
        return i >= this.majorDataList.size() ? new MajorData() : this.majorDataList.get(i);
    }
    /**
     * Row 0 is the top line and row 4 the bottom; e.g. plotTop 20 and gridStep 77 put row 4 at
     * 328.
     */
    public final float getRowY(final int idx) {
        return this.plotTop + idx * this.gridStep;
    }

    /**
     * Positive values use upColor, negative values downColor, and zero codeInfoTitleColor.
     */
    public final void setColorByValue(float f) {
        if (f > 0.0f) {
            this.textPaint.setColor(this.upColor);
        } else if (f < 0.0f) {
            this.textPaint.setColor(this.downColor);
        } else {
            this.textPaint.setColor(this.codeInfoTitleColor);
        }
    }

    public boolean getBarChartStatus() {
        return this.barChartStatus;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The arrays are reallocated each draw so maxima from an earlier window cannot carry
            // over; zero also serves as the "not yet set" mark for the minima.
            this.majorSellBuyLevels = new int[5];
            this.sellBuyCountLevels = new int[5];
            this.chipLevels = new int[5];
            this.priceLevels = new float[5];
            if (this.majorDataList != null) {
                int majorSellBuyMax = 0;
                int sellBuyCountsMax = 0;
                // realIdx runs from startIndex - 1 to startIndex - 1 + visibleCount, e.g. 9..39
                // for startIndex 10 and visibleCount 30, so the previous record used to start the
                // lines is in range; negative indexes are skipped.
                for (int m = 0; m <= this.visibleCount; m++) {
                    final int realIdx = this.startIndex - 1 + m;
                    if (realIdx < 0) continue;
                    String str = this.owlData.getData().get(realIdx).get(6);
                    MajorData majorData = getMajorData(realIdx);

                    if (!AppUtil.isEmpty(str)) {
                        // A minimum of 0 counts as unset, so the first parsed price seeds
                        // priceLevels[4] and later prices can only lower it.
                        this.priceLevels[0] = Math.max(Float.parseFloat(str), this.priceLevels[0]);
                        this.priceLevels[4] =
                            this.priceLevels[4] == 0.0F ?
                                Float.parseFloat(str) :
                                Math.min(Float.parseFloat(str), this.priceLevels[4]);
                    }
                    if (!AppUtil.isEmpty(majorData.fiveDayChipPercent)
                        && !AppUtil.isEmpty(majorData.twentyDayChipPercent)) {
                        // The bounds enclose both chip lines as whole numbers, e.g. values 23.4
                        // and 25.1 give k = 26 and n = 23.
                        int k = (int)Math.ceil(Math.max(
                            Float.parseFloat(majorData.fiveDayChipPercent),
                            Float.parseFloat(majorData.twentyDayChipPercent)));
                        int n = (int)Math.floor(Math.min(Float.parseFloat(majorData.fiveDayChipPercent),
                            Float.parseFloat(majorData.twentyDayChipPercent)));

                        this.chipLevels[0] = Math.max(k, this.chipLevels[0]);
                        this.chipLevels[4] = (this.chipLevels[4] == 0) ? n : Math.min(n, this.chipLevels[4]);
                    }
                    // Absolute values are compared so that one maximum serves both the positive
                    // and the negative half of the axis.
                    if (!AppUtil.isEmpty(majorData.majorSellBuy))
                        majorSellBuyMax = Math.max(
                            Math.abs(Integer.parseInt(majorData.majorSellBuy)), majorSellBuyMax);
                    if (!AppUtil.isEmpty(majorData.sellBuyCounts))
                        sellBuyCountsMax = Math.max(
                            Math.abs(Integer.parseInt(majorData.sellBuyCounts)), sellBuyCountsMax);
                }
                // Quarter points between the extremes, e.g. max 120 and min 100 give 110, then 115
                // and 105.
                this.priceLevels[2] = (this.priceLevels[0] + this.priceLevels[4]) * 0.5F;
                this.priceLevels[1] = (this.priceLevels[0] + this.priceLevels[2]) * 0.5F;
                this.priceLevels[3] = (this.priceLevels[2] + this.priceLevels[4]) * 0.5F;
                // Midpoints are rounded up, e.g. 26 and 23 give [2] = 25, [1] = 26, [3] = 24.
                this.chipLevels[2] = (int)Math.ceil((this.chipLevels[0] + this.chipLevels[4]) * 0.5F);
                this.chipLevels[1] = (int)Math.ceil((this.chipLevels[0] + this.chipLevels[2]) * 0.5F);
                this.chipLevels[3] = (int)Math.ceil((this.chipLevels[4] + this.chipLevels[2]) * 0.5F);
                this.majorSellBuyLevels[0] = majorSellBuyMax;
                // The int cast drops the fraction, so a maximum of 7 gives labels 7, 3, 0, -3, -7.
                this.majorSellBuyLevels[1] = (int)((majorSellBuyMax * 0.5F));
                this.majorSellBuyLevels[2] = 0;
                this.majorSellBuyLevels[3] = (int)((-majorSellBuyMax * 0.5F));
                this.majorSellBuyLevels[4] = (-majorSellBuyMax);
                this.sellBuyCountLevels[0] = sellBuyCountsMax;
                this.sellBuyCountLevels[1] = (int)((sellBuyCountsMax * 0.5F));
                this.sellBuyCountLevels[2] = 0;
                this.sellBuyCountLevels[3] = (int)((-sellBuyCountsMax * 0.5F));
                this.sellBuyCountLevels[4] = (-sellBuyCountsMax);
            }

        } catch (Exception e) {
            // A parse or index failure stops the scale pass partway; the arrays keep what was
            // filled and drawing goes on.
            e.printStackTrace();
        }
        // Colors are reset here because the previous draw left the shared paints set to whatever
        // was used last.
        this.linePaint.setColor(ContextCompat.getColor(this.context, R.color.major_paint_divider));
        this.textPaint.setColor(ContextCompat.getColor(this.context, R.color.major_text));
        Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
        // Baseline offset that centres text on a row line, e.g. top -14 and bottom 4 give 18 * 0.5
        // - 4 = 5 px below the line.
        float fontHalf = (fontMetricsInt.bottom - fontMetricsInt.top) * 0.5F - fontMetricsInt.bottom;
        for (int i = 0; i < 5; i++) {
            float rowY = getRowY(i);
            canvas.drawLine(this.plotLeft, rowY, this.plotRight, rowY, linePaint);
            try {
                float textY = rowY + fontHalf;
                textPaint.setTextAlign(Paint.Align.RIGHT);
                String text;
                switch (mode) {
                    case ChipPercentMode:
                        text = String.valueOf(chipLevels[i]);
                        break;
                    case MajorSellBuyMode:
                        text = String.valueOf(majorSellBuyLevels[i]);
                        break;
                    case SellBuyCountsMode:
                        text = String.valueOf(sellBuyCountLevels[i]);
                        break;
                    default:
                        text = "";
                        break;
                }
                // Labels below zero use downColor, labels above zero use upColor, and an exact
                // zero is recolored next; a parse failure skips this row's labels through the
                // catch.
                textPaint.setColor(Float.parseFloat(text) < 0.0F ? downColor : upColor);
                if (Float.parseFloat(text) == 0.0F) {
                    textPaint.setColor(ContextCompat.getColor(this.context, R.color.major_text));
                }
                canvas.drawText(text, this.plotLeft - Utils.dp2px(5.0F, this.context), textY, this.textPaint);
                textPaint.setColor(textColor);
                // Right alignment at viewWidth makes the price label end at the view's right edge.
                canvas.drawText(DrawUtil.getVolumeFormat(this.priceLevels[i]).format(this.priceLevels[i]), this.viewWidth, textY, this.textPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.majorDataList == null) return;
        if (this.owlData == null) return;
        // Pixels per price unit across rows 0 to 4, e.g. 152 px over prices 120..100 gives 7.6 px
        // per unit; f2 is the same scale for chip percent.
        float f1 = (getRowY(4) - getRowY(0)) / (this.priceLevels[0] - this.priceLevels[4]);
        float f2 = (getRowY(4) - getRowY(0)) / (this.chipLevels[0] - this.chipLevels[4]);
        // path1 holds the price line, path2 the five-day chip line and path3 the twenty-day chip
        // line.
        Path path1 = new Path();
        Path path2 = new Path();
        Path path3 = new Path();
        // Last y written to the five- and twenty-day paths; a value equal to the bottom-row y is
        // treated as "no usable point yet" when deciding between moveTo and lineTo.
        float f3 = getRowY(4);
        float f4 = getRowY(4);
        MajorData majorData1 = null;
        // Month of the last labelled column, used to detect a month change.
        String str3 = "";
        // Record under the crosshair; it stays 0 when no column covers crosshairX.
        int realIndex = 0;

        // Each column reads owlData row startIndex + j, so owlData must hold rows through
        // startIndex + visibleCount - 1.
        for (int j = 0; j < this.visibleCount; j++) {
            int k = this.startIndex + j;
            // The bar spans 5dp of the 7dp column, leaving a 2dp gap before the next bar.
            float f14 = this.plotLeft + this.barSpacing * j;
            float f15 = f14 + Utils.dp2px(5.0F, this.context);
            // top and bottom of the bar, both start at the zero row
            float f11 = getRowY(2);
            float f12 = getRowY(2);
            String str1 = this.owlData.getData().get(k).get(6);
            String str2 = this.owlData.getData().get(k).get(0);
            MajorData majorData2 = getMajorData(k);
            // Bottom row y: the floor that every line point is clamped to with Math.min.
            float f13 = getRowY(4);
            // Line points sit 3dp into the column, near the middle of its 5dp bar.
            float f7 = this.plotLeft + this.barSpacing * j + Utils.dp2px(3.0F, this.context);
            // Distance below the top price; y = row 0 + f8 * f1, e.g. a price of 115 with max 120
            // at 7.6 px per unit lies 38 px below row 0. An empty price counts as 0 and ends up
            // clamped to the bottom row.
            float f8 = this.priceLevels[0] - (AppUtil.isEmpty(str1) ? 0.0F : Float.parseFloat(str1));// 計算實際價格Y軸
            float f9;
            // An empty value stores the bottom-row y instead of a parsed offset.
            if (majorData2.fiveDayChipPercent.isEmpty()) {//籌碼集中
                f9 = f13;
            } else {
                f9 = this.chipLevels[0] - Float.parseFloat(majorData2.fiveDayChipPercent);
            }
            float f10;
            if (majorData2.twentyDayChipPercent.isEmpty()) {
                f10 = f13;
            } else {
                f10 = this.chipLevels[0] - Float.parseFloat(majorData2.twentyDayChipPercent);
            }

            // In the first column every line starts at plotLeft from the previous record (or from
            // the same record when k is 0), so the curves enter from the left edge.
            if (j == 0) {//起始值
                majorData1 = getMajorData(Math.max(k - 1, 0));
                String str = this.owlData.getData().get(Math.max(k - 1, 0)).get(6);
                float f = this.priceLevels[0] - (AppUtil.isEmpty(str) ? 0.0F : Float.parseFloat(str));
                float prevFive;
                if (majorData1.fiveDayChipPercent.isEmpty()) {
                    prevFive = f13;
                } else {
                    prevFive = this.chipLevels[0] - Float.parseFloat(majorData1.fiveDayChipPercent);
                }
                float prevTwenty;
                if (majorData1.twentyDayChipPercent.isEmpty()) {
                    prevTwenty = f13;
                } else {
                    prevTwenty = this.chipLevels[0] - Float.parseFloat(majorData1.twentyDayChipPercent);
                }
                path1.moveTo(this.plotLeft, Math.min(getRowY(0) + f * f1, f13));
                f3 = Math.min(getRowY(0) + prevFive * f2, f13);
                path2.moveTo(this.plotLeft, f3);
                f4 = Math.min(getRowY(0) + prevTwenty * f2, f13);
                path3.moveTo(this.plotLeft, f4);
            } else if (j == this.visibleCount - 1) {
                f7 = this.plotRight;
            }
            path1.lineTo(f7, Math.min(getRowY(0) + f8 * f1, f13));
            // When the last point sits on the bottom row and the previous record had no value,
            // moveTo starts a new segment, so a run of missing days breaks the line instead of
            // rising from the floor.
            if (!"".equals(majorData2.fiveDayChipPercent)) {
                if (f3 == f13 && majorData1.fiveDayChipPercent.isEmpty()) {
                    f3 = Math.min(getRowY(0) + f9 * f2, f13);
                    path2.moveTo(f7, f3);
                } else {
                    f3 = Math.min(getRowY(0) + f9 * f2, f13);
                    path2.lineTo(f7, f3);
                }
            } else if (f3 == f13) {
                f3 = Math.min(getRowY(0) + f9 * f2, f13);
                path2.moveTo(f7, f3);
            }
            // Same break-on-gap rule as the five-day line, applied to the twenty-day path.
            if (!"".equals(majorData2.twentyDayChipPercent)) {
                if (f4 == f13 && majorData1.twentyDayChipPercent.isEmpty()) {
                    f4 = Math.min(getRowY(0) + f10 * f2, f13);
                    path3.moveTo(f7, f4);
                } else {
                    f4 = Math.min(getRowY(0) + f10 * f2, f13);
                    path3.lineTo(f7, f4);
                }
            } else if (f4 == f13) {
                f4 = Math.min(getRowY(0) + f10 * f2, f13);
                path3.moveTo(f7, f4);
            }
            // Pixels per unit over the upper half (row 0 to row 2); positive bars rise from row 2
            // and negative bars fall from it, e.g. max 1000 over 76 px draws -500 as a 38 px bar
            // below row 2.
            if (this.mode == MajorType.MajorSellBuyMode && this.barChartStatus) {
                float f = (getRowY(2) - getRowY(0)) / this.majorSellBuyLevels[0];
                int k2 = AppUtil.isEmpty(majorData2.majorSellBuy) ? 0 : Integer.parseInt(majorData2.majorSellBuy);
                if (k2 < 0) {
                    this.fillPaint.setColor(this.downColor);
                    f12 = f * Math.abs(k2) + f11;
                } else if (k2 > 0) {
                    this.fillPaint.setColor(this.upColor);
                    f11 = f12 - f * Math.abs(k2);
                } else {
                    this.fillPaint.setColor(ContextCompat.getColor(this.context, R.color.major_text));
                }
                canvas.drawRect(f14, f11, f15, f12, this.fillPaint);
            } else if (this.mode == MajorType.SellBuyCountsMode && this.barChartStatus) {
                float f = (getRowY(2) - getRowY(0)) / this.sellBuyCountLevels[0];
                int k2 = AppUtil.isEmpty(majorData2.sellBuyCounts) ? 0 : Integer.parseInt(majorData2.sellBuyCounts);
                if (k2 < 0) {
                    this.fillPaint.setColor(this.downColor);
                    f12 = f * Math.abs(k2) + f11;
                } else if (k2 > 0) {
                    this.fillPaint.setColor(this.upColor);
                    f11 = f12 - f * Math.abs(k2);
                } else {
                    this.fillPaint.setColor(ContextCompat.getColor(this.context, R.color.major_text));
                }
                canvas.drawRect(f14, f11, f15, f12, this.fillPaint);
            }

            // The hit test uses the full 7dp column width, so a crosshair in the gap between bars
            // still selects that column.
            if (f14 <= this.crosshairX && f14 + Utils.dp2px(7.0F, this.context) >= this.crosshairX) {
                realIndex = k;
            }
            // month label on the x axis, the year when the month is January
            if (AppUtil.isEmpty(str3)) {
                str3 = str2.substring(4, 6);
            } else if (!"01".equals(str2.substring(6, 8))) {
                if (!str2.substring(4, 6).equals(str3)) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setColor(timeColor);
                    str3 = str2.substring(4, 6);
                    if ("01".equals(str3)) {
                        canvas.drawText(str2.substring(0, 4), f14, this.plotBottom - Utils.dp2px(10.0F, this.context), this.textPaint);
                    } else {
                        canvas.drawText(str3, f14, this.plotBottom - Utils.dp2px(10.0F, this.context), this.textPaint);
                    }
                }
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(timeColor);
                str3 = str2.substring(4, 6);
                if ("01".equals(str3)) {
                    canvas.drawText(str2.substring(0, 4), f14, this.plotBottom - Utils.dp2px(10.0F, this.context), this.textPaint);
                } else {
                    canvas.drawText(str3, f14, this.plotBottom - Utils.dp2px(10.0F, this.context), this.textPaint);
                }
            }
            // The current record becomes the "previous" one for the next column's gap checks.
            majorData1 = majorData2;
        }


        // The chip lines are drawn only in chip mode; the price line is drawn in every mode and
        // last, so it lies on top.
        if (this.showFiveDayLine && this.mode == MajorType.ChipPercentMode) {
            this.linePaint.setColor(this.fiveDayColor);
            canvas.drawPath(path2, this.linePaint);
        }
        if (this.showTwentyDayLine && this.mode == MajorType.ChipPercentMode) {
            this.linePaint.setColor(this.twentyDayColor);
            canvas.drawPath(path3, this.linePaint);
        }
        if (this.showPriceLine) {
            this.linePaint.setColor(this.majorPriceColor);
            canvas.drawPath(path1, this.linePaint);
        }
        if (this.crosshairMode) {
            // Element 1 of the measured size of the label is used as the vertical spacing between
            // rows in the info box.
            int k = DrawUtil.measureText(this.context, "股價", 12)[1];
            MajorData majorData = getMajorData(realIndex);
            String str = this.owlData.getDate(realIndex);
            // The day's price and the previous day's price; comparing them picks the price text
            // color further down.
            float f = AppUtil.isEmpty(this.owlData.getData().get(realIndex).get(6))
                ? 0.0F
                : Float.parseFloat(this.owlData.getData().get(realIndex).get(6));
            int prevIndex = Math.max(realIndex - 1, 0);
            float f5 = AppUtil.isEmpty(this.owlData.getData().get(prevIndex).get(6))
                ? 0.0F
                : Float.parseFloat(this.owlData.getData().get(prevIndex).get(6));
            float touchX = this.crosshairX;
            this.linePaint.setColor(this.crosshairLineColor);
            canvas.drawLine(touchX, getRowY(0), this.crosshairX, getRowY(4), this.linePaint);
            this.fillPaint.setColor(ContextCompat.getColor(this.context, R.color.major_paint_date_bg));
            float dateLeft = touchX - Utils.dp2px(20.0F, this.context);
            float rowBottom = getRowY(4);
            // A 40dp-wide date background centred on the crosshair, from 7dp below row 4 to 5dp
            // above the bottom.
            canvas.drawRect(dateLeft, Utils.dp2px(7.0F, this.context) + rowBottom, touchX + Utils.dp2px(20.0F, this.context), this.plotBottom - Utils.dp2px(5.0F, this.context), this.fillPaint);
            this.textPaint.setColor(ContextCompat.getColor(this.context, R.color.major_paint_date_text));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            // Shows month/day from substrings 4-6 and 6-8 of the date.
            canvas.drawText(String.format("%s/%s", new Object[]{str.substring(4, 6), str.substring(6, 8)}), touchX, this.plotBottom - Utils.dp2px(10.0F, this.context), this.textPaint);
            this.fillPaint.setColor(ContextCompat.getColor(this.context, R.color.major_paint_info_bg));
            float boxWidth = Utils.dp2px(110.0F, this.context);
            float infoY = getRowY(3) + Utils.dp2px(5.0F, this.context);
            // info box sits on the left unless the crosshair would be covered
            float boxLeft;
            float boxRight;
            // The box sits at the left unless the crosshair is within box width + 5dp of plotLeft;
            // then it moves to the right edge so it does not cover the line.
            if (touchX >= this.plotLeft + boxWidth + Utils.dp2px(5.0F, this.context)) {
                boxLeft = this.plotLeft;
                boxRight = boxWidth + boxLeft;
            } else {
                boxRight = this.plotRight;
                boxLeft = boxRight - boxWidth;
            }
            // The info box covers rows 2 to 4, the lower half of the plot.
            canvas.drawRect(boxLeft, getRowY(2), boxRight, getRowY(4), this.fillPaint);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setColor(this.infoTitleColor);
            // The price row sits 10dp plus one text height above infoY, the first value row.
            canvas.drawText("股價", Utils.dp2px(5.0F, this.context) + boxLeft, infoY - Utils.dp2px(10.0F, this.context) - k, this.textPaint);
            // A price below the previous day's uses downColor and one above it uses upColor; equal
            // prices use codeInfoTitleColor.
            if (f5 > f) {
                this.textPaint.setColor(this.downColor);
            } else if (f5 < f) {
                this.textPaint.setColor(this.upColor);
            } else {
                this.textPaint.setColor(this.codeInfoTitleColor);
            }
            String str2 = DrawUtil.getVolumeFormat(f).format(f);
            canvas.drawText(str2, boxRight - this.textPaint.measureText(str2) - Utils.dp2px(5.0F, this.context), infoY - Utils.dp2px(10.0F, this.context) - k, this.textPaint);
            // The rows after the price row depend on mode: two chip rows, or one signed value
            // colored by setColorByValue.
            if (this.mode == MajorType.ChipPercentMode) {
                this.textPaint.setColor(this.infoTitleColor);
                canvas.drawText("5日籌碼", Utils.dp2px(5.0F, this.context) + boxLeft, infoY, this.textPaint);
                canvas.drawText("20日籌碼", boxLeft + Utils.dp2px(5.0F, this.context), Utils.dp2px(10.0F, this.context) + infoY + k, this.textPaint);
                this.textPaint.setColor(ContextCompat.getColor(this.context, R.color.major_paint_five));
                String value = majorData.fiveDayChipPercent;
                canvas.drawText(value, boxRight - this.textPaint.measureText(value) - Utils.dp2px(5.0F, this.context), infoY, this.textPaint);
                this.textPaint.setColor(ContextCompat.getColor(this.context, R.color.major_paint_twenty));
                value = majorData.twentyDayChipPercent;
                canvas.drawText(value, boxRight - this.textPaint.measureText(value) - Utils.dp2px(5.0F, this.context), infoY + Utils.dp2px(10.0F, this.context) + k, this.textPaint);
            } else if (this.mode == MajorType.MajorSellBuyMode) {
                this.textPaint.setColor(this.codeInfoTitleColor);
                canvas.drawText("買賣超", boxLeft + Utils.dp2px(5.0F, this.context), infoY, this.textPaint);
                setColorByValue(AppUtil.isEmpty(majorData.majorSellBuy) ? 0.0F : Float.parseFloat(majorData.majorSellBuy));
                String value = majorData.majorSellBuy;
                canvas.drawText(value, boxRight - this.textPaint.measureText(value) - Utils.dp2px(5.0F, this.context), infoY, this.textPaint);
            } else if (this.mode == MajorType.SellBuyCountsMode) {
                this.textPaint.setColor(this.codeInfoTitleColor);
                canvas.drawText("家數差", boxLeft + Utils.dp2px(5.0F, this.context), infoY, this.textPaint);
                setColorByValue(AppUtil.isEmpty(majorData.sellBuyCounts) ? 0.0F : Float.parseFloat(majorData.sellBuyCounts));
                String value = majorData.sellBuyCounts;
                canvas.drawText(value, boxRight - this.textPaint.measureText(value) - Utils.dp2px(5.0F, this.context), infoY, this.textPaint);
            }
        }
    }
    @Override
    public final void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        int i = MeasureSpec.getMode(paramInt1);
        int size = MeasureSpec.getSize(paramInt1);
        if (i != 1073741824) {
            if (i == Integer.MIN_VALUE) {
                size = Math.min(100, size);
            } else {
                size = 100;
            }
        }
        this.viewWidth = size;
        i = MeasureSpec.getMode(paramInt2);
        paramInt1 = MeasureSpec.getSize(paramInt2);
        if (i == Integer.MIN_VALUE) {
            paramInt1 = Math.min(100, paramInt1);
        } else if (i != 1073741824) {
            paramInt1 = 100;
        }
        this.viewHeight = paramInt1;
        // E.g. a height of 400 with a 5dp margin of 15 px gives gridStep 77, so rows fall at
        // plotTop + 0, 77, ... 308.
        this.gridStep = (paramInt1 - Utils.dp2px(5.0F, this.context)) * 0.2F;
        // The left and right margins fit a six-digit label plus 5dp; the left labels are
        // right-aligned at plotLeft - 5dp.
        this.plotLeft = this.textPaint.measureText("000000") + Utils.dp2px(5.0F, this.context);
        this.plotRight = this.viewWidth - this.textPaint.measureText("000000") - Utils.dp2px(5.0F, this.context);
        // Row 0 starts 5% down from the top of the view.
        this.plotTop = this.viewHeight * 0.05F;
        this.plotBottom = this.viewHeight;
    }
    @Override
    public final boolean onTouchEvent(MotionEvent touchEvent) {
        int c = touchEvent.getAction();
        switch (c) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                if (crosshairMode) {//十字訊號
                    setTouchX(touchEvent.getX());
                } else {
                    float delta = touchEvent.getX() - dragStartX;//滑動拖曳狀態
                    if (Math.abs(touchEvent.getX() - dragStartX) > barSpacing) {
                        if (delta > barSpacing) {
                            scrollDirection = 1;
                        } else if (delta < -barSpacing) {
                            scrollDirection = 0;
                        } else {
                            scrollDirection = -1;
                        }
                        if (this.scrollDirection == 1) {
                            // Dragging right shows earlier records and stops at index 0.
                            startIndex = Math.max(startIndex - 1, 0);
                        } else if (this.scrollDirection == 0) {
                            // Dragging left shows later data and stops with the last record
                            // in view.
                            if (startIndex + visibleCount < majorDataList.size()) {
                                startIndex += 1;
                            }
                        }
                    }
                }
                lastTouchX = touchEvent.getX();
                postInvalidate();//使當前的view無效化，並強制發出呼叫view的 onDraw() 方法的綁定
                break;
            case MotionEvent.ACTION_DOWN:
                if (!crosshairMode)
                    dragStartX = touchEvent.getX();
                // Both press and move events fall through to super.onTouchEvent, which lets the
                // View's long-press handling run for the listener set in the constructor.
                pressX = touchEvent.getX();
                break;
        }

        return super.onTouchEvent(touchEvent);
    }

    /**
     * Chip mode turns both chip lines on and the other modes turn them off; setting the flags
     * directly afterwards overrides this until the next call.
     */
    public void setMode(MajorType paramMode) {
        this.mode = paramMode;
        if (paramMode == MajorType.ChipPercentMode) {
            this.showFiveDayLine = true;
            this.showTwentyDayLine = true;
        } else {
            this.showFiveDayLine = false;
            this.showTwentyDayLine = false;
        }
        postInvalidate();
    }

    /**
     * Selects which level array labels the left axis and what the chart and the crosshair box
     * draw.
     */
    public enum MajorType {
        ChipPercentMode, MajorSellBuyMode, SellBuyCountsMode;
    }
}
