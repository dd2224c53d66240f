/*
 * Draws the background of an intraday price chart: horizontal grid lines at evenly spaced price
 * levels, price labels in a left column and hour labels along the bottom. onMeasure fixes
 * realViewY and calls getStartRange to lay out the price column, plot area and time row. Each
 * trendDraw goes through drawDrawLine, which first recomputes the price range in setHeightLowPrice
 * and lays the view out again, then stores every grid line's y in linesY. drawTimeText (skipped
 * while scrolling) and drawPriceText read linesY, levelSpace and the price fields that step leaves
 * behind, so drawDrawLine must run first.
 */
package com.talrevex.chart.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.DrawUtil;
import com.talrevex.starwave_meta.params.RFOwlData;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public class ModelBgHandler extends ModelGraphBase {
    /**
     * Number of grid lines and price labels; index 0 is the bottom (low price), level - 1 the top
     * (high price) and (level - 1) / 2 the centre-price line, so with 5 the indexes are 0..4 and
     * the middle is 2.
     */
    protected int level = 5;
    /**
     * Pixel y of each grid line keyed by level index, refilled on every draw and read for time
     * dividers and for the inside volume band.
     */
    protected SparseArray<Float> linesY = new SparseArray<>();
    float levelSpace;
    protected Paint paintBorder;
    TextPaint paintTimePrice;
    String timeFormat = "%02d:00";
    String timeFormatUS = "%02d:30";
    long maxAmount;
    float amountSpace;
    float amountStartY, amountEndY, amountStartX;
    boolean isShowAmount = true;
    boolean priceIsInteger = false;
    boolean isShowTime = true;
    public boolean isBullBear = false;
    protected Paint paintBullBearBg;
    /**
     * Width of the left price column, measured from the formatted high price plus two extra
     * digits.
     */
    float priceMarge;
    boolean haveColor = true;
    boolean havePriceBg = true;
    /**
     * 成交量模式
     */
    public static final int AMOUNT_INSIDE = 4;
    public static final int AMOUNT_OUTSIDE = 3;
    public static final int GONE = 1;
    int amountMode = AMOUNT_INSIDE;
    int showPrice = 1;
    public boolean showTimeDivider = false;
    public boolean showOpenLine = false;
    public boolean showAvgLine = false;
    public boolean showTickAmount = false;
    boolean offSetMaxMin = false;
    /**
     * Minutes after midnight at which the x-axis starts; hour labels are placed relative to it, so
     * the default 540 puts 09:00 at the left edge.
     */
    int init_minutes = 9 * 60;
    /**
     * Minutes spanned by the x-axis; drawTimeText divides the plot width by it to get pixels per
     * minute.
     */
    protected float total_minutes = 9 * 30;
    /**
     * Hour labels as "HHMM" strings; only the hour part is used.
     */
    String[] times = {"0900", "1000", "1100", "1200", "1300", "1400"};
    protected Paint paintCrossLine;
    /**
     * Hours at or above this get no label, though their divider is still drawn.
     */
    public int limitMaxHour = 15;
    public static final int hourK = 4;
    /**
     * When this text contains "美股", every label moves 30 minutes right and uses the ":30" format.
     */
    public String is美股 = "一般";
    public boolean isConvertColor = false;
    private int borderColor = 0;
    private int borderColor1;
    private int crossLineColor;
    private int timePriceColor = 0;
    private int rise = 0;
    private int fall = 0;
    private int bullBearBgColor = 0;
    private int timePrice1Color = 0;
    private int timePrice2Color = 0;

    public ModelBgHandler(Context context) {
        super(context);
        // initRes must run before init, because the paints built in init take the colours it
        // reads.
        initRes();
        init();
    }

    public ModelBgHandler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRes();
        init();
    }


    private void drawDrawLine(Canvas canvas) {
        setHeightLowPrice();
        linesY.clear();
        if (showPrice == -1) {
            // With showPrice -1 the whole view height is split into level equal gaps; otherwise
            // the space above drawStartY, minus the time-scale allowance and one digit height, is
            // split into level - 1 gaps, e.g. (500 - 30 - 20) / 4 = 112.5.
            levelSpace = realViewY / level;
        } else {
            int scaleSize = isShowTime ? Utils.dpToPx(10, mContext) : 0;
            levelSpace = (drawStartY - scaleSize - DrawUtil.measureText(mContext, "0", textSize)[1]) / (level - 1);
        }
        int _c = paintBorder.getColor();
        int _level = (level - 1) / 2;

        for (int i = 0; i < level; i++) {
            float x, y;
            x = drawStartX;
            // Lines step upward from drawStartY and sit half a digit height higher, which is the
            // vertical middle of the matching price label.
            y = drawStartY - levelSpace * i - DrawUtil.measureText(mContext, "0", textSize)[1] / 2F;
            float sy, ex;
            sy = lowPrice;
            ex = drawEndX;
            // Width is reset every pass because the middle line may have been widened to 2dp.
            paintBorder.setStrokeWidth(1);
            if (i == _level) {
                // the middle line position is stored at y, where the line itself is drawn
                float midY = y;
                linesY.put(i, midY);
            } else {
                linesY.put(i, y);
            }
            if(i == _level && showMidLine){
                paintBorder.setColor(borderColor1);
                paintBorder.setStrokeWidth(Utils.dpToPx(2,mContext));
            }
            if (sy - lowPrice < 0) {
                continue;
            }
            canvas.drawLine(x, y, ex, y, paintBorder);
            // Restoring the colour after each line keeps borderColor1 on the middle line only.
            paintBorder.setColor(_c);
        }

        if (amountMode == AMOUNT_INSIDE) {
            // In inside mode the volume band runs from the bottom line up to line index 2;
            // amountSpace is then pixels per unit of volume.
            amountEndY = linesY.get(2);
            amountStartY = linesY.get(0);
        }
        amountSpace = (amountStartY - amountEndY) / maxAmount;
    }


    private void drawPriceText(Canvas canvas) {
        // The range still holds its start sentinels, so there is nothing to label.
        if (lowPrice == Float.MAX_VALUE || highPrice == Float.MIN_VALUE)
            return;
        paintTimePrice.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < level; i++) {
            String t = setLeftPriceLevel(i);
            int[] text_r = DrawUtil.measureText(mContext, t, textSize);
            // The baseline lands on drawStartY - levelSpace * i once fix is added, since
            // priceStartY is half a digit above drawStartY.
            float sx = priceStartX, sy = priceStartY - (levelSpace * i);
            float fix = text_r[1] / 2F;
            sy += fix;
            int gap = DrawUtil.dpToPx(mContext, 2F);
            // The label is parsed back to a number so the edge labels can be compared with the
            // bull/bear prices.
            setLeftPriceColorLevel(canvas, Float.parseFloat(t), i, sx, sy, text_r, gap);
            //绘制文字
            paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
            paintTimePrice.setTypeface(Typeface.DEFAULT);
            ModelChartSetting.Style.apply(paintTimePrice);
            // The text is centred in the background box, which spans sx to sx + width + gap + 10,
            // so its centre is sx + width / 2 + gap / 2 + 5.
            canvas.drawText(t, sx + text_r[0] / 2F + gap / 2f + 5, sy, paintTimePrice);

        }
        // Left alignment is restored for other drawing done with this paint.
        paintTimePrice.setTextAlign(Paint.Align.LEFT);

    }


    private void drawTimeText(Canvas canvas) {
        if (!isShowTime) return;
        // Pixels per minute across the plot width, leaving out the margins and the price column.
        minuteSpace = (realViewX - leftRightMarge - priceMarge) / total_minutes;
        for (String time : times) {
            int x = Integer.parseInt(time);
            if (x >= 100) x = x / 100;
            int skip = (is美股.contains("美股")?30:0);
            // For "1300" with the defaults, x is 13 and min is 13 * 60 - 540 = 240, so the label
            // sits 240 * minuteSpace right of timeStartX.
            int min = x * 60 + skip - init_minutes;
            float sx = timeStartX, sy = timeStartY;
            sx += (minuteSpace * min);
            paintTimePrice.setColor(timePriceColor);
            paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
            paintTimePrice.setTextAlign(Paint.Align.CENTER);
            paintTimePrice.setTypeface(Typeface.DEFAULT);
            ModelChartSetting.Style.apply(paintTimePrice);
            if (x <limitMaxHour)
                canvas.drawText(String.format(Locale.getDefault(), is美股.contains("美股")? timeFormatUS :timeFormat, x>24?x-24:x), sx, sy, paintTimePrice);

            // Colour and alignment are put back after every label.
            paintTimePrice.setColor(ContextCompat.getColor(mContext, R.color.info_price_color));
            paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
            paintTimePrice.setTextAlign(Paint.Align.LEFT);

            if (showTimeDivider) {
                // The divider runs from the top grid line down to the bottom one.
                canvas.drawLine(sx, linesY.get(level - 1), sx, linesY.get(0), paintBorder);
            }

        }
    }

    public int convertDpToPixel(float _dp, Context _context) {
        float density = getDensity(_context);
        // Truncates toward zero, so 10dp at density 2.75 gives 27.
        return (int) (_dp * density);
    }

    private float getDensity(Context _context) {
        Resources resources = _context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }


    /**
     * Lays out the regions: in outside-volume mode the plot ends at three quarters of realViewY
     * and the volume band fills the last quarter (400 gives a plot bottom of 300 and a band of
     * 300..400); otherwise the plot uses the full height.
     */
    private void getStartRange() {
        float temY = realViewY * 3F / 4;

        float fix = realViewY / 4;
        float measure = DrawUtil.measureText(mContext, "00000.0", textSize)[1] * 1.2f;
        NumberFormat formats = DrawUtil.getPriceFormat(highPrice);
        priceMarge = DrawUtil.measureText(mContext, formats.format(highPrice) + "00", textSize)[0];

        priceStartX = leftRightMarge;
        priceEndX = priceStartX + priceMarge;
        drawStartX = priceEndX;
        drawEndX = realViewX;
        if (amountMode == AMOUNT_OUTSIDE) {
            drawStartY = temY;
            amountStartX = drawStartX;
            amountStartY = temY + fix;
            amountEndY = temY;
        } else {
            temY = temY + fix;
            drawStartY = temY;

        }
        if (isShowTime) {
            timeStartX = priceEndX;
            timeStartY = this.realViewY + DrawUtil.dpToPx(mContext, 8);
            // With a time row the plot bottom is lifted by 1.2 digit heights less 3dp to make room
            // for the labels.
            drawStartY = drawStartY - (measure - DrawUtil.dpToPx(mContext, 3));
        }
        priceStartY = drawStartY - DrawUtil.measureText(mContext, "0", textSize)[1] / 2F;


    }

    private void init() {
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
        paintBorder.setStyle(Paint.Style.FILL);
        paintBorder.setStrokeWidth(DrawUtil.dpToPx(mContext, 1));
        paintBorder.setColor(borderColor);

        paintTimePrice = new TextPaint();
        paintTimePrice.setAntiAlias(true);
        paintTimePrice.setStrokeWidth(DrawUtil.dpToPx(mContext, 1));
        paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
        paintTimePrice.setColor(ContextCompat.getColor(mContext, R.color.info_price_color));
        ModelChartSetting.Style.apply(paintTimePrice);

        paintCrossLine = new Paint();
        paintCrossLine.setAntiAlias(true);
        paintCrossLine.setDither(true);
        paintCrossLine.setStyle(Paint.Style.FILL);
        paintCrossLine.setColor(crossLineColor);
        paintCrossLine.setStrokeWidth(DrawUtil.dpToPx(mContext, 1.2f));

        paintBullBearBg = new Paint();
        paintBullBearBg.setAntiAlias(true);
        paintBullBearBg.setStyle(Paint.Style.FILL);
    }

    private void initRes() {
        // Each colour comes from the chart resource store by key and is cast to an int colour.
        borderColor = (int) resource.getResource(ChartResKey.getter(Key.color即時圖線框), "color");
        crossLineColor = (int) resource.getResource(ChartResKey.getter(Key.color即時圖查價線), "color");
        timePriceColor = (int) resource.getResource(ChartResKey.getter(Key.color即時圖時間色), "color");
        rise = (int) resource.getResource(ChartResKey.getter(Key.color漲), "color");
        fall = (int) resource.getResource(ChartResKey.getter(Key.color跌), "color");
        bullBearBgColor = (int) resource.getResource(ChartResKey.getter(Key.color即時參考價背景), "color");
        timePrice1Color = (int) resource.getResource(ChartResKey.getter(Key.color即時參考價文字), "color");
        timePrice2Color = (int) resource.getResource(ChartResKey.getter(Key.color小報價參考價), "color");
        borderColor1 = (int) resource.getResource(ChartResKey.getter(Key.color即時圖中線), "color");
    }

    /**
     * Sets the label colour for level i and may fill a box behind it: labels below the middle use
     * the fall colour and those above use the rise colour, swapped when isConvertColor is set. The
     * bottom and top labels turn white on a filled box when isBullBear is set or they equal
     * bullBearSell or bullBearBuy. The middle label gets the reference-price box when havePriceBg
     * is set.
     */
    private void setLeftPriceColorLevel(Canvas canvas, float price, int i, float sx, float sy, int[] text_r, int r) {
        if (!haveColor) return;
        int _level = (level - 1) / 2;
        if (i == 0) {
            if (isBullBear || price == bullBearSell) {
                paintTimePrice.setColor(Color.WHITE);
                if (haveColor) {
                    paintBullBearBg.setColor(isConvertColor ? rise : fall);
                    // The box runs from text top minus r down to baseline plus r, and r + 10 wider
                    // than the text.
                    canvas.drawRect(sx, sy - text_r[1] - r, sx + text_r[0] + r + 10, sy + r, paintBullBearBg);
                }
            } else {
                paintTimePrice.setColor(isConvertColor ? rise : fall);
            }

        } else if (i == _level) {
            if (havePriceBg) {
                paintBullBearBg.setColor(bullBearBgColor);
                canvas.drawRect(sx, sy - text_r[1] - r, sx + text_r[0] + r + 10, sy + r, paintBullBearBg);
                paintTimePrice.setColor(timePrice1Color);
            } else {
                paintTimePrice.setColor(timePrice2Color);
            }
        } else if (i == level - 1) {
            if (isBullBear || price == bullBearBuy) {
                paintTimePrice.setColor(Color.WHITE);
                if (haveColor) {
                    paintBullBearBg.setColor(isConvertColor ? fall : rise);
                    canvas.drawRect(sx, sy - text_r[1] - r, sx + text_r[0] + r + 10, sy + r, paintBullBearBg);
                }
            } else {
                paintTimePrice.setColor(isConvertColor ? fall : rise);
            }
        } else if (i > _level) {
            paintTimePrice.setColor(isConvertColor ? fall : rise);
        } else {
            paintTimePrice.setColor(isConvertColor ? rise : fall);
        }
    }


    /**
     * The bottom, middle and top show lowPrice, centerPrice and highPrice; the others interpolate
     * linearly in their half. With 5 levels, low 10, centre 12 and high 14, index 1 gives 10 + 2 *
     * 1/2 = 11 and index 3 gives 12 + 2 * 1/2 = 13. With priceIsInteger the edge and centre fields
     * are truncated in place.
     */
    private String setLeftPriceLevel(int level) {
        String text;
        int _level = (this.level - 1) / 2;
        if (level == 0) {
            NumberFormat priceFormat = DrawUtil.getPriceFormat(lowPrice);

            if (priceIsInteger) lowPrice = (int) lowPrice;
            text = priceFormat.format(lowPrice);
        } else if (level == _level) {
            NumberFormat priceFormat = DrawUtil.getPriceFormat(centerPrice);
            if (priceIsInteger) centerPrice = (int) centerPrice;
            text = priceFormat.format(centerPrice);
        } else if (level == this.level - 1) {
            NumberFormat priceFormat = DrawUtil.getPriceFormat(highPrice);
            if (priceIsInteger) highPrice = (int) highPrice;
            text = priceFormat.format(highPrice);
        } else if (level > _level) {
            float difPrice = highPrice - centerPrice;
            float times = (level - _level) / (float) _level;
            float price = (difPrice * times + centerPrice);
            if (priceIsInteger) price = (int) price;
            text = DrawUtil.getPriceFormat(price).format(price);
        } else {
            float difPrice = centerPrice - lowPrice;
            float times = (level) / (float) _level;
            float price = (difPrice * times + lowPrice);
            if (priceIsInteger) price = (int) price;
            text = DrawUtil.getPriceFormat(price).format(price);
        }
        return text;
    }

    private void setLevel(int step) {
        float tickRange = DrawUtil.getTickSize(highPrice) * step;
        // Level count is the price span in cents divided by step ticks; the recursion widens step
        // by 2 until at most 14 levels remain.
        level = (int) ((DrawUtil.toCents(highPrice) - DrawUtil.toCents(lowPrice)) / tickRange);
        if (level > 14) {
            setLevel(step + 2);
        }
    }

    @Override
    public void updateDate() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isShowTime) {
            // 40 px are kept below the plot for the time labels.
            float v = viewY - topBottomMarge;
            realViewY = v - 40;
        } else {
            realViewY = viewY - topBottomMarge;
        }
        getStartRange();

    }

    @Override
    public void trendDraw(Canvas canvas) {
        drawDrawLine(canvas);
        // Time labels are only drawn while the chart is not scrollable.
        if (!haveScroll) {
            drawTimeText(canvas);
        }
        drawPriceText(canvas);
    }

    /**
     * Keeps the series to draw. Its price range is read on the next draw; null draws the empty
     * frame.
     */
    public void setItemOwlData(RFOwlData data) {
        this.itemData = data;
        postInvalidate();
    }

    public void setAmountMode(int mode) {
        // Any mode but GONE shows volume; the band geometry is zeroed and rebuilt on the next
        // layout and draw.
        this.amountMode = mode;
        showAmount(mode != GONE);
        amountEndY = amountStartY = amountSpace = 0;
        postInvalidate();
    }


    @Override
    public void setTextSize(int size) {
        this.textSize = size;
        // The layout sizes read textSize again on the next getStartRange.
        paintTimePrice.setTextSize(DrawUtil.dpToPx(mContext, textSize));
    }

    public void showAmount(boolean showAmount) {
        this.isShowAmount = showAmount;
    }

    public void setHaveColor(boolean haveColor) {
        this.haveColor = haveColor;
    }

    public void setPriceIsInteger(boolean priceIsInteger) {
        this.priceIsInteger = priceIsInteger;
    }

    public void showTime(boolean showTime) {
        this.isShowTime = showTime;
    }

    public void showLVPrice(int type) {
        this.showPrice = type;
    }

    public void setTimes(float _hours, String[] times, int init) {
        // The first value is stored as the axis span in minutes and init as the start minute after
        // midnight.
        this.total_minutes = _hours;
        this.times = times;
        this.init_minutes = init;
    }

    public void setHeightLowPrice() {
        // Starts from sentinels so the first real value replaces them.
        maxAmount = 0;
        highPrice = Float.MIN_VALUE;
        lowPrice = Float.MAX_VALUE;
        RFOwlData itemData = this.itemData;
        // Without data the range is maxPrice/minPrice, or the span of the tick-amount price keys
        // when those sums are present and isSingleTickAmount is off.
        if (itemData == null || itemData.getCount() == 0) {
            rangeStart = 0;
            rangeEnd = 0;
            highPrice = maxPrice;
            lowPrice = minPrice;


            if (!isSingleTickAmount) {
                Map<Float, Long> tickAmountDataSum = this.tickAmountDataSum;
                if (null != tickAmountDataSum) {
                    highPrice = Float.MIN_VALUE;
                    lowPrice = Float.MAX_VALUE;
                    for (float tkPrice : tickAmountDataSum.keySet()) {
                        if (tkPrice > highPrice) highPrice = tkPrice;
                        if (tkPrice < lowPrice) lowPrice = tkPrice;
                    }
                }
            }


        } else if (isLargeRetail) {
            highPrice = maxPrice;
            lowPrice = minPrice;
        } else {
            float _price, _lowPrice;
            long _volume;
            if (haveScroll) {
                // When scrolling, the range of entries to scan comes from the scroll offset.
                setVisibilityRange(translateX);
            } else {
                rangeStart = 0;
                rangeEnd = this.itemData.getCount() - 1;
            }
            for (int i = rangeStart; i <= rangeEnd; i++) {
                _price = this.itemData.getHeight(i);
                _lowPrice = this.itemData.getLow(i);
                _volume = this.itemData.getAmount(i);
                // Zero highs and lows count as missing and are skipped.
                if (highPrice < _price && _price != 0)
                    highPrice = _price;
                if (lowPrice > _lowPrice && _lowPrice != 0)
                    lowPrice = _lowPrice;
                if (maxAmount < _volume)
                    maxAmount = _volume;
            }

            // When tick-amount sums are present, their price keys replace the bar range, while
            // maxAmount keeps the bar volumes.
            if (!isSingleTickAmount) {
                Map<Float, Long> tickAmountDataSum = this.tickAmountDataSum;
                if (null != tickAmountDataSum) {
                    highPrice = Float.MIN_VALUE;
                    lowPrice = Float.MAX_VALUE;
                    for (float tkPrice : tickAmountDataSum.keySet()) {
                        if (tkPrice > highPrice) highPrice = tkPrice;
                        if (tkPrice < lowPrice) lowPrice = tkPrice;
                    }
                }
            }


            // -1 also means missing and falls back to the fixed bounds.
            if (lowPrice == -1) {
                lowPrice = minPrice;
            }
            if (highPrice == -1) {
                highPrice = maxPrice;
            }


            if (isRelativeMode) {
                centerPrice = (highPrice + lowPrice) / 2F;
            }

            // Outside relative mode the fixed bounds are used and centerPrice is left unchanged.
            if (!isRelativeMode) {
                highPrice = maxPrice;
                lowPrice = minPrice;
            } else {
                // The range is adjusted in whole cents so it can be measured in ticks.
                int pc = DrawUtil.toCents(centerPrice);
                int tk = DrawUtil.toCents(DrawUtil.getTickSize(highPrice));//最小升降單位
                int hp = DrawUtil.toCents(highPrice);
                int lp = DrawUtil.toCents(lowPrice);
                if (offSetMaxMin) {
                    // Each end moves out by 3 ticks when its tick count is odd and by 2 when even,
                    // so both land on even tick counts.
                    hp += (hp / tk) % 2 == 1 ? (tk * 3) : (tk * 2);
                    lp -= (lp / tk) % 2 == 1 ? (tk * 3) : (tk * 2);
                } else if ((hp - lp) / 4 < tk) {
                    hp = pc + tk * 2;
                    lp = pc - tk * 2;
                    if (lp < 0) {
                        hp = tk * 4;
                        lp = 0;
                    }
                    centerPrice = (hp + lp) / 200F;
                } else {
                    // Odd tick counts are rounded outward, then the shorter side is stretched to
                    // match the longer one around the centre: centre 1000, tick 5, 990..1030 has
                    // midpoint 1010, so the low end becomes 970.
                    if ((hp / tk) % 2 == 1) hp += tk;
                    if ((lp / tk) % 2 == 1) lp -= tk;

                    int avg = (hp + lp) / 2;

                    if (avg > pc) {
                        lp = pc - Math.abs(hp - pc);
                    } else if (avg < pc) {
                        hp = pc + Math.abs(pc - lp);
                    }
                }
                // Cents are converted back to prices.
                highPrice = hp / 100F;
                lowPrice = lp / 100F;
            }

        }

        // Layout is redone because the price column width depends on the formatted high price.
        getStartRange();

    }
}
