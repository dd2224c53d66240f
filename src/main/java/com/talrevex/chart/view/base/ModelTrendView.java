/*
 * Draws an intraday price chart on a canvas. It shows a line coloured by comparison with the
 * reference (previous close) price, gradient fills, average and MA lines, high/low labels, volume
 * bars and an optional horizontal price-volume bar mode. setTrendViewType picks the display flags,
 * setStock0Data and setTickAmountData derive the vertical price range, and
 * setItemOwlData/setItemData feed rows that initData turns into per-minute spacing. Each trendDraw
 * recomputes priceSpace and then goes through setDrawMkData or setDrawPrice, which call the
 * tick-amount, gradient and line passes in order. While the view is attached, two ValueAnimators
 * resize pointRadius to pulse the latest point; the tick selection arrays and the recorded
 * gradient vertices are state carried between these calls.
 */
package com.talrevex.chart.view.base;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.view.fifth.GlobalLayoutDispatcher;
import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.item.MaxMinReg;
import com.talrevex.chart.item.RFMovingAverage_ma;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.AppUtil;
import com.talrevex.chart.utils.DrawUtil;
import com.talrevex.chart.utils.TrendUtil;
import com.talrevex.chart.view.immediate.CostLine;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Price-to-pixel mapping used throughout: y = linesY.get(0) - (price - lowPrice) * 100 *
 * priceSpace, so lowPrice sits on linesY.get(0) and highPrice on linesY.get(level - 1), and x =
 * drawStartX + minutes-since-open * minuteSpace.
 */
public class ModelTrendView extends ModelBgHandler {
    public static final int LEFT = 1, RIGHT = 0, GONE = -1;
    /**
     * 分價量查價的tick
     */
    float[] tmpSelect;
    /**
     * Each selection array holds {price, volume, bar length in px, bar y}; tmp is the N-day or
     * single-map pick and tmpThree the today pick, both kept across frames until clearSelected or
     * a new hit replaces them.
     */
    float[] tmp = null, tmpThree = null;
    /**
     * ---------------------------- 成員變數 -------------------------------------
     */
    protected Paint paintRiseGradient, paintFallenGradient;
    protected Paint paintRiseLine, paintFallenLine, paintReferenceLine, paintCustomCostLine;
    protected Paint paintAvgLine, paintMa3, paintMa5, paintMk;
    protected Paint paintAmount, paintOpenPrice, paintTickAmountInfoBg;
    protected Paint paintFocusTickAmountTNDays, paintTickAmountNDays;
    protected Paint paintFocusTickAmountToday, paintTickAmountToday;
    protected Paint paintMaxMinBg;
    private Paint paintFlashing;

    /**
     * initRes assigns only riseGradientStartColor and fallGradientEndColor; the other two stay 0,
     * which Android reads as fully transparent, so each fill fades out toward one side of the
     * chart.
     */
    protected int riseGradientStartColor = 0, riseGradientEndColor = 0,
            fallGradientStartColor = 0,
            fallGradientEndColor = 0;
    protected Type trendViewType = Type.個股即時;
    protected boolean showOpenPrice = false;
    /**
     * 是否顯示閃爍點
     */
    protected boolean showFlashing = false;
    /**
     * Status of the previous plotted point while a line is walked; it picks the paint for the next
     * segment and tells when a segment crosses the reference price, and setDrawPrice resets it to
     * None before each pass.
     */
    protected PriceStatus preKPriceStatus = PriceStatus.None;
    /**
     * Pixels per 0.01 of price, set by setPriceSpace before each drawing pass and read by every
     * price-to-y conversion.
     */
    protected float priceSpace;
    protected boolean showMaxMin = true;//是否顯示最高最低價

    /**
     * Both animators only produce a float radius; their update listeners write it into pointRadius
     * and invalidate, which drives the pulsing dot in drawShiningPoint.
     */
    private ValueAnimator circleAnimator, flashingAnimator;//閃爍動畫
    private MaxMinReg mMaxMinReg;
    private boolean showTickAmountInfoBox = false;//顯示分價成交量box
    private int totalVolume = 0;//總量
    /**
     * Lowest price seen by setTickAmountData, used by drawTickAmount as the default selection when
     * nothing is focused; it only takes effect if that exact price is a key of the map being
     * drawn.
     */
    private float tempMinP = Float.MAX_VALUE;
    /**
     * Number of minute slots fitted across the plot when scrolling is enabled; initData divides
     * the usable width by it.
     */
    private float kCount = 65.0f;
    /**
     * minuteSpaceReg keeps a copy of minuteSpace so that updateDate and initDeferred can restore
     * the scrolled spacing instead of recomputing it.
     */
    private float pointRadius = 10, minuteSpaceReg;
    private List<CostLine> allCostLines = new ArrayList<>();
    private List<RFMovingAverage_ma> listMa3 = new ArrayList<>();
    private List<RFMovingAverage_ma> listMa5 = new ArrayList<>();
    private List<RFKbarField> listMk = new ArrayList<>();
    private RFOwlData avgData;
    /**
     * Both indexes start at 1 because drawMaData reads the point at index - 1 and the one at index
     * as a segment.
     */
    private int indexMa5 = 1, indexMa3 = 1;
    private boolean isDrawMa3 = false, isDrawMa5 = false, isDrawMkData = false;
    /**
     * Parallel vertex lists filled by savePathFunc during setDrawMkData and consumed, then
     * cleared, by drawGradient; entries at the same index form one point.
     */
    private List<Float> xCoordinates = new ArrayList<>(), yCoordinates = new ArrayList<>();

    /**
     * Theme colours read by initRes from the resource table; isConvertColor swaps rise and fall
     * wherever the paints use them.
     */
    private int rise = 0, fall = 0, flat = 0, amountColor = 0, tickAmountInfoBg = 0, openPriceColor = 0, avgLineColor = 0, ma3Color = 0, ma5Color = 0, crossLineColor = 0, maxBgColor = 0, minBgColor = 0, timePriceColor = 0;
    private int volumeTitleColor, volumeValueColor;

    public ModelTrendView(Context context) {
        super(context);
        init();
    }

    public ModelTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static void runDeferredInit(ModelTrendView view) {
        view.initDeferred();
    }

    public static void onCircleAnimatorUpdate(ModelTrendView view, ValueAnimator animation) {
        view.updateCircle(animation);
    }

    public static void onFlashingAnimatorUpdate(ModelTrendView view, ValueAnimator animation) {
        view.updateFlashing(animation);
    }

    /**
     * Colours are read before initPaint because the paints copy these ints when they are built.
     * BlurMaskFilter, used for the glowing dot, only renders on a software layer, so the layer
     * type follows showFlashing.
     */
    private void init() {
        volumeTitleColor = ContextCompat.getColor(mContext, R.color.tickAmount_title_text);
        volumeValueColor = ContextCompat.getColor(mContext, R.color.tickAmount_text);
        initRes();
        initPaint();
        if (showFlashing) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        else setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDispatcher(this, 1));
    }

    /**
     * Runs once layout has measured the view: without data nothing can be spaced, and a non-NaN
     * jumpVisibility also skips it. Flashing views are redrawn by the animator anyway, so the
     * explicit redraw is only needed when it is off.
     */
    private void initDeferred() {
        if (itemData == null) return;
        if (!jumpVisibility.isNaN()) return;
        initData(true);
        if (!showFlashing) postInvalidate();
    }

    /**
     * Both animators write the same pointRadius field, so when both run the most recent update
     * from either sets the radius.
     */
    private void updateFlashing(ValueAnimator animation) {
        pointRadius = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private void updateCircle(ValueAnimator animation) {
        pointRadius = (Float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Works out minuteSpace, kBarWidth and maxX from the current width. Without scrolling the
     * whole session fits: width 1000 with margins 40 + 120 over 270 minutes gives 840 / 270 ≈ 3.11
     * px per minute. With scrolling, updateDate true restores the saved spacing and false
     * recomputes it from kCount and saves it.
     */
    private void initData(boolean updateDate) {
        if (haveScroll) {
            if (updateDate) {
                // The test fails only when both values are 0, and copying would change nothing
                // then, so minuteSpace always ends equal to minuteSpaceReg on this path.
                if (minuteSpaceReg != 0.0f || minuteSpace != minuteSpaceReg) {
                    minuteSpace = minuteSpaceReg;
                }
            } else {
                minuteSpaceReg = minuteSpace = (realViewX - leftRightMarge - priceMarge) / kCount;
            }
        } else {
            minuteSpace = (realViewX - leftRightMarge - priceMarge) / total_minutes;
        }
        // Bars take two thirds of a slot, so 3 px per minute gives 2 px bars with a 1 px gap.
        kBarWidth = minuteSpace - minuteSpace / 3;
        if (itemData != null) {
            // showItemCount is the last row index; the drawing loops run up to and including it.
            showItemCount = itemData.getCount() - 1;
            // maxX is the negative total content width (100 rows at 3 px give -300). translateX is
            // set to it only the first time, while maxX is still 0, so later data updates keep the
            // user's scroll position.
            if (maxX == 0) {
                maxX = itemData.getCount() * minuteSpace * -1.0f;
                translateX = maxX;
            } else {
                maxX = itemData.getCount() * minuteSpace * -1.0f;
            }
        }
    }

    /**
     * Called again by setIsConvertColor, so every paint and both animators are rebuilt; colours
     * set earlier through setPaintNdayBar, setPaintTodayBar, setPaintTickAmountInfoBg or
     * initTypeSetting are replaced and must be applied again afterwards.
     */
    private void initPaint() {
        paintFocusTickAmountToday = new Paint();
        paintFocusTickAmountToday.setAntiAlias(true);
        paintFocusTickAmountToday.setDither(true);
        paintFocusTickAmountToday.setStyle(Paint.Style.FILL);
        paintFocusTickAmountToday.setColor(ContextCompat.getColor(mContext, R.color.tickAmount_focus_one));
        paintFocusTickAmountToday.setStrokeWidth(3.0f);

        paintFocusTickAmountTNDays = new Paint();
        paintFocusTickAmountTNDays.setAntiAlias(true);
        paintFocusTickAmountTNDays.setDither(true);
        paintFocusTickAmountTNDays.setStyle(Paint.Style.FILL);
        paintFocusTickAmountTNDays.setColor(ContextCompat.getColor(mContext, R.color.tickAmount_focus_nday));
        paintFocusTickAmountTNDays.setStrokeWidth(3.0f);

        // The glow radius swings between 5 and 20 px, one second each way, forever, starting after
        // a one-second delay.
        flashingAnimator = ValueAnimator.ofFloat(5f, 20f);
        flashingAnimator.setStartDelay(1000);
        flashingAnimator.setDuration(1000);
        flashingAnimator.setRepeatCount(-1);
        flashingAnimator.setRepeatMode(ValueAnimator.REVERSE);

        paintFlashing = new Paint();
        paintFlashing.setAntiAlias(true);
        paintFlashing.setDither(true);
        paintFlashing.setStyle(Paint.Style.FILL_AND_STROKE);

        paintMaxMinBg = new Paint();
        paintMaxMinBg.setAntiAlias(true);
        paintMaxMinBg.setDither(true);
        paintMaxMinBg.setStyle(Paint.Style.STROKE);
        paintMaxMinBg.setStrokeWidth(DrawUtil.dpToPx(mContext, 1));
        paintMaxMinBg.setTextSize(DrawUtil.dpToPx(mContext, textSize));

        paintRiseGradient = new Paint();
        paintRiseGradient.setAntiAlias(true);
        paintRiseGradient.setDither(true);
        paintRiseGradient.setStyle(Paint.Style.FILL);
        // The rise paint takes the fall colour when isConvertColor is set, and the other paints
        // below do the mirror swap.
        paintRiseGradient.setColor(isConvertColor ? fall : rise);
        paintRiseGradient.setAlpha(204);// 0.8 * 255 = 204

        paintRiseLine = new Paint();
        paintRiseLine.setAntiAlias(true);
        paintRiseLine.setDither(true);
        paintRiseLine.setStyle(Paint.Style.FILL);
        paintRiseLine.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintRiseLine.setColor(isConvertColor ? fall : rise);

        paintFallenGradient = new Paint();
        paintFallenGradient.setAntiAlias(true);
        paintFallenGradient.setDither(true);
        paintFallenGradient.setStyle(Paint.Style.FILL);
        paintFallenGradient.setColor(isConvertColor ? rise : fall);
        paintFallenGradient.setAlpha(204);// 0.8 * 255 = 204

        paintFallenLine = new Paint();
        paintFallenLine.setAntiAlias(true);
        paintFallenLine.setDither(true);
        paintFallenLine.setStyle(Paint.Style.FILL);
        paintFallenLine.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintFallenLine.setColor(isConvertColor ? rise : fall);

        paintCustomCostLine = new Paint();
        paintCustomCostLine.setAntiAlias(true);
        paintCustomCostLine.setDither(true);
        paintCustomCostLine.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintCustomCostLine.setStyle(Paint.Style.FILL);

        paintReferenceLine = new Paint();
        paintReferenceLine.setAntiAlias(true);
        paintReferenceLine.setDither(true);
        paintReferenceLine.setStyle(Paint.Style.FILL);
        paintReferenceLine.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintReferenceLine.setColor(flat);

        paintAmount = new Paint();
        paintAmount.setAntiAlias(true);
        paintAmount.setDither(true);
        paintAmount.setStyle(Paint.Style.FILL);
        paintAmount.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintAmount.setColor(amountColor);
        //==========tick amount ========================================
        paintTickAmountToday = new Paint();
        paintTickAmountToday.setAntiAlias(true);
        paintTickAmountToday.setDither(true);
        paintTickAmountToday.setStrokeWidth(DrawUtil.dpToPx(mContext, 1));
        paintTickAmountToday.setColor(ContextCompat.getColor(mContext, R.color.tickAmount_nday));

        paintTickAmountNDays = new Paint();
        paintTickAmountNDays.setAntiAlias(true);
        paintTickAmountNDays.setDither(true);
        paintTickAmountNDays.setStrokeWidth(DrawUtil.dpToPx(mContext, 1));
        paintTickAmountNDays.setColor(ContextCompat.getColor(mContext, R.color.tickAmount_one));

        paintTickAmountInfoBg = new Paint();
        paintTickAmountInfoBg.setAntiAlias(true);
        paintTickAmountInfoBg.setDither(true);
        paintTickAmountInfoBg.setStyle(Paint.Style.FILL);
        paintTickAmountInfoBg.setStrokeWidth(DrawUtil.dpToPx(mContext, 1));
        paintTickAmountInfoBg.setColor(ContextCompat.getColor(mContext, R.color.tickAmount_info_bg));

        // The resource colour set just above is replaced here by the themed value that initRes
        // read.
        paintTickAmountInfoBg.setColor(tickAmountInfoBg);
        //==============================================================
        paintOpenPrice = new Paint();
        paintOpenPrice.setAntiAlias(true);
        paintOpenPrice.setDither(true);
        paintOpenPrice.setStrokeWidth(1f);
        paintOpenPrice.setStyle(Paint.Style.STROKE);
        // Dashes of 8 px drawn and 4 px skipped, used for the open-price line in setDrawLine.
        paintOpenPrice.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
        paintOpenPrice.setColor(openPriceColor);

        paintAvgLine = new Paint();
        paintAvgLine.setAntiAlias(true);
        paintAvgLine.setDither(true);
        paintAvgLine.setStyle(Paint.Style.STROKE);
        paintAvgLine.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintAvgLine.setColor(avgLineColor);

        paintMa3 = new Paint();
        paintMa3.setAntiAlias(true);
        paintMa3.setDither(true);
        paintMa3.setStyle(Paint.Style.STROKE);
        paintMa3.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintMa3.setColor(ma3Color);

        paintMa5 = new Paint();
        paintMa5.setAntiAlias(true);
        paintMa5.setDither(true);
        paintMa5.setStyle(Paint.Style.STROKE);
        paintMa5.setStrokeWidth(Utils.dpToPixel(1.5f, mContext));
        paintMa5.setColor(ma5Color);

        paintMk = new Paint();
        paintMk.setAntiAlias(true);
        paintMk.setDither(true);
        paintMk.setStyle(Paint.Style.FILL);
        paintMk.setColor(rise);
        paintMk.setAlpha(204);// 0.8 * 255 = 204

        // The circle animator starts from whatever pointRadius holds at this moment, so after a
        // rebuild in setIsConvertColor it can start from a radius the previous animation left
        // behind.
        circleAnimator = ValueAnimator.ofFloat(pointRadius, 20f);
        circleAnimator.setStartDelay(1000);
        circleAnimator.setDuration(2000);
        circleAnimator.setRepeatCount(-1);
        circleAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * Each colour comes from the inherited resource lookup under a ChartResKey and is cast to int;
     * only the two gradient endpoints that follow rise and fall are derived here.
     */
    private void initRes() {
        rise = (int) resource.getResource(ChartResKey.getter(Key.color漲), "color");
        fall = (int) resource.getResource(ChartResKey.getter(Key.color跌), "color");
        flat = (int) resource.getResource(ChartResKey.getter(Key.color平盤), "color");
        amountColor = (int) resource.getResource(ChartResKey.getter(Key.color即時量bar), "color");
        tickAmountInfoBg = (int) resource.getResource(ChartResKey.getter(Key.個股價量_分價量查價框_背景色), "color");
        openPriceColor = (int) resource.getResource(ChartResKey.getter(Key.color小報價開盤線), "color");
        avgLineColor = (int) resource.getResource(ChartResKey.getter(Key.color即時均線色), "color");
        ma3Color = (int) resource.getResource(ChartResKey.getter(Key.colorMa3), "color");
        ma5Color = (int) resource.getResource(ChartResKey.getter(Key.colorMa5), "color");
        crossLineColor = (int) resource.getResource(ChartResKey.getter(Key.color即時圖查價線), "color");
        maxBgColor = (int) resource.getResource(ChartResKey.getter(Key.color即時最高價背景), "color");
        minBgColor = (int) resource.getResource(ChartResKey.getter(Key.color即時最低價背景), "color");
        timePriceColor = (int) resource.getResource(ChartResKey.getter(Key.color即時最高最低價文字), "color");
        riseGradientStartColor = rise;
        fallGradientEndColor = fall;
    }

    /**
     * Applies per-type display flags and session times. Only the flags named in a case are
     * written, so others keep the values from earlier calls or field defaults. level comes from
     * the enum and decides which linesY entry is the top line. The third setTimes argument is
     * written as hours * 60 + minutes, e.g. 8 * 60 + 45 = 525 for 08:45.
     */
    private void initTypeSetting() {
        level = trendViewType.level;
        switch (trendViewType) {
            case 指數即時:
                limitMaxHour = 15;
                is美股 = "一般";
                priceIsInteger = false;// 指數可能有小數位
                showMidLine = true;
                showAvgLine = true;
                showTimeDivider = true;
                showFlashing = true;
                setTimes(270, new String[]{"09", "10", "11", "12", "13", "14"}, 9 * 60);
                break;
            case 台指即時:
                limitMaxHour = 15;
                is美股 = "一般";
                priceIsInteger = true;
                showMidLine = true;
                showAvgLine = true;
                showTimeDivider = true;
                showFlashing = true;
                setTimes(300, new String[]{"0900", "1000", "1100", "1200", "1300", "1400"}, 8 * 60 + 45);
                break;
            case 指數簡易即時_對切:
                limitMaxHour = 15;
                is美股 = "一般";
                timeFormat = "%02d";
                showTimeDivider = true;
                setTimes(270, new String[]{"09", "10", "11", "12", "13", "14"}, 9 * 60);
                break;
            case 指數簡易即時_相對:
                limitMaxHour = 15;
                is美股 = "一般";
                isRelativeMode = true;
                timeFormat = "%02d";
                haveColor = false;
                showTimeDivider = true;
                setTimes(270, new String[]{"09", "10", "11", "12", "13", "14"}, 9 * 60);
                break;
            case 個股即時:
                limitMaxHour = 15;
                is美股 = "一般";
                showMidLine = true;
                showTimeDivider = true;
                showFlashing = true;
                isRelativeMode = false;
                showAvgLine = true;
                setTimes(270, new String[]{"0900", "1000", "1100", "1200", "1300", "1400"}, 9 * 60);
                break;
            case 興櫃即時:
                limitMaxHour = 15;
                is美股 = "一般";
                showMidLine = true;
                showTimeDivider = true;
                showFlashing = true;
                isRelativeMode = false;
                showAvgLine = true;
                setTimes(360, new String[]{"0900", "1000", "1100", "1200", "1300", "1400", "1500"}, 9 * 60);
                break;
            // The price-volume type calls no setTimes, hides the minute volume bars and sets the
            // border and amount paints to colour 0, i.e. transparent; prices are drawn as
            // horizontal bars by setDrawTickAmount instead.
            case 個股價量:
                limitMaxHour = 15;
                is美股 = "一般";
                showAvgLine = true;
                showMaxMin = false;
                showFlashing = false;
                haveColor = false;
                showTickAmount = true;
                isShowAmount = false;
                paintBorder.setColor(0);
                paintAmount.setColor(0);
                break;
            // Compact quote layouts hide the time axis, grid dividers and high/low labels, draw
            // the dashed open-price line and use a thinner 1 dp average line.
            case 個股小報價:
                limitMaxHour = 15;
                is美股 = "一般";
                showTime(false);
                showMidLine = false;
                showTimeDivider = false;
                showFlashing = false;
                isRelativeMode = false;
                showAvgLine = true;
                showOpenLine = true;
                showMaxMin = false;
                isShowAmount = false;
                havePriceBg = false;
                showOpenPrice = true;
                setTextSize(11);
                paintAvgLine.setStrokeWidth(Utils.dpToPixel(1f, mContext));
                break;
            case 興櫃小報價:
                limitMaxHour = 15;
                is美股 = "一般";
                setTimes(360, new String[]{"0900", "1000", "1100", "1200", "1300", "1400", "1500"}, 9 * 60);
                showTime(false);
                showMidLine = false;
                showTimeDivider = false;
                showFlashing = false;
                isRelativeMode = false;
                showAvgLine = true;
                showOpenLine = true;
                showMaxMin = false;
                isShowAmount = false;
                havePriceBg = false;
                showOpenPrice = true;
                setTextSize(11);
                paintAvgLine.setStrokeWidth(Utils.dpToPixel(1f, mContext));
                break;
            // US sessions set limitMaxHour to 16 and use a 09:30 start (9 * 60 + 30 = 570), while
            // the other markets here use 15.
            case 美股即時:
                is美股 = "美股夏令";
                showMidLine = true;
                showTimeDivider = true;
                showFlashing = true;
                isRelativeMode = false;
                showAvgLine = true;
                setTimes(390, new String[]{"0930", "1030", "1130", "1230", "1330", "1430", "1530"}, 9 * 60 + 30);
                limitMaxHour = 16;
                break;
            case 美股小報價:
                is美股 = "美股夏令";
                setTimes(390, new String[]{"0930", "1030", "1130", "1230", "1330", "1430", "1530"}, 9 * 60 + 30);
                limitMaxHour = 16;
                showTime(false);
                showMidLine = false;
                showTimeDivider = false;
                showFlashing = false;
                isRelativeMode = false;
                showAvgLine = true;
                showOpenLine = true;
                showMaxMin = false;
                isShowAmount = false;
                havePriceBg = false;
                showOpenPrice = true;
                setTextSize(11);
                paintAvgLine.setStrokeWidth(Utils.dpToPixel(1f, mContext));
                break;
        }
        // Only schedules a redraw; the spacing is recomputed by initData on the next data or
        // measure call.
        postInvalidate();
    }

    /**
     * update new data 資料異動 更新api
     *
     * @param data 新資料
     */
    public void setItemData(ArrayList<String> data) {
        // Appends one row to the existing dataset and does nothing before setItemOwlData has
        // supplied one. initData(false) then recomputes spacing, which in scroll mode resets
        // minuteSpace to the kCount-based width.
        if (itemData == null) return;
        itemData.addItem(data);
        initData(false);
        if (!showFlashing) postInvalidate();
    }

    /**
     * 更新頁面資料
     */
    @Override
    public void updateDate() {
        // The current spacing is saved into minuteSpaceReg before initData(true) so that a refresh
        // keeps the scrolled spacing.
        super.updateDate();
        minuteSpaceReg = minuteSpace;
        initData(true);
        postInvalidate();
    }

    @Override
    public void clearDraw() {
        // Drops tick, average, MA and gradient state before the base clear; listMk and the cost
        // lines are not touched here.
        tickAmountData = null;
        tickAmountData2 = null;
        tickAmountDataSum = null;
        avgData = null;
        listMa3.clear();
        listMa5.clear();
        xCoordinates.clear();
        yCoordinates.clear();
        super.clearDraw();
    }

    /**
     * 清理分價量資料
     */
    public void clearSelected() {
        // -5 for focusLineY is the no-focus value; drawTickAmount ignores the hit test while it is
        // set.
        tmpSelect = null;
        tmp = null;
        tmpThree = null;
        focusLineY = -5;
    }

    public boolean isShowTickAmountInfoBox() {
        return showTickAmountInfoBox;
    }

    /**
     * 加入window時啟動動畫
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimators();
    }

    /**
     * Listeners are removed before adding so that repeated attach or colour switches never stack
     * several update listeners on one animator. The circle animator always runs, while the
     * flashing one runs only if showFlashing was set before this call.
     */
    private void startAnimators() {
        if (showFlashing) {
            flashingAnimator.removeAllUpdateListeners();
            flashingAnimator.addUpdateListener(new AnimatorUpdateDispatcher(0, this));
            flashingAnimator.start();
        }
        circleAnimator.removeAllUpdateListeners();
        circleAnimator.addUpdateListener(new AnimatorUpdateDispatcher(1, this));
        circleAnimator.start();
    }

    /**
     * 將view從window中移除時,取消動畫
     */
    @Override
    public void onDetachedFromWindow() {
        // Cancelling on detach stops animation frames from invalidating a view that is off screen;
        // onAttachedToWindow starts them again.
        super.onDetachedFromWindow();
        flashingAnimator.cancel();
        circleAnimator.cancel();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width can change on measure, so spacing is recomputed whenever data is present.
        if (itemData != null) initData(false);
    }

    public void setAvgData(RFOwlData avgData) {
        this.avgData = avgData;
        // A null or empty average set is stored but does not trigger a redraw.
        if (avgData != null && avgData.getCount() > 0) postInvalidate();
    }

    public void setCustomCostLine(List<CostLine> lines) {
        // The list contents are copied into the view's own list, so the caller can later change
        // its list without affecting what is drawn.
        allCostLines.clear();
        allCostLines.addAll(lines);
        postInvalidate();
    }

    /**
     * Animators are cancelled before initPaint replaces them, and restarted only when attached;
     * otherwise onAttachedToWindow starts the new ones.
     */
    public void setIsConvertColor(boolean isConvertColor) {
        this.isConvertColor = isConvertColor;
        flashingAnimator.cancel();
        circleAnimator.cancel();
        initRes();
        initPaint();
        if (ViewCompat.isAttachedToWindow(this)) {
            startAnimators();
        }
    }

    public void setIsDrawMa3(boolean isDrawMa3) {
        this.isDrawMa3 = isDrawMa3;
    }

    public void setIsDrawMa5(boolean isDrawMa5) {
        this.isDrawMa5 = isDrawMa5;
    }

    public void setIsDrawMkData(boolean isDrawMkData) {
        this.isDrawMkData = isDrawMkData;
    }

    @Override
    public void setItemOwlData(RFOwlData trends) {
        // Assigns the field before the base call so both levels see the same dataset. Before the
        // first layout (realViewX 0) spacing is left to onMeasure and initDeferred; otherwise maxX
        // is zeroed so initData resets translateX to the new content width.
        itemData = trends;
        super.setItemOwlData(itemData);
        if (this.realViewX != 0) {
            maxX = 0;
            minuteSpace = minW;
            initData(false);
            if (!showFlashing) postInvalidate();
        }
    }

    /**
     * Points are appended, not replaced, so clearDraw must run before loading a new series or old
     * and new points mix.
     */
    public void setMa3Data(List<RFMovingAverage_ma> ma3) {
        listMa3.addAll(ma3);
    }

    public void setMa5Data(List<RFMovingAverage_ma> ma5) {
        listMa5.addAll(ma5);
    }

    public void setMinMidMaxPrice(float ref, float highPrice, float lowPrice) {
        setOpenPrice(ref, highPrice, lowPrice);
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, so later edits to that list
     * show on the next draw.
     */
    public void setMkData(List<RFKbarField> mkData) {
        listMk = mkData;
        postInvalidate();
    }

    /**
     * 無當日均量線不需要呼叫
     *
     * @param todayColor     當日量線顏色
     * @param focusTodayLine 查價時當日量線顏色
     */
    public void setPaintNdayBar(int todayColor, int focusTodayLine) {
        this.paintTickAmountToday.setColor(todayColor);
        this.paintFocusTickAmountTNDays.setColor(focusTodayLine);
    }

    /**
     * 分價量查訊時框顏色
     */
    public void setPaintTickAmountInfoBg(int color) {
        paintTickAmountInfoBg.setColor(color);
    }

    /**
     * 無 五日均量 需要呼叫
     */
    public void setPaintTodayBar(int todayBarColor, int focusNday) {
        this.paintTickAmountNDays.setColor(todayBarColor);
        this.paintFocusTickAmountToday.setColor(focusNday);
    }

    /**
     * 分價量查價時數值文字顏色, 和舊有的查價式標題不同
     *
     * @param titleColor 標題文字顏色
     * @param textColor  內容文字顏色
     */
    public void setPaintVolume(int titleColor, int textColor) {
        volumeTitleColor = titleColor;
        volumeValueColor = textColor;
    }

    /**
     * Stamps the previous day's last value at "0900" and puts it first, so drawMaData draws its
     * first segment from that point to the day's first MA value. The passed object itself is
     * modified.
     */
    public void setPreDayLastMa3Data(RFMovingAverage_ma ma3) {
        ma3.hhmm = "0900";
        listMa3.add(0, ma3);
    }

    public void setPreDayLastMa5Data(RFMovingAverage_ma ma5) {
        ma5.hhmm = "0900";
        listMa5.add(0, ma5);
    }

    /**
     * Derives the vertical price range from the quote. A non-trading tick clears the line data and
     * uses ±0.5% of ref (ref 100 gives 100.5 and 99.5). Bull/bear mode uses max and min. Other
     * cases use the TrendUtil range per type. Stock types are then clamped to max/min before
     * setOpenPrice.
     */
    public void setStock0Data(RFStock0Data stock0Data) {
        if (stock0Data == null) return;
        this.stock0Data = stock0Data;
        try {
            float newHighPrice, newLowPrice;
            if (AppUtil.isNonTradingTick(stock0Data)) {
                itemData = null;
                newHighPrice = this.stock0Data.ref * 1.005f;
                newLowPrice = this.stock0Data.ref * 0.995f;
                // In price-volume mode the range is centred on the midpoint of max and min and
                // passed through the four-argument overload, leaving setTickAmountData to widen it
                // later.
                if (trendViewType == Type.個股價量) {
                    setOpenPrice(this.stock0Data.ref, (this.stock0Data.max + this.stock0Data.min) / 2, this.stock0Data.max, this.stock0Data.min);
                    return;
                }
            } else if (isBullBear) {
                newHighPrice = this.stock0Data.max;
                newLowPrice = this.stock0Data.min;
            } else {
                float diff = TrendUtil.getMaxAbsDiff(this.stock0Data.high, this.stock0Data.low, this.stock0Data.ref);//震幅
                // Price-volume mode returns early without a range here; setTickAmountData sets it
                // from the traded prices.
                if (trendViewType == Type.個股價量) {
                    return;
                } else if (trendViewType == Type.個股小報價) {
                    // The compact quote pads the range by 0.1% each way and snaps each bound
                    // outward onto a valid tick so the axis ends on tradable prices.
                    newHighPrice = (this.stock0Data.ref + diff) * 1.001f;
                    if (!TrendUtil.isTickAligned(newHighPrice)) newHighPrice = TrendUtil.getNextTick(newHighPrice);
                    newLowPrice = (this.stock0Data.ref - diff) * 0.999f;
                    if (!TrendUtil.isTickAligned(newLowPrice)) newLowPrice = TrendUtil.getPrevTick(newLowPrice);
                } else if (trendViewType.is個股) {
                    newHighPrice = TrendUtil.getUpperLimit(this.stock0Data.ref, diff, this.stock0Data.max);
                    newLowPrice = TrendUtil.getLowerLimit(this.stock0Data.ref, diff, this.stock0Data.min);
                } else {
                    // 依震幅相對昨收的百分比, 取整到 1% 計算上下界
                    float watermark = diff / this.stock0Data.ref;//震幅
                    // The range is rounded to whole percent of ref. With ref 100 and diff 2.3 the
                    // ratio is 0.023 and t is 2; a non-zero remainder rounds up to 1.03, giving
                    // 103 and 97, otherwise t is kept, giving 102 and 98. Ratios up to 0.5% fall
                    // back to ±0.5%.
                    if (watermark > 0.005f) {
                        int t = (int) (watermark * 100);
                        if (TrendUtil.toCents(diff) % TrendUtil.toCents(this.stock0Data.ref) != 0)
                            watermark = (t + 1) / 100f + 1;
                        else
                            watermark = t / 100f + 1;
                        newHighPrice = this.stock0Data.ref * watermark;
                    } else {
                        newHighPrice = this.stock0Data.ref * 1.005f;
                    }
                    watermark = diff / this.stock0Data.ref;
                    if (watermark > 0.005f) {
                        int t = (int) (watermark * 100);
                        if (TrendUtil.toCents(diff) % TrendUtil.toCents(this.stock0Data.ref) != 0)
                            watermark = 1 - (t + 1) / 100f;
                        else
                            watermark = 1 - t / 100f;
                        newLowPrice = this.stock0Data.ref * watermark;
                    } else {
                        newLowPrice = this.stock0Data.ref * 0.995f;
                    }
                }
            }
            // Only regular domestic stock types also get setBullBearBuySell; US and 興櫃 stocks are
            // clamped to max/min without it, and the other types are not clamped.
            if (trendViewType.is個股 && !is美股.contains("美股") && !trendViewType.is興櫃) {
                setBullBearBuySell(stock0Data.max, stock0Data.min);
                if (newHighPrice > stock0Data.max) newHighPrice = stock0Data.max;
                if (newLowPrice < stock0Data.min) newLowPrice = stock0Data.min;
            } else if (trendViewType.is個股 && (is美股.contains("美股") || trendViewType.is興櫃)) {
                if (newHighPrice > stock0Data.max) newHighPrice = stock0Data.max;
                if (newLowPrice < stock0Data.min) newLowPrice = stock0Data.min;
            }
            setOpenPrice(this.stock0Data.ref, newHighPrice, newLowPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tick maps and their per-price sum, then widens high/low to cover every traded
     * price. For example, a quote range of 99–101 with a trade at 102 gives high 102, low 99 and
     * centre 100.5. totalVolume is the sum later used for percentages in drawTickValue. Without a
     * quote the maps are stored but no range is set.
     */
    public void setTickAmountData(Map<Float, Long> data, Map<Float, Long> data2) {
        tickAmountData = data;
        tickAmountData2 = data2;
        tickAmountDataSum = getSumTickAmountData(data, data2);
        if (stock0Data == null) return;
        if (AppUtil.isNonTradingTick(stock0Data)) {
            postInvalidate();
            return;
        }
        float highPrice = this.stock0Data.high;
        float lowPrice = this.stock0Data.low;
        if (showTickAmount) {
            if (tickAmountData == null) return;
            totalVolume = 0;
            tempMinP = Float.MAX_VALUE;
            // Single mode reads only the first map; dual mode reads the merged map and needs both
            // the second map and the sum to exist.
            if (isSingleTickAmount) {
                for (float p : tickAmountData.keySet()) {
                    long nTV = tickAmountData.get(p);
                    totalVolume += nTV;
                    if (lowPrice > p) lowPrice = p;
                    if (highPrice < p) highPrice = p;
                }
            } else if (tickAmountData2 != null && tickAmountDataSum != null) {
                for (float p : tickAmountDataSum.keySet()) {
                    long nTV = tickAmountDataSum.get(p);
                    totalVolume += nTV;
                    if (lowPrice > p) lowPrice = p;
                    if (highPrice < p) highPrice = p;
                }
            }
            // tempMinP is the widened low, which can be the quote low rather than a traded price.
            tempMinP = lowPrice;
            setOpenPrice(this.stock0Data.ref, (highPrice + lowPrice) / 2, highPrice, lowPrice);
            postInvalidate();
        }
    }

    public void setTrendViewType(Type trendViewType) {
        this.trendViewType = trendViewType;
        initTypeSetting();
    }

    /**
     * Switches to a software layer whatever isShow is; the flashing animator only starts if this
     * runs before the view is attached.
     */
    public void showFlashing(boolean isShow) {
        showFlashing = isShow;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void showMaxMinPrice(boolean isShow) {
        showMaxMin = isShow;
    }

    /**
     * Toggling the info box drops the current selection so no stale box is drawn.
     */
    public void showTickAmountInfoBox(boolean isShow) {
        showTickAmountInfoBox = isShow;
        clearSelected();
    }

    @Override
    public void trendDraw(Canvas canvas) {
        super.trendDraw(canvas);
        if (isDrawMkData) {
            setPriceSpace();
            setDrawMkData(canvas);
        } else {
            if (itemData == null && tickAmountData == null && tickAmountData2 == null && tickAmountDataSum == null)
                return;
            if (itemData == null) return;
            try {
                setPriceSpace();
                setDrawPrice(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes a segment built by drawGradient and fills it with a vertical gradient from the top
     * line to the bottom line. "red" and "green" pick the rise or fall endpoints; any other value
     * leaves both colours 0, i.e. transparent. The paintMk shader is replaced on every call.
     */
    private void closeAndDrawPath(Canvas canvas, Path pathGradient, String gradientColor) {
        //最後封閉
        pathGradient.close();
        // 漸層色彩
        int[] mGradients = new int[2];
        if ("red".equals(gradientColor)) {
            mGradients = new int[]{riseGradientStartColor, riseGradientEndColor};
        } else if ("green".equals(gradientColor)) {
            mGradients = new int[]{fallGradientStartColor, fallGradientEndColor};
        }
        //以線性漸層來畫
        LinearGradient pgg = new LinearGradient(drawStartX, linesY.get(level - 1), drawStartX, linesY.get(0), mGradients, null, Shader.TileMode.CLAMP);
        paintMk.setShader(pgg);
        //畫圖
        canvas.drawPath(pathGradient, paintMk);
    }

    /**
     * 建立從 y1 到昨收價位置的矩形區域
     */
    private Path createGradientPath(float x1, float y1) {
        // y2 is the reference price's y, so the rectangle spans from drawStartX to x1 and from y1
        // to the reference line. setDrawGradient subtracts it to keep only the fill beyond the
        // reference.
        float y2 = linesY.get(0) - (referencePrice - lowPrice) * priceSpace * 100;
        Path pathGradient = new Path();
        pathGradient.moveTo(drawStartX, y1);
        pathGradient.lineTo(x1, y1);
        pathGradient.lineTo(x1, y2);
        pathGradient.lineTo(drawStartX, y2);
        pathGradient.close();
        return pathGradient;
    }

    /**
     * 閃爍點drawCircle
     */
    private void drawShiningPoint(Canvas canvas, float x, float y) {
        // The dot is drawn only while the session is open: US stops at a last time of "1600", 興櫃即時
        // at "1459", 台指即時 at "1345", and other non-興櫃 types after 1325. The last time must be
        // numeric for parseInt.
        if (!showFlashing) return;
        if (itemData.getData() == null) return;
        if (is美股.contains("美股")) {
            if ("1600".equals(itemData.getDate(itemData.getData().size() - 1)))
                return;
        } else if (!trendViewType.is興櫃) {
            if (Integer.parseInt(itemData.getDate(itemData.getData().size() - 1)) > 1325 && trendViewType != Type.台指即時)
                return;
            if ("1345".equals(itemData.getDate(itemData.getData().size() - 1)) && trendViewType == Type.台指即時)
                return;
        } else {
            if ("1459".equals(itemData.getDate(itemData.getData().size() - 1)) && trendViewType == Type.興櫃即時)
                return;
        }
        // The colour follows the last close against the reference: a blurred outer circle with the
        // animated radius, then a solid 7 px centre. The glow and dot colours for rising and
        // falling are swapped between US and other markets.
        if (itemData.getClose(itemData.getData().size() - 1) == referencePrice) {
            paintFlashing.setColor(Integer.MAX_VALUE);
            paintFlashing.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
            canvas.drawCircle(x, y, pointRadius, paintFlashing);
            paintFlashing.setColor(Color.WHITE);
            paintFlashing.setMaskFilter(null);
            canvas.drawCircle(x, y, 7, paintFlashing);
        } else if (itemData.getClose(itemData.getData().size() - 1) > referencePrice) {
            paintFlashing.setColor(is美股.contains("美股") ? 1725098662 : 2145467195);
            paintFlashing.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
            canvas.drawCircle(x, y, pointRadius, paintFlashing);
            paintFlashing.setColor(is美股.contains("美股") ? -13522639 : -2016453);
            paintFlashing.setMaskFilter(null);
            canvas.drawCircle(x, y, 7, paintFlashing);
        } else {
            paintFlashing.setColor(!is美股.contains("美股") ? 1725098662 : 2145467195);
            paintFlashing.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
            canvas.drawCircle(x, y, pointRadius, paintFlashing);
            paintFlashing.setColor(!is美股.contains("美股") ? -13522639 : -2016453);
            paintFlashing.setMaskFilter(null);
            canvas.drawCircle(x, y, 7, paintFlashing);
        }
    }

    /**
     * 繪製分價量的線段
     *
     * @param isTodayPaint 是否為當日用
     * @return 查價資訊被點中時的資訊
     */
    private float[] drawTickAmount(Canvas canvas, Map<Float, Long> tickData, Paint paint, boolean isTodayPaint) {
        // Draws one horizontal bar per price key, amountSpace * volume long from drawStartX at the
        // price's y. Iteration order of the map does not matter because every bar is drawn.
        if (tickData == null) return null;
        boolean haveSelect = false;
        for (float p : tickData.keySet()) {
            long nTV = tickData.get(p);
            float startX, startY, endY;
            startX = drawStartX;
            endY = startY = linesY.get(0) - (p - lowPrice) * 100 * priceSpace;
            // Hit test: a bar is selected when focusLineY lies within 4/5 of the stroke width of
            // its y, the info box is on, and a focus exists; -5 means no focus.
            if (startY - paintTickAmountNDays.getStrokeWidth() * 4 / 5 <= focusLineY && startY + paintTickAmountNDays.getStrokeWidth() * 4 / 5 >= focusLineY && showTickAmountInfoBox && focusLineY != -5) {
                if (isTodayPaint) tmpThree = new float[]{p, nTV, amountSpace * nTV, startY};
                else tmp = new float[]{p, nTV, amountSpace * nTV, startY};
            }
            // On the today pass, a selection is kept only if today's map has the price chosen by
            // the N-day pass (tmpSelect[0]); otherwise tmpThree is cleared below.
            if (isTodayPaint && tmpSelect != null) {
                if (tmpSelect[0] == p) {
                    haveSelect = true;
                }
            }
            canvas.drawLine(startX, startY, startX, endY, paint);
            canvas.drawLine(startX, startY, drawStartX + amountSpace * nTV, endY, paint);
        }
        // With nothing selected yet, the lowest traded price becomes the default selection, but
        // only when it is an exact key of this map.
        if (showTickAmountInfoBox && tmp == null && !isTodayPaint && tickData.containsKey(tempMinP))
            return tmp = new float[]{tempMinP, tickData.get(tempMinP), amountSpace * tickData.get(tempMinP), linesY.get(0) - (tempMinP - lowPrice) * 100 * priceSpace};
        if (showTickAmountInfoBox && tmpThree == null && isTodayPaint && tickData.containsKey(tempMinP))
            tmpThree = new float[]{tempMinP, tickData.get(tempMinP), amountSpace * tickData.get(tempMinP), linesY.get(0) - (tempMinP - lowPrice) * 100 * priceSpace};
        if (isTodayPaint && !haveSelect) tmpThree = null;
        if (isTodayPaint) return tmpThree;
        else return tmp;
    }

    /**
     * Redraws one selected bar over the normal ones using the stored y and length.
     */
    private void drawTickAmount(Canvas canvas, float[] points, float drawStartX, Paint paint) {
        if (points == null) return;
        canvas.drawLine(drawStartX, points[3], drawStartX + points[2], points[3], paint);
    }

    /**
     * 繪製分價量查價文字
     */
    private void drawTickValue(Canvas canvas, float[] points) {
        if (points == null) return;
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(DrawUtil.dpToPx(mContext, 14));
        textPaint.setColor(volumeTitleColor);
        ModelChartSetting.Style.applyTextStyle(textPaint);
        // Share of total volume, e.g. 250 of 5000 lots gives 5.00%; with totalVolume 0 the float
        // division prints Infinity or NaN.
        float tmpP = points[1] * 100f / totalVolume;
        String newPrice = String.format("%.2f", points[0]);
        String newVolume = String.format("%s(%.2f%%)", (int) points[1], tmpP);
        float valueWidth = textPaint.measureText("成交張數: " + newVolume);
        float nameWidth = textPaint.measureText("成交張數: ");
        // A selected bar in the lower half puts the box at the top right; otherwise the box sits
        // 60 dp above drawStartY, so it does not cover the bar. The box width comes from the
        // volume line's text.
        if (points[3] > viewY / 2) {
            float top = DrawUtil.dpToPx(mContext, 60);
            canvas.drawRect(drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 10), DrawUtil.dpToPx(mContext, 5), drawEndX, DrawUtil.dpToPx(mContext, 5) + top, paintTickAmountInfoBg);

            canvas.drawText("成交價格: ", drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5), top - DrawUtil.dpToPx(mContext, 30), textPaint);
            canvas.drawText("成交張數: ", drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5), top - DrawUtil.dpToPx(mContext, 10), textPaint);
            textPaint.setColor(volumeValueColor);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(newPrice, drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5) + nameWidth, top - DrawUtil.dpToPx(mContext, 30), textPaint);

            canvas.drawText(newVolume, drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5) + nameWidth, top - DrawUtil.dpToPx(mContext, 10), textPaint);

        } else {
            float top = drawStartY - DrawUtil.dpToPx(mContext, 60);
            textPaint.setColor(volumeTitleColor);
            canvas.drawRect(drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 10), drawStartY - DrawUtil.dpToPx(mContext, 5), drawEndX, top - DrawUtil.dpToPx(mContext, 5), paintTickAmountInfoBg);

            canvas.drawText("成交價格: ", drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5), top + DrawUtil.dpToPx(mContext, 20), textPaint);
            canvas.drawText("成交張數: ", drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5), top + DrawUtil.dpToPx(mContext, 40), textPaint);
            textPaint.setColor(volumeValueColor);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(newPrice, drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5) + nameWidth, top + DrawUtil.dpToPx(mContext, 20), textPaint);
            canvas.drawText(newVolume, drawEndX - valueWidth - DrawUtil.dpToPx(mContext, 5) + nameWidth, top + DrawUtil.dpToPx(mContext, 40), textPaint);
        }
    }

    private void drawAmount(Canvas canvas, ArrayList<String> tmp, float focusPositionLeft, float focusPosition, RFOwlData itemData) {
        if (!isShowAmount) return;
        // Each volume bar is 0.8 of a minute slot wide, ends at the point's x and rises from
        // amountStartY by amount * amountSpace; isShowAmount off skips it.
        float width = focusPosition - minuteSpace * 0.8f;
        //drawRect(X,TOP,RIGHT,BOTTOM,..)
        float top = amountStartY - itemData.getAmount(tmp) * amountSpace;

        canvas.drawRect(width, top, focusPosition, amountStartY, paintAmount);
    }

    private void drawCustomCostLines(Canvas canvas) {
        for (CostLine line : allCostLines) {
            paintCustomCostLine.setColor(0);
        }
    }

    /**
     * 依昨收分界, 分段填滿走勢下方的漸層區域
     */
    private void drawGradient(Canvas canvas, float maxY) {
        // Walks the recorded vertices and splits the fill wherever the line crosses maxY, the
        // reference y. y grows downward, so a point above the reference has nextY < maxY and its
        // segment is "red" (rise). Leaving the below-reference side closes the previous segment as
        // "green".
        if (xCoordinates.size() > 0) {
            float preX = xCoordinates.get(0);
            //X尾部的位置
            float lastX = xCoordinates.get(xCoordinates.size() - 1);
            Path pathGreen = new Path();
            pathGreen.reset();
            pathGreen.moveTo(preX, maxY);
            float preY = maxY;
            for (int i = 0; i < yCoordinates.size(); i++) {
                float nextX = xCoordinates.get(i);
                float nextY = yCoordinates.get(i);
                if (nextY < maxY && preY >= maxY) {
                    pathGreen.lineTo(nextX, maxY);
                    closeAndDrawPath(canvas, pathGreen, "green");
                    pathGreen.reset();// 軌跡重置
                    pathGreen.moveTo(preX, maxY);
                } else if (nextY >= maxY && preY < maxY) {
                    // Dropping back to or below the reference closes the rising segment; each new
                    // segment restarts on the reference line at the previous vertex.
                    pathGreen.lineTo(nextX, maxY);
                    closeAndDrawPath(canvas, pathGreen, "red");
                    pathGreen.reset();// 軌跡重置
                    pathGreen.moveTo(preX, maxY);
                }
                pathGreen.lineTo(nextX, nextY);
                preX = nextX;
                preY = nextY;
            }
            // The last open segment is closed on the reference line and coloured by the side of
            // its final point.
            pathGreen.lineTo(lastX, maxY);
            //最後封閉
            if (preY < maxY) {
                closeAndDrawPath(canvas, pathGreen, "red");
            } else {
                closeAndDrawPath(canvas, pathGreen, "green");
            }
            // Vertices are cleared after use so the next pass records a fresh set.
            xCoordinates.clear();
            yCoordinates.clear();
        }
    }

    private void drawMaData(Canvas canvas, String maType, int pointIndex) {
        // Only the index of the type being drawn is checked. The index moves only when the
        // previous point's minute equals pointIndex, so the lists must be time-ordered and the
        // indexes reset to 1 before each pass.
        if ("Ma3".equals(maType) ? indexMa3 >= listMa3.size() : indexMa5 >= listMa5.size()) return;
        RFMovingAverage_ma pre = null, next = null, ma5Pre = null, ma5Next = null;
        if ("Ma3".equals(maType)) pre = listMa3.get(indexMa3 - 1);
        if ("Ma3".equals(maType)) next = listMa3.get(indexMa3);
        if (!"Ma3".equals(maType)) ma5Pre = listMa5.get(indexMa5 - 1);
        if (!"Ma3".equals(maType)) ma5Next = listMa5.get(indexMa5);
        int preTime = Integer.parseInt("Ma3".equals(maType) ? pre.hhmm : ma5Pre.hhmm);
        int nextTime = Integer.parseInt("Ma3".equals(maType) ? next.hhmm : ma5Next.hhmm);
        // "0930" becomes 9 * 60 + 30 = 570, and subtracting init_minutes (540 for a 09:00 open)
        // gives offset 30, the same slot index used for the price line.
        preTime = preTime / 100 * 60 + preTime % 100;
        preTime = preTime - init_minutes;
        nextTime = nextTime / 100 * 60 + nextTime % 100;
        nextTime = nextTime - init_minutes;
        float preValue = 0.0f;
        float nextValue = 0.0f;
        if (preTime == pointIndex) {
            preValue = Float.parseFloat("Ma3".equals(maType) ? pre.ma : ma5Pre.ma5);
            nextValue = Float.parseFloat("Ma3".equals(maType) ? next.ma : ma5Next.ma5);
            // MA values go through the same price-to-y mapping as the price line so both share one
            // axis.
            preValue = (preValue - lowPrice) * 100;
            nextValue = (nextValue - lowPrice) * 100;
            preValue = linesY.get(0) - preValue * priceSpace;
            nextValue = linesY.get(0) - nextValue * priceSpace;
            canvas.drawLine(drawStartX + (preTime * minuteSpace)
                    , preValue, drawStartX + (nextTime * minuteSpace)
                    , nextValue, "Ma3".equals(maType) ? paintMa3 : paintMa5);
            if ("Ma3".equals(maType)) indexMa3++;
            else indexMa5++;
        }
    }

    /**
     * 記錄漸層區域的頂點
     */
    private void savePathFunc(float startX, float startY) {
        xCoordinates.add(startX);
        yCoordinates.add(startY);
    }

    /**
     * 繪製圖表的查價線
     */
    private void setDrawCrossLine(Canvas canvas, float startX, float endX, float startY, float endY) {
        // The colour is reapplied on every call because paintCrossLine is inherited and can be
        // changed elsewhere.
        paintCrossLine.setColor(crossLineColor);
        if (showCross) {
            canvas.drawLine(startX, startY, endX, endY, paintCrossLine);
        }
    }

    /**
     * 找出最接近查價線X位置的資料索引
     */
    private int getFocusPosition(int start) {
        // Returns the loop index whose x is closest to focusLineX, or -1 if no row is read. The x
        // formula must match setDrawLine's or the cross line lands on a different point. An
        // exception stops the scan and keeps the best index found so far.
        int focusPosition = -1;
        float minDistance = Float.MAX_VALUE;
        try {
            for (int i = start; i <= showItemCount; i++) {
                ArrayList<String> tmp = itemData.getPosition(rangeStart + i);
                if (tmp != null) {
                    String time = itemData.getDate(tmp);
                    float x;
                    // Short hhmm times without scrolling place points by clock minute; otherwise
                    // they are spaced by index and centred on the bar.
                    if (time.length() <= 4 && !haveScroll) {
                        int nTime = Integer.valueOf(time);
                        nTime = nTime / 100 * 60 + nTime % 100 - init_minutes;
                        x = drawStartX + (nTime * minuteSpace);
                    } else {
                        x = drawStartX + (i * minuteSpace);
                        x = x + kBarWidth / 2;
                    }
                    float distance = Math.abs(x - focusLineX);
                    if (distance < minDistance) {
                        focusPosition = i;
                        minDistance = distance;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return focusPosition;
    }

    /**
     * Equal to reference gives the flat paint, below gives the fall paint, and above or None gives
     * the rise paint.
     */
    private Paint getLinePaint(PriceStatus status) {
        Paint paint = status == PriceStatus.等於昨收 ? paintReferenceLine : paintRiseLine;
        return status == PriceStatus.小於昨收 ? paintFallenLine : paint;
    }

    /**
     * Returns 0 for a null or empty map; setDrawTickAmount divides by this value.
     */
    private float getMaxTickAmount(Map<Float, Long> tickData) {
        long max = 0L;
        if (tickData != null) {
            for (Float p : tickData.keySet()) {
                long nTV = tickData.get(p);
                if (nTV > max) max = nTV;
            }
        }
        return max;
    }

    /**
     * 合併 N 日與當日的分價量
     */
    private Map<Float, Long> getSumTickAmountData(Map<Float, Long> data, Map<Float, Long> data2) {
        // Merges the N-day and today maps, adding volumes of equal price keys: {100:5, 101:3} and
        // {100:2, 102:4} give {100:7, 101:3, 102:4}. Keys must be exactly equal floats to merge.
        // Without data2 the result is an empty map, and an exception makes it null.
        HashMap<Float, Long> sum = new HashMap<>();
        if (data2 != null) {
            try {
                for (Float p : data2.keySet()) {
                    Long volume = data2.get(p);
                    if (data.containsKey(p)) volume = volume + data.get(p);
                    if (volume == null) continue;
                    sum.put(p, volume);
                }
                for (Float p : data.keySet()) {
                    if (data2.containsKey(p)) continue;
                    sum.put(p, data.get(p));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sum = null;
            }
        }
        return sum;
    }

    /**
     * 繪製圖表的上下背景漸層色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setDrawGradient(Canvas canvas) {
        // The upper rectangle runs from the bottom line and the lower one from the top line, each
        // to the reference price; subtracting them keeps rising fill above and falling fill below
        // the reference.
        Path pathGradientUp = createGradientPath(drawEndX, linesY.get(0));
        Path pathGradientDown = createGradientPath(viewX, linesY.get(level - 1));

        Path pathGreen = new Path();
        Path pathRed = new Path();
        float preX = 0, preY = 0, nextX = 0, nextY;
        int countV = 0;
        int postV = 0;
        // When the window runs past the last row, postV moves the start back by the overflow: 10
        // rows, rangeStart 5 and showItemCount 9 give postV -5, so the first row read is index 0.
        if (rangeStart + showItemCount > itemData.getCount() - 1) {
            postV = (itemData.getCount() - 1) - (rangeStart + showItemCount);
        }
        // In scroll mode the window is shrunk to the available rows and starts at the first one.
        if (showItemCount > itemData.getCount() - 1 && haveScroll) {
            showItemCount = itemData.getCount() - 1;
            postV = 0;
        }
        for (int i = postV; i <= showItemCount; i++) {
            ArrayList<String> tmp = itemData.getPosition(rangeStart + i);
            String time = itemData.getDate(tmp);
            boolean isNext = false;
            // isNext marks a gap of more than one minute after countV, the last minute that
            // followed without a gap; such points are drawn as a horizontal then vertical step.
            if (time.length() <= 4 && !haveScroll) {
                int nTime = Integer.parseInt(time);
                nTime = nTime / 100 * 60 + nTime % 100;
                nTime = nTime - init_minutes;
                if (nTime - countV > 1) isNext = true;
                else countV = nTime;

                nextX = drawStartX + (nTime * minuteSpace);
            } else {
                nextX = drawStartX + (i * minuteSpace);  //第幾分鐘
                nextX = nextX + kBarWidth / 2;
            }
            nextY = (itemData.getClose(tmp) - lowPrice) * 100;
            nextY = linesY.get(0) - nextY * priceSpace;
            // Only on the first point: the rise path starts on the bottom line and the fall path
            // on the top line, then both climb to the first price.
            if (preX == 0) {
                preX = drawStartX;// 只在第一個點定位起點
                pathGreen.moveTo(nextX, linesY.get(0));
                pathRed.moveTo(nextX, linesY.get(level - 1));
                pathGreen.lineTo(nextX, nextY);
                pathRed.lineTo(nextX, nextY);
            }
            if (isNext) {
                pathGreen.lineTo(nextX, preY);
                pathRed.lineTo(nextX, preY);
            }
            pathGreen.lineTo(nextX, nextY);
            pathRed.lineTo(nextX, nextY);
            preY = nextY;
        }
        // Closing to the bottom (rise) and top (fall) lines under the last x makes two areas
        // bounded by the price line. Path.op needs API 19, which is the reason for the TargetApi
        // annotation.
        pathGreen.lineTo(nextX, linesY.get(0));
        pathGreen.close();
        pathGreen.op(pathGradientUp, Path.Op.DIFFERENCE);
        pathRed.lineTo(nextX, linesY.get(level - 1));
        pathRed.close();
        pathRed.op(pathGradientDown, Path.Op.DIFFERENCE);
        // 漸層色彩
        int[] mGradients = new int[]{riseGradientStartColor, riseGradientStartColor};
        // The rise gradient runs from the rise colour at the top line to transparent at the
        // bottom, and the fall gradient from transparent to the fall colour.
        mGradients[0] = riseGradientStartColor;
        mGradients[1] = riseGradientEndColor;
        int[] fGradients = new int[]{fallGradientEndColor, fallGradientEndColor};
        fGradients[0] = fallGradientStartColor;
        fGradients[1] = fallGradientEndColor;
        //反轉顏色
        if (isConvertColor) {
            // With isConvertColor both the gradient order and the paint used for each path are
            // swapped.
            mGradients = new int[]{riseGradientEndColor, riseGradientStartColor};
            fGradients = new int[]{fallGradientEndColor, fallGradientStartColor};
        }
        //以線性漸層來畫
        LinearGradient pgg = new LinearGradient(drawStartX, linesY.get(level - 1), drawStartX, linesY.get(0), mGradients, null, Shader.TileMode.CLAMP);
        LinearGradient pfg = new LinearGradient(drawStartX, linesY.get(level - 1), drawStartX, linesY.get(0), fGradients, null, Shader.TileMode.CLAMP);
        paintRiseGradient.setShader(pgg);
        paintFallenGradient.setShader(pfg);
        canvas.drawPath(pathGreen, isConvertColor ? paintFallenGradient : paintRiseGradient);
        canvas.drawPath(pathRed, isConvertColor ? paintRiseGradient : paintFallenGradient);
    }

    /**
     * 繪製圖表的走勢線、均線、成本線與最高最低價
     */
    private void setDrawLine(Canvas canvas) {
        // Main line pass: for each visible row it draws the volume bar, the coloured price
        // segment, average and MA segments and cost lines. Along the way it tracks high/low
        // positions and draws the cross line at the focused row. The focus is then reported to
        // focusListener and the live dot drawn at the last point.
        if (itemData == null) return;
        //基準位置
        float preX = 0, preY = 0, nextX = 0, nextY = 0;
        float avgPreY = 0, maxY = 0f, minY = 0f;
        // Reference price y, used as the split point when a segment crosses from rising to
        // falling.
        float referPrice = linesY.get(0) - (referencePrice - lowPrice) * priceSpace * 100;// 昨收的Y位置
        // One previous y per cost line; 0 means no segment drawn yet, so the first segment starts
        // flat.
        float[] preCusValue = new float[allCostLines.size()];// 存放不同時間的cost
        indexMa5 = 1;//重新計算ma日期
        indexMa3 = 1;//重新計算ma日期
        // A fresh register each pass so high/low positions come only from the rows drawn this
        // frame.
        mMaxMinReg = new MaxMinReg();
        ArrayList<Float> focusPoint = new ArrayList<>();
        ArrayList<String> focusItem = null;
        int preM = 0;//前一個時間位置

        int postV = 0;
        if (rangeStart + showItemCount > itemData.getCount() - 1) {
            postV = (itemData.getCount() - 1) - (rangeStart + showItemCount);
        }
        if (showItemCount > itemData.getCount() - 1 && haveScroll) {
            showItemCount = itemData.getCount() - 1;
            postV = 0;
        }

        // The open price is drawn as a dashed line across the full width, from drawStartX to
        // viewX.
        if (showOpenPrice && stock0Data != null) {
            float openPrice = stock0Data.open;
            openPrice = (openPrice - lowPrice) * 100;
            openPrice = linesY.get(0) - openPrice * priceSpace;
            canvas.drawLine(drawStartX, openPrice, viewX, openPrice, paintOpenPrice);
        }

        // The focused index is found once before the loop and matched against i inside it.
        int position = getFocusPosition(postV);
        for (int i = postV; i <= showItemCount; i++) {

            ArrayList<String> tmp = itemData.getPosition(rangeStart + i);
            String time = itemData.getDate(tmp);
            float close = itemData.getClose(tmp);
            float closePrice = (close - lowPrice) * 100;
            boolean isNext = false;
            // The same minute mapping as setDrawGradient; it must stay identical or the fill and
            // the line drift apart.
            if (time.length() <= 4 && !haveScroll) {
                int newTime = Integer.parseInt(time);
                newTime = newTime / 100 * 60 + newTime % 100;
                newTime = newTime - init_minutes;// 相對於開盤時間的分鐘差
                if (newTime - preM > 1) {
                    isNext = true;
                } else {
                    preM = newTime;
                }
                nextX = drawStartX + (newTime * minuteSpace);
            } else {
                nextX = drawStartX + (i * minuteSpace);  //第幾分鐘
                nextX = nextX + kBarWidth / 2;
            }
            nextY = closePrice;
            nextY = linesY.get(0) - nextY * priceSpace;
            // A single row has no previous point, so its segment starts at the left edge on the
            // reference line.
            if (i == 0) {
                if (showItemCount == 0) {// 如果本身資料只存在一個就定位
                    preX = drawStartX;
                    preY = referPrice;
                } else {
                    preY = nextY;
                    preX = nextX;
                }
            }
            //畫出量線
            drawAmount(canvas, tmp, preX, nextX, itemData);
            // A point exactly at the reference is drawn with the previous status's paint, so the
            // segment leading to it keeps its colour.
            if (itemData.getClose(tmp) == referencePrice) {
                if (isNext && preKPriceStatus != PriceStatus.等於昨收) {
                    canvas.drawLine(preX, preY, nextX, preY, getLinePaint(preKPriceStatus));
                    canvas.drawLine(nextX, preY, nextX, nextY, getLinePaint(preKPriceStatus));
                } else {
                    canvas.drawLine(preX, preY, nextX, nextY, getLinePaint(preKPriceStatus));
                }
                preKPriceStatus = PriceStatus.等於昨收;
            } else {
                PriceStatus kPriceStatus;
                int referenceCompare = itemData.getClose(tmp) > referencePrice ? 1 : 2;//漲 1 跌 2
                kPriceStatus = referenceCompare == 1 ? PriceStatus.大於昨收 : PriceStatus.小於昨收;
                // From the reference line, a gap is drawn flat in the reference colour and the
                // vertical rise in the new colour.
                if (preKPriceStatus == PriceStatus.等於昨收) {
                    if (isNext) {
                        canvas.drawLine(preX, preY, nextX, preY, getLinePaint(preKPriceStatus));
                        canvas.drawLine(nextX, preY, nextX, nextY, getLinePaint(kPriceStatus));
                    } else {
                        canvas.drawLine(preX, preY, nextX, nextY, getLinePaint(kPriceStatus));
                    }
                } else if (preKPriceStatus == kPriceStatus) {//前一个與目前相同
                    if (isNext) {
                        canvas.drawLine(preX, preY, nextX, preY, getLinePaint(preKPriceStatus));
                        canvas.drawLine(nextX, preY, nextX, nextY, getLinePaint(kPriceStatus));
                    } else {
                        canvas.drawLine(preX, preY, nextX, nextY, getLinePaint(kPriceStatus));
                    }
                } else if (preKPriceStatus != PriceStatus.None) {// 交界穿越平盤
                    // Crossing the reference across a gap: the flat part and the vertical part
                    // down to the reference use the old colour, and the rest uses the new one.
                    if (isNext) {
                        canvas.drawLine(preX, preY, nextX, preY, getLinePaint(preKPriceStatus));
                        canvas.drawLine(nextX, preY, nextX, referPrice, getLinePaint(preKPriceStatus));
                        canvas.drawLine(nextX, referPrice, nextX, nextY, getLinePaint(kPriceStatus));
                    } else {
                        // The crossing x is interpolated: preY 300, nextY 340 and referPrice 320
                        // give ratio 0.5, so between x 100 and 104 the colour changes at x 102.
                        float radio = (referPrice - preY) / (nextY - preY);
                        float range = nextX - preX;
                        float nextValue = range * radio;// 穿越平盤的X偏移
                        canvas.drawLine(preX, preY, preX + nextValue, referPrice, getLinePaint(preKPriceStatus));
                        canvas.drawLine(preX + nextValue, referPrice, nextX, nextY, getLinePaint(kPriceStatus));
                    }
                }
                preKPriceStatus = kPriceStatus;
            }
            // The types listed read the separate average dataset; the others read column 7 of the
            // price rows. A value of 0 or less draws nothing.
            if (showAvgLine) {// draw avg
                boolean useAvgData = trendViewType == Type.台指即時 || trendViewType == Type.指數即時
                        || trendViewType == Type.個股即時 || trendViewType == Type.興櫃即時
                        || trendViewType == Type.個股價量;
                if (useAvgData && avgData != null || !useAvgData && itemData != null) {
                    float preAvg, maxAvg, priceAvg;
                    if (!useAvgData) {
                        ArrayList<String> itemData_pre = (ArrayList<String>) itemData.getData().get(Math.max(0, i - 1));
                        ArrayList<String> itemData_max = (ArrayList<String>) itemData.getData().get(i);
                        priceAvg = (Float.parseFloat(itemData_max.get(7)) - lowPrice) * 100;
                        preAvg = itemData_pre != null ? Float.parseFloat(itemData_pre.get(7)) : 0;
                        maxAvg = Float.parseFloat(itemData_max.get(7));
                    } else {
                        ArrayList<String> itemData_pre = avgData.getPosition(Math.max(0, i - 1));
                        ArrayList<String> itemData_max = avgData.getPosition(i);
                        priceAvg = (avgData.getClose(itemData_max) - lowPrice) * 100;
                        preAvg = itemData_pre != null ? Float.parseFloat(itemData_pre.get(0)) : 0;
                        maxAvg = itemData_max != null ? Float.parseFloat(itemData_max.get(0)) : 0;
                    }
                    if (maxAvg > 0) {
                        float newAvgY = linesY.get(0) - priceAvg * priceSpace;
                        if (avgPreY == 0) avgPreY = newAvgY;
                        // An unchanged average is drawn as one straight segment; any change is
                        // drawn as a horizontal then vertical step.
                        float newAvg = maxAvg - preAvg;
                        if (newAvg == 0) {
                            canvas.drawLine(preX, avgPreY, nextX, newAvgY, paintAvgLine);
                        } else if (newAvg > 1) {
                            canvas.drawLine(preX, avgPreY, nextX, avgPreY, paintAvgLine);
                            canvas.drawLine(nextX, avgPreY, nextX, newAvgY, paintAvgLine);
                        } else {
                            canvas.drawLine(preX, avgPreY, nextX, avgPreY, paintAvgLine);
                            canvas.drawLine(nextX, avgPreY, nextX, newAvgY, paintAvgLine);
                        }
                        //更新最新位置
                        avgPreY = newAvgY;
                    }
                }
            }// end avg
            // At least two MA points are needed because drawMaData draws segments between pairs.
            if (listMa3.size() > 1 && isDrawMa3) {
                drawMaData(canvas, "Ma3", i);
            }
            if (listMa5.size() > 1 && isDrawMa5) {
                drawMaData(canvas, "Ma5", i);
            }
            if (allCostLines.size() > 0) {
                for (int j = 0; j < allCostLines.size(); j++) {
                    float preCostY = preCusValue[j];
                    paintCustomCostLine.setColor(0);
                    float costY = linesY.get(0) - priceSpace * 0.0f;
                    preCostY = preCostY == 0 ? costY : preCostY;
                    canvas.drawLine(preX, preCostY, nextX, costY, paintCustomCostLine);
                    preCusValue[j] = costY;
                }
            }// end cost line
            if (showMaxMin) {
                // With <= the later of equal highs or lows wins, so the label marks the latest
                // occurrence.
                if (mMaxMinReg.maxPrice <= itemData.getHeight(tmp)) {
                    mMaxMinReg.maxPrice = itemData.getHeight(tmp);
                    mMaxMinReg.maxPriceX = nextX;
                    mMaxMinReg.maxPriceY = linesY.get(0) - (itemData.getHeight(tmp) - lowPrice) * 100 * priceSpace;
                    maxY = nextY;
                }
                if (itemData.getLow(tmp) <= mMaxMinReg.minPrice) {
                    mMaxMinReg.minPrice = itemData.getLow(tmp);
                    mMaxMinReg.minPriceX = nextX;
                    mMaxMinReg.minPriceY = linesY.get(0) - (itemData.getLow(tmp) - lowPrice) * 100 * priceSpace;
                    minY = nextY;
                }
            }
            // At the focused row, a vertical and a horizontal line meet at the point, and the
            // point plus its row are kept for the listener.
            if (showCross && position == i) {
                setDrawCrossLine(canvas, nextX, nextX, linesY.get(level - 1), linesY.get(0));// Y 軸線
                setDrawCrossLine(canvas, drawStartX, drawEndX, nextY, nextY);// X
                if (showCross) {
                    focusPoint.add(nextX);
                    focusPoint.add(nextY);
                    focusItem = tmp;
                }
            }
            preX = nextX;
            preY = nextY;
        }
        // With no focus, or with neither cross nor info box, the last drawn point is reported
        // instead.
        if (focusLineX == -5 || !showCross && !showTickAmountInfoBox) {
            focusPoint.add(nextX);
            focusPoint.add(nextY);
            focusItem = itemData.getPosition(rangeStart + showItemCount);
        }
        if (showMaxMin) {
            setDrawMaxMin(canvas, maxY, minY);
        }
        if (focusListener != null) {
            focusListener.onFocusData(canvas, focusPoint, focusItem, itemData);
        }
        // The dot goes at the final point of the loop, which is the newest visible row.
        drawShiningPoint(canvas, nextX, nextY);
    }

    /**
     * Labels the high and low. staticPrices -1 draws both labels, 0 only the high and 1 only the
     * low. When high equals low, only one label is drawn, on the reference side, unless that price
     * is neither axis bound; then both are drawn.
     */
    private void setDrawMaxMin(Canvas canvas, float maxY, float minY) {
        float max = mMaxMinReg.maxPrice;
        int staticPrices;
        if (max == mMaxMinReg.minPrice) {
            staticPrices = (max >= referencePrice) ? 0 : 1;
            // 最高最低價相同且不在上下界時, 兩者都標示
            if (max != highPrice && max != lowPrice) {
                staticPrices = -1;
            }
        } else {
            staticPrices = -1;
        }
        // applyPattern replaces "#.##", so prices always show two decimals: 12.5 prints "12.50".
        DecimalFormat df = new DecimalFormat("#.##");
        df.applyPattern("0.00");
        if (staticPrices == -1 || staticPrices == 0) {
            // The high label sits 5 dp above its point and is moved right, down or left as needed
            // to stay within drawStartX, drawEndX and topBottomMarge.
            mMaxMinReg.maxPriceY -= DrawUtil.dpToPx(mContext, 5);
            float maxTextWidth = DrawUtil.measureText(this.mContext, df.format(mMaxMinReg.maxPrice), textSize)[0];
            float maxTextHeight = DrawUtil.measureText(this.mContext, df.format(mMaxMinReg.maxPrice), textSize)[1];
            float halfWidth = maxTextWidth / 2;
            float paddingLL = mMaxMinReg.maxPriceX - halfWidth - DrawUtil.dpToPx(mContext, 5);
            if (paddingLL < drawStartX) {
                float convert = drawStartX - paddingLL;
                paddingLL += convert;
                mMaxMinReg.maxPriceX += convert;
            }
            float paddingTop = mMaxMinReg.maxPriceY - maxTextHeight - DrawUtil.dpToPx(mContext, 3);
            if (paddingTop < topBottomMarge) {
                float convert = topBottomMarge - paddingTop;
                paddingTop += convert;
                mMaxMinReg.maxPriceY += convert;
            }
            float paddingRR = mMaxMinReg.maxPriceX + halfWidth + DrawUtil.dpToPx(mContext, 5);
            if (paddingRR > drawEndX) {
                float convert = paddingRR - drawEndX;
                paddingRR -= convert;
                paddingLL -= convert;
                mMaxMinReg.maxPriceX -= convert;
            }
            // Float.MIN_VALUE is the smallest positive float, so this only needs a high above
            // zero. The box outline uses the rise colour and the fill the high background, both
            // swapped under isConvertColor.
            if (mMaxMinReg.maxPrice > Float.MIN_VALUE) {
                float paddingBottom = mMaxMinReg.maxPriceY + DrawUtil.dpToPx(mContext, 3);
                paintMaxMinBg.setStyle(Paint.Style.STROKE);
                paintMaxMinBg.setColor(isConvertColor ? fall : rise);
                canvas.drawRoundRect(new RectF(paddingLL, paddingTop, paddingRR, paddingBottom), 5, 5, paintMaxMinBg);
                paintMaxMinBg.setStyle(Paint.Style.FILL);
                paintMaxMinBg.setColor(isConvertColor ? minBgColor : maxBgColor);
                canvas.drawRoundRect(new RectF(paddingLL, paddingTop, paddingRR, paddingBottom), 5, 5, paintMaxMinBg);
                paintTimePrice.setTextAlign(Paint.Align.CENTER);
                float textX = mMaxMinReg.maxPriceX;
                float textY = mMaxMinReg.maxPriceY;
                paintTimePrice.setColor(timePriceColor);
                paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
                canvas.drawText(df.format(mMaxMinReg.maxPrice), textX, textY, paintTimePrice);

                paintMaxMinBg.setColor(isConvertColor ? fall : rise);

                // paintTimePrice is shared with other drawing, so left alignment is restored after
                // each label.
                paintTimePrice.setTextAlign(Paint.Align.LEFT);
            }
        }
        if (staticPrices == -1 || staticPrices == 1) {
            // A low still at Float.MAX_VALUE means none was recorded and is formatted as 0 for
            // sizing.
            float min = mMaxMinReg.minPrice == Float.MAX_VALUE ? 0 : mMaxMinReg.minPrice;
            // The low label sits 10 dp below its point; the box is moved up if it would pass the
            // bottom line.
            mMaxMinReg.minPriceY += DrawUtil.dpToPx(this.mContext, 10);
            float minTextWidth = DrawUtil.measureText(this.mContext, df.format(min), textSize)[0];
            float minTextHeight = DrawUtil.measureText(this.mContext, df.format(min), textSize)[1];
            float halfWidth = minTextWidth / 2;
            float paddingLL = mMaxMinReg.minPriceX - halfWidth - DrawUtil.dpToPx(mContext, 5);
            if (paddingLL < drawStartX) {
                float convert = drawStartX - paddingLL;
                paddingLL += convert;
                mMaxMinReg.minPriceX += convert;
            }
            float paddingTop = mMaxMinReg.minPriceY - DrawUtil.dpToPx(mContext, 3);
            float paddingRR = mMaxMinReg.minPriceX + halfWidth + DrawUtil.dpToPx(mContext, 5);
            if (paddingRR > drawEndX) {
                float convert = paddingRR - drawEndX;
                paddingRR -= convert;
                paddingLL -= convert;
                mMaxMinReg.minPriceX -= convert;
            }
            float paddingBottom = mMaxMinReg.minPriceY + minTextHeight + DrawUtil.dpToPx(mContext, 3);
            if (paddingBottom > linesY.get(0)) {
                float convert = paddingBottom - linesY.get(0);
                paddingBottom -= convert;
                paddingTop -= convert;
                mMaxMinReg.minPriceY -= convert;
            }
            if (mMaxMinReg.minPrice < Float.MAX_VALUE) {
                paintMaxMinBg.setStyle(Paint.Style.STROKE);
                paintMaxMinBg.setColor(isConvertColor ? rise : fall);
                canvas.drawRoundRect(new RectF(paddingLL, paddingTop, paddingRR, paddingBottom), 5, 5, paintMaxMinBg);
                paintMaxMinBg.setStyle(Paint.Style.FILL);
                paintMaxMinBg.setColor(isConvertColor ? maxBgColor : minBgColor);
                canvas.drawRoundRect(new RectF(paddingLL, paddingTop, paddingRR, paddingBottom), 5, 5, paintMaxMinBg);
                float textX = mMaxMinReg.minPriceX;
                float textY = mMaxMinReg.minPriceY + minTextHeight;
                paintTimePrice.setTextAlign(Paint.Align.CENTER);
                paintTimePrice.setColor(timePriceColor);
                paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
                canvas.drawText(df.format(min), textX, textY, paintTimePrice);

                paintMaxMinBg.setColor(isConvertColor ? rise : fall);

                paintTimePrice.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    /**
     * 繪製K線資料的走勢線與漸層
     */
    private void setDrawMkData(Canvas canvas) {
        // Draws a price line from the K-bar list. Each pair of consecutive bars becomes a segment
        // coloured against the reference. Vertices, plus extra points at gaps and crossings, are
        // recorded for drawGradient, which fills the area after the loop.
        if (listMk.size() > 0 && isDrawMkData) {
            indexMa5 = 1;
            indexMa3 = 1;
            // Spacing is recomputed here from the plot width and total_minutes, replacing what
            // initData set.
            minuteSpace = (drawEndX - drawStartX) / total_minutes;
            float refer30m = linesY.get(0) - (referencePrice - lowPrice) * priceSpace * 100;
            for (int i = 1; i < listMk.size(); i++) {
                //開啟ma3
                if (listMa3.size() > 1 && isDrawMa3) {
                    drawMaData(canvas, "Ma3", i);
                }
                //開啟ma5
                if (listMa5.size() > 1 && isDrawMa5) {
                    drawMaData(canvas, "Ma5", i);
                }
                RFKbarField pre = listMk.get(i - 1);
                RFKbarField next = listMk.get(i);
                // Bar times convert like drawMaData's: "1000" becomes 600 minutes, then 60 after a
                // 540 open.
                int timeA = Integer.parseInt(pre.hhmm);
                int timeB = Integer.parseInt(next.hhmm);
                timeA = timeA / 100 * 60 + timeA % 100;//轉為分鐘
                timeA = timeA - init_minutes; //相對於開盤的分鐘
                timeB = timeB / 100 * 60 + timeB % 100;
                timeB = timeB - init_minutes;
                //時間差分 gap >1
                boolean isNext = timeB - timeA > 1;
                float preClose = Float.parseFloat(pre.close);
                float nextClose = Float.parseFloat(next.close);
                float preValue = linesY.get(0) - (preClose - lowPrice) * 100 * priceSpace;
                float nextValue = linesY.get(0) - (nextClose - lowPrice) * 100 * priceSpace;
                float preX = drawStartX + timeA * minuteSpace;
                float nextX = drawStartX + timeB * minuteSpace;
                // Every segment records its start vertex; steps and crossings add their corner
                // points so the fill follows the drawn line exactly.
                savePathFunc(preX, preValue);
                if (nextClose == referencePrice) {
                    if (isNext && preKPriceStatus != PriceStatus.等於昨收) {
                        canvas.drawLine(preX, preValue, nextX, preValue, getLinePaint(preKPriceStatus));
                        canvas.drawLine(nextX, preValue, nextX, nextValue, getLinePaint(preKPriceStatus));
                        savePathFunc(nextX, preValue);
                    } else {
                        canvas.drawLine(preX, preValue, nextX, nextValue, getLinePaint(preKPriceStatus));
                    }
                    preKPriceStatus = PriceStatus.等於昨收;
                } else {
                    PriceStatus lPriceStatus = nextClose > referencePrice ? PriceStatus.大於昨收 : PriceStatus.小於昨收;
                    if (preKPriceStatus == PriceStatus.等於昨收) {
                        if (isNext) {
                            canvas.drawLine(preX, preValue, nextX, preValue, getLinePaint(preKPriceStatus));
                            canvas.drawLine(nextX, preValue, nextX, nextValue, getLinePaint(lPriceStatus));
                            savePathFunc(nextX, preValue);
                        } else {
                            canvas.drawLine(preX, preValue, nextX, nextValue, getLinePaint(lPriceStatus));
                        }
                    } else if (preKPriceStatus == lPriceStatus) {//前一个與目前相同
                        if (isNext) {
                            canvas.drawLine(preX, preValue, nextX, preValue, getLinePaint(preKPriceStatus));
                            canvas.drawLine(nextX, preValue, nextX, nextValue, getLinePaint(lPriceStatus));
                            savePathFunc(nextX, preValue);
                        } else {
                            canvas.drawLine(preX, preValue, nextX, nextValue, getLinePaint(lPriceStatus));
                        }
                    } else if (preKPriceStatus != PriceStatus.None) {// 交界穿越平盤
                        if (isNext) {
                            canvas.drawLine(preX, preValue, nextX, preValue, getLinePaint(preKPriceStatus));
                            canvas.drawLine(nextX, preValue, nextX, refer30m, getLinePaint(preKPriceStatus));
                            canvas.drawLine(nextX, refer30m, nextX, nextValue, getLinePaint(lPriceStatus));
                            savePathFunc(nextX, preValue);
                            savePathFunc(nextX, refer30m);
                        } else {
                            // Crossing point: the reference y divides the segment in proportion,
                            // and the crossing vertex lets drawGradient split the fill there.
                            float radio = (refer30m - preValue) / (nextValue - preValue);
                            float range = nextX - preX;
                            float nValue = range * radio;
                            canvas.drawLine(preX, preValue, preX + nValue, refer30m, getLinePaint(preKPriceStatus));
                            canvas.drawLine(preX + nValue, refer30m, nextX, nextValue, getLinePaint(lPriceStatus));
                            savePathFunc(preX + nValue, refer30m);
                        }
                    }
                    preKPriceStatus = lPriceStatus;
                }
                // The final bar's own vertex is added only once, after the last segment.
                if (i == listMk.size() - 1) {
                    savePathFunc(nextX, nextValue);
                }
            }
            // The reference y is passed so the fill is split above and below the reference.
            drawGradient(canvas, refer30m); //fill gradient
        }
    }

    private void setDrawPrice(Canvas canvas) {
        if (itemData == null) return;
        // Reset so that the first segment of each frame is coloured fresh.
        preKPriceStatus = PriceStatus.None;
        // Price-volume bars and their info box come first so the price line is drawn over them.
        if (showTickAmount) {
            setDrawTickAmount(canvas);
            if (showTickAmountInfoBox) drawTickValue(canvas, tmpSelect);
        }
        // On a non-trading tick only the bars are shown.
        if (stock0Data != null && AppUtil.isNonTradingTick(stock0Data)) return;
        try {
            //fill gradient
            if (!showTickAmount) setDrawGradient(canvas);
            // Gradient fill is skipped in price-volume mode so the horizontal bars stay visible.
            setDrawLine(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDrawTickAmount(Canvas canvas) {
        if (!showTickAmount) return;
        // Single mode draws one map; dual mode draws the merged map and overlays today's bars,
        // highlighting the chosen bars with focus paints.
        if (isSingleTickAmount) {
            if (tickAmountData == null) return;
            // Bar length per lot is the width left after the price axis divided by the largest
            // volume: 600 px and a peak of 3000 give 0.2 px per lot. An empty map makes the
            // divisor 0.
            amountSpace = (realViewX - (priceEndX - priceStartX)) / getMaxTickAmount(tickAmountData);
            setTickAmountPaintLineWidth(tickAmountData);
            tmpSelect = drawTickAmount(canvas, tickAmountData, paintTickAmountNDays, false);
            paintFocusTickAmountToday.setStrokeWidth(paintTickAmountNDays.getStrokeWidth());
            drawTickAmount(canvas, tmpSelect, drawStartX, paintFocusTickAmountToday);
        } else {
            amountSpace = (realViewX - (priceEndX - priceStartX)) / getMaxTickAmount(tickAmountDataSum);
            setTickAmountPaintLineWidth(tickAmountDataSum);
            // The merged pass runs first and its selection is stored in tmpSelect, which the today
            // pass compares against.
            float[] dayNPoint = tmpSelect = drawTickAmount(canvas, tickAmountDataSum, paintTickAmountNDays, false);
            float[] todayPoint = drawTickAmount(canvas, tickAmountData2, paintTickAmountToday, true);
            paintFocusTickAmountToday.setStrokeWidth(paintTickAmountNDays.getStrokeWidth());
            paintFocusTickAmountTNDays.setStrokeWidth(paintTickAmountNDays.getStrokeWidth());
            // When both picks exist at different prices, only today's highlight is drawn;
            // otherwise each existing pick is highlighted.
            if (dayNPoint != null && todayPoint != null) {
                if (dayNPoint[0] != todayPoint[0])
                    drawTickAmount(canvas, todayPoint, drawStartX, paintFocusTickAmountTNDays);
                else {
                    drawTickAmount(canvas, dayNPoint, drawStartX, paintFocusTickAmountToday);
                    drawTickAmount(canvas, todayPoint, drawStartX, paintFocusTickAmountTNDays);
                }
            } else {
                drawTickAmount(canvas, dayNPoint, drawStartX, paintFocusTickAmountToday);
                drawTickAmount(canvas, todayPoint, drawStartX, paintFocusTickAmountTNDays);
            }
        }
    }

    /**
     * 計算每 0.01 價位對應的高度
     */
    private void setPriceSpace() {
        priceSpace = (linesY.get(0) - linesY.get(level - 1)) / (highPrice * 100 - lowPrice * 100);
    }

    /**
     * 分價量線寬預設 10dp, 價位間距較小時取間距的 0.7 倍
     */
    private void setTickAmountPaintLineWidth(Map<Float, Long> tickData) {
        // Bar thickness is 0.7 of the smallest gap between any two prices, capped at 10 dp: prices
        // 0.05 apart at 1 px per cent give 3.5 px. The loop compares every pair, so cost grows
        // with the square of the number of prices.
        float size = DrawUtil.dpToPx(mContext, 10);
        if (tickData == null) return;
        for (Float p : tickData.keySet()) {
            for (Float p2 : tickData.keySet()) {
                if (p2.equals(p)) continue;
                float nSize = (Math.abs(p - p2) * priceSpace * (100)) * 0.7f;
                if (size > nSize) size = nSize;
            }
        }
        paintTickAmountToday.setStrokeWidth(size);
        paintTickAmountNDays.setStrokeWidth(size);
    }

    /**
     * 將分鐘資料依 timeSpace 分鐘合併成一筆
     */
    private RFOwlData sumData(int timeSpace, int position, float open, float up, float down, float close, float volume, int i, RFOwlData tempData) {
        // Groups minute rows into timeSpace-minute buckets, starting from the passed bucket values
        // and row i. position is the current bucket's minute of day; when a row falls into another
        // bucket, the running open/high/low/close/volume is written as a row and restarted.
        String date;
        while (itemData.getCount() > i) {
            date = itemData.getDate(i);
            int sub = (Integer.parseInt(date) / 100 * 60) + (Integer.parseInt(date) % 100);
            if (position / timeSpace != sub / timeSpace) {
                int price_hour = position / 60;
                int price_minutes = position % 60;
                // The label is the bucket's end, rounded up: 09:03 with 5-minute buckets gives
                // "0905", and 09:58 rounds to 60, which becomes "1000". StateType 4 keeps only the
                // hour.
                if (StateType != 4) {
                    int tmp = price_minutes / timeSpace;
                    if (price_minutes % timeSpace != 0) tmp++;
                    price_minutes = tmp * timeSpace;
                    if (price_minutes == 60) {
                        price_hour++;
                        price_minutes = 0;
                    }
                } else price_minutes = 0;
                // Row layout is time, open, high, low, close, volume, as strings.
                ArrayList<String> temp = new ArrayList<>();
                String time = String.format("%02d", price_hour) + String.format("%02d", price_minutes);
                temp.add(time);
                temp.add(String.valueOf(open));
                temp.add(String.valueOf(up));
                temp.add(String.valueOf(down));
                temp.add(String.valueOf(close));
                temp.add(String.valueOf(volume));
                tempData.addItem(temp);
                open = itemData.getOpen(i);
                up = itemData.getHeight(i);
                down = itemData.getLow(i);
                close = itemData.getClose(i);
                volume = itemData.getAmount(i);
            } else {
                // Keeps the running high and low of the bucket while close takes the latest row
                // and volume accumulates.
                if (!(up > itemData.getHeight(i)))
                    up = itemData.getHeight(i);
                if (!(down < itemData.getLow(i)))
                    down = itemData.getLow(i);
                close = itemData.getClose(i);
                volume += itemData.getAmount(i);
            }
            i++;
            position = sub;
        }//end while
        // The last bucket is written after the loop, since no further row changes the bucket.
        int price_hour = position / 60;
        int price_minutes = position % 60;
        if (StateType != 4) {
            int tmp = (price_minutes / timeSpace) + ((price_minutes % timeSpace != 0) ? 1 : 0);
            price_minutes = tmp * timeSpace;
            if (price_minutes == 60) {
                price_minutes = 0;
                price_hour++;
            }
        } else price_minutes = 0;
        ArrayList<String> temp = new ArrayList<>();
        String time = String.format(Locale.getDefault(), "%02d", price_hour) + String.format(Locale.getDefault(), "%02d", price_minutes);
        temp.add(time);
        temp.add(String.valueOf(open));
        temp.add(String.valueOf(up));
        temp.add(String.valueOf(down));
        temp.add(String.valueOf(close));
        temp.add(String.valueOf(volume));
        tempData.addItem(temp);//所剩時間段
        return tempData;
    }

    /**
     * None is the state before any point is drawn; the others compare a close with the reference
     * price.
     */
    public enum PriceStatus {大於昨收, 小於昨收, 等於昨收, None}

    /**
     * Each type carries its grid level count and whether it is a stock and a 興櫃 type; the
     * two-argument constructor sets 興櫃 false.
     */
    public enum Type {
        指數即時(9, false),
        台指即時(9, false),
        指數簡易即時_對切(5, false),
        指數簡易即時_相對(5, false),
        個股即時(11, true),
        個股價量(5, true),
        個股小報價(3, true),
        興櫃即時(11, true, true),
        興櫃小報價(3, true, true),
        美股即時(11, true),
        美股小報價(3, true);

        /**
         * level is copied to the view's level field in initTypeSetting and decides which linesY
         * entry is the top line.
         */
        public int level;
        public boolean is個股;
        public boolean is興櫃;

        Type(int _level, boolean _is個股) {
            this(_level, _is個股, false);
        }

        Type(int _level, boolean _is個股, boolean _is興櫃) {
            level = _level;
            is個股 = _is個股;
            is興櫃 = _is興櫃;
        }
    }
}
