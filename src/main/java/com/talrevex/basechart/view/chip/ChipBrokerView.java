/*
 * Draws a chart view with four panels: a header box showing a date range and buy, sell and net lot
 * totals, a candlestick price panel with grid lines and month labels, a volume bar panel, and a
 * per-day broker net bar panel. Callers feed it through setData, then setValue, then setBroker;
 * setData first wipes the derived arrays and totals, so this order keeps each call's results.
 * setValue fixes the price and volume scales, and setBroker fixes a net scale that is symmetric
 * around zero and adds to the lot totals. onDraw reads the size stored by onMeasure and stacks the
 * panels from fractions of the content height. It passes each column to drawK, drawAmount and
 * drawBroker, which share its scale fields and paints. Data index n is drawn in the column centred
 * at startX + kSpace + (n - 1) * column width, so the candle, volume bar and broker bar for one
 * entry line up.
 */
package com.talrevex.basechart.view.chip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.chart.utils.TrendUtil;
import com.talrevex.starwave_meta.common.StrongReference;
import com.talrevex.starwave_meta.params.RFDailyByBroker;
import com.talrevex.starwave_meta.params.RFOwlData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds the last data passed in and the scales derived from it; onDraw paints only the background
 * until setValue has filled both priceArray and amountArray.
 */
public class ChipBrokerView extends View {

    private final Context mContext;
    /**
     * mPaintWhite paints flat candles and flat volume bars, and onDraw also borrows it for grid
     * lines by switching its color to the line color and back.
     */
    private Paint mPaintWhite;
    /**
     * mPaintBlack's color is changed for every bar in drawBroker, so it keeps whichever color the
     * last broker bar used.
     */
    private Paint mPaintRise, mPaintFallen, mPaintBlack;
    private TextPaint mPaintText;
    private Paint mPaintRound;

    /**
     * Also sets the column width (content width / count), caps how many broker rows feed the net
     * scale, and decides whether the first step of the candle and volume loops is skipped.
     */
    protected int count = 60; //K棒數量
    protected int viewX = 0, viewY = 0; //View大小
    protected float startY = 20, startX = 20; //左上角座標
    /**
     * Horizontal offset of the column grid from startX.
     */
    protected float kSpace = 20; //K棒與邊緣距離
    protected float YSpace = 35; //與上方區塊的間距
    /**
     * Overwritten with 60dp at the start of each onDraw; this right margin holds the right-aligned
     * axis labels.
     */
    protected float endX = 0; //內文結束座標
    protected float endY = 20; //內文結束座標
    /**
     * Recomputed on every draw. Each panel height is a fraction of contentY: the header reaches
     * contentY/5, prices take 3/10, volume takes 1/10 and broker net takes 1/5.
     */
    protected float contentY = 0, contentX = 0; //內文長高

    /**
     * Rounded price bounds set in setValue; maxPrice maps to the top of the price panel and
     * minPrice to its bottom.
     */
    private float maxPrice, minPrice;
    private float priceYSpace = 0, priceXSpace = 0;
    /**
     * Pixels per volume unit and per net lot unit. onDraw sets them and drawAmount and drawBroker
     * read them, so they hold meaningful values only during a draw.
     */
    private float amountYSpace = 0, brokerYSpace = 0;

    private RFOwlData owlData;
    /**
     * Refilled in place by setBroker; onDraw matches its rows to candles by comparing date
     * strings.
     */
    private List<RFDailyByBroker> dailyByBrokers = new ArrayList<>();
    /**
     * priceArray holds five descending price levels, amountArray three (max, half, zero) and
     * brokerArray three (max, zero, -max); null means not set yet or cleared.
     */
    private float[] priceArray, amountArray, brokerArray;
    /**
     * Raw volume sums over broker rows dated on or after the start date; the header shows them
     * divided by 1000 with integer division.
     */
    private int buyAmount = 0, sellAmount = 0;
    private String daysString = "";
    /**
     * A single reused rect for text measurement, so onDraw does not allocate one per label.
     */
    private final Rect bounds = new Rect();
    private ModelResourceSetting resource;

    public ChipBrokerView(Context context) {
        super(context);
        mContext = context;
        // Both constructors fix the resource colors to the light setting before init runs, because
        // initPaint reads resource.
        this.resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        this.init();
    }

    public ChipBrokerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        this.initPaint();

        //背景色
        this.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chip_content_bg));
    }

    /**
     * 初始化 Paint
     */
    private void initPaint() {
        //上漲
        mPaintRise = new Paint();
        mPaintRise.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaintRise.setDither(true);
        mPaintRise.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        // Up, down and flat colors come from resource. Grid, neutral broker, outline and text
        // colors come from app color resources.
        mPaintRise.setColor(resource.color漲());
        mPaintRise.setStrokeWidth(3f);

        //下跌
        mPaintFallen = new Paint();
        mPaintFallen.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaintFallen.setDither(true);
        mPaintFallen.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        mPaintFallen.setColor(resource.color跌());
        mPaintFallen.setStrokeWidth(3f);

        //買賣超柱
        mPaintBlack = new Paint();
        mPaintBlack.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaintBlack.setDither(true);
        mPaintBlack.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        mPaintBlack.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_broker));
        mPaintBlack.setStrokeWidth(3f);

        //平盤
        mPaintWhite = new Paint();
        mPaintWhite.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaintWhite.setDither(true);
        mPaintWhite.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        mPaintWhite.setColor(resource.color平盤());
        mPaintWhite.setStrokeWidth(3f);
        mPaintWhite.setTextSize(Utils.convertDpToPixel(18, mContext));

        //圓框
        mPaintRound = new Paint();
        mPaintRound.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaintRound.setDither(true);
        // Outlines the header box; onDraw switches it to FILL for the header background and then
        // back to STROKE.
        mPaintRound.setStyle(Paint.Style.STROKE);//设置画笔模式为描边
        mPaintRound.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_round));
        mPaintRound.setStrokeWidth(2f);

        //文字
        mPaintText = new TextPaint();
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        // onDraw raises this to 16dp for the header and drops it back to 12dp for axis labels on
        // every draw.
        mPaintText.setTextSize(Utils.convertDpToPixel(12, mContext));
    }

    /**
     * 測量尺寸
     *
     * @param measureSpec 寬、高限制
     * @return int 回傳寬、高
     */
    public static int measureHeight(int measureSpec) {
        // Falls back to 100 px with no constraint. Under AT_MOST it caps 100 at the limit, so a
        // limit of 80 gives 80 and a limit of 300 gives 100. Under EXACTLY it takes the given
        // size.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 100;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = 100;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(100, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    public static int measureWidth(int measureSpec) {
        // Width follows the same 100 px default and the same mode rules as height.
        return measureHeight(measureSpec);
    }

    private void reset() {
        // Clears the derived arrays and totals but keeps owlData, dailyByBrokers and the price
        // bounds. With priceArray null, onDraw paints only the background.
        priceArray = null;
        amountArray = null;
        brokerArray = null;
        buyAmount = 0;
        sellAmount = 0;
        daysString = "";
    }

    public void clear() {
        reset();
        // postInvalidate queues the redraw rather than drawing now, so clear can be called off the
        // UI thread.
        postInvalidate();
    }

    /**
     * 執行繪圖
     *
     * @param canvas Canvas
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The content area is the measured view size minus the left and top margins, the bottom
        // margin endY and this right label column.
        endX = Utils.convertDpToPixel(60, mContext);
        contentY = viewY - startY - endY;
        contentX = viewX - startX - endX;

        // The price panel is 3/10 of contentY, so pixels per price unit = 0.3 * contentY /
        // (maxPrice - minPrice). For example, contentY 1000 with bounds 110 and 100 gives 30 px
        // per unit.
        priceYSpace = contentY * 3 / 10 / (maxPrice - minPrice);
        // For example, contentX 600 and count 60 give 10 px per column.
        priceXSpace = contentX / count;

        // setValue fills both arrays together, so a draw before setValue, or after reset or clear,
        // just repaints the background and stops.
        if (priceArray == null || amountArray == null){
            canvas.drawColor(ContextCompat.getColor(mContext, R.color.chip_content_bg));
            return;
        }

        // The tallest volume bar (amountArray[0], the largest volume) is contentY/10 high. For
        // example, contentY 1000 and a largest volume of 5000 give 0.02 px per unit.
        amountYSpace = contentY / 10 / amountArray[0];
        bounds.setEmpty();
        // drawK leaves the text paint in the month color, so the header color is set again on each
        // draw.
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt)); //文字顏色

        //標籤表頭背景
        if (ResourceProvider.getColor("chip_content_k_bg", mContext) != 0) {
            mPaintRound.setStyle(Paint.Style.FILL);
            mPaintRound.setColor(ResourceProvider.getColor("chip_content_k_bg", mContext));
            // The box reaches to the right edge minus 20 px and down to contentY/5, measured from
            // the view top rather than from startY.
            canvas.drawRoundRect(new RectF(startX, startY, startX + contentX + endX - 20, contentY / 5),
                    5, 5, mPaintRound);//外框
        }
        mPaintRound.setStyle(Paint.Style.STROKE);
        mPaintRound.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_round));
        canvas.drawRoundRect(new RectF(startX, startY, startX + contentX + endX - 20, contentY / 5),
                5, 5, mPaintRound);//外框

        //繪製標籤表頭
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
        mPaintText.setTextSize(Utils.convertDpToPixel(16, mContext));
        // The height of this sample text sets the vertical offset of both header rows: row one
        // sits at startY + contentY/10 - h/2 and row two at startY + contentY/5 - h.
        mPaintText.getTextBounds("買賣超", 0, 3, bounds);

        //標題日期
        float drawPointX = startX + kSpace;
        // Each header piece is drawn and then measureText moves drawPointX past it, so pieces in
        // different colors run on as one line.
        canvas.drawText(daysString + " 買賣超區間 ", drawPointX, startY + contentY / 10 - bounds.height() / 2f, mPaintText);
        drawPointX += mPaintText.measureText(daysString + " 買賣超區間 ");
        //標題買賣超資料
        if (buyAmount - sellAmount > 0) {
            mPaintText.setColor(resource.color漲());
        } else if (buyAmount - sellAmount < 0) {
            mPaintText.setColor(resource.color跌());
        } else {
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_broker));
        }
        canvas.drawText(String.valueOf((buyAmount - sellAmount) / 1000), drawPointX, startY + contentY / 10 - bounds.height() / 2f, mPaintText);
        drawPointX += mPaintText.measureText(String.valueOf((buyAmount - sellAmount) / 1000));
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        canvas.drawText("張", drawPointX, startY + contentY / 10 - bounds.height() / 2f, mPaintText);

        //買張
        drawPointX = startX + kSpace;
        canvas.drawText("買張 ", drawPointX, startY + contentY / 5 - bounds.height(), mPaintText);
        drawPointX += mPaintText.measureText("買張 ");
        // The buy figure takes the up color only when it is positive, and zero stays neutral; the
        // sell figure below follows the same rule with the down color.
        if (buyAmount > 0) {
            mPaintText.setColor(resource.color漲());
        } else {
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_broker));
        }
        canvas.drawText(String.valueOf(buyAmount / 1000), drawPointX, startY + contentY / 5 - bounds.height(), mPaintText);
        drawPointX += mPaintText.measureText(String.valueOf(buyAmount / 1000));
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        canvas.drawText("張", drawPointX, startY + contentY / 5 - bounds.height(), mPaintText);
        drawPointX += mPaintText.measureText("張");

        //賣張
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        canvas.drawText(" 賣張 ", drawPointX, startY + contentY / 5 - bounds.height(), mPaintText);
        drawPointX += mPaintText.measureText(" 賣張 ");
        if (sellAmount > 0) {
            mPaintText.setColor(resource.color跌());
        } else {
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_broker));
        }
        canvas.drawText(String.valueOf(sellAmount / 1000), drawPointX, startY + contentY / 5 - bounds.height(), mPaintText);
        drawPointX += mPaintText.measureText(String.valueOf(sellAmount / 1000));
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        canvas.drawText("張", drawPointX, startY + contentY / 5 - bounds.height(), mPaintText);

        //繪製報價欄
        mPaintText.setTextSize(Utils.convertDpToPixel(12, mContext));
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        // The price panel starts YSpace below the header box bottom; drawPriceY is the pixel y of
        // maxPrice.
        float drawPriceY = contentY / 5 + YSpace;
        //畫報價內容
        mPaintText.setTypeface(Typeface.DEFAULT);
        ModelSetting.Style.setBoldText(mPaintText);
        //5等份價格中隔一筆畫價格
        for (int i = 0; i < 5; i += 2) {
            bounds.setEmpty();
            String strMark = String.format("%.2f", priceArray[i]);
            mPaintText.getTextBounds(strMark, 0, strMark.length(), bounds);
            float height = bounds.height();
            mPaintText.setTextAlign(Paint.Align.RIGHT);
            // Labels are right-aligned 10dp from the view's right edge and moved down by half
            // their text height, so each number centers on its grid line.
            canvas.drawText(strMark,
                    viewX - Utils.convertDpToPixel(10, mContext), height / 2
                            + ((maxPrice - priceArray[i]) * priceYSpace + drawPriceY), mPaintText);

            //繪畫座標線
            mPaintText.setTextAlign(Paint.Align.LEFT);
            mPaintWhite.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_line));
            canvas.drawLine(startX,
                    (maxPrice - priceArray[i]) * priceYSpace + drawPriceY,
                    startX + contentX,
                    (maxPrice - priceArray[i]) * priceYSpace + drawPriceY, mPaintWhite);
        }
        // Restored so that flat candles and flat volume bars use the flat color instead of the
        // grid color.
        mPaintWhite.setColor(resource.color平盤());

        // With exactly 60 entries every step runs. Otherwise step 0, which draws the last data
        // index, is skipped. The volume loop uses the same rule.
        int start = owlData.getCount() == 60 ? 0 : 1;
        // monthBack starts as the month (characters 4 to 6 of a yyyyMMdd date) of the last entry,
        // or empty when there is no data.
        String lastDate = owlData.getCount() > 0 ? owlData.getDate(owlData.getCount() - 1) : "";
        String monthBack = lastDate.length() >= 6 ? lastDate.substring(4, 6) : "";
        // Step i draws data index getCount() - 1 - i, so the steps run from the last data index
        // toward index 0.
        for (int i = start; i < owlData.getCount(); i++) {
            String xMark = "";
            // Date lookups use getCount() - 1 - i, the same index drawK draws. A label is set only
            // where the month changes, and it carries the month of the previously drawn entry.
            if (!owlData.getDate(owlData.getCount() - 1 - i).isEmpty()) {
                if (!monthBack.equals(owlData.getDate(owlData.getCount() - 1 - i).substring(4, 6))) {
                    xMark = owlData.getDate(owlData.getCount() - i).substring(4, 6);
                    monthBack = owlData.getDate(owlData.getCount() - 1 - i).substring(4, 6);
                }
            }
            //畫K棒，最末筆顯示目前月份
            drawK(canvas, i == owlData.getCount() - 1 && !monthBack.equals(xMark) ? monthBack : xMark, priceXSpace, priceYSpace, i, owlData.getCount() - 1, drawPriceY);
        }

        //繪製交易量報價欄
        drawPriceY += contentY * 2 / 5 + YSpace * 2;
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
        //三等份報價
        for (float value : amountArray) {
            String strMark = String.format(Locale.getDefault(), "%d", (int) value);
            mPaintText.getTextBounds(strMark, 0, strMark.length(), bounds);
            float height = bounds.height();
            mPaintText.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(strMark,
                    viewX - Utils.convertDpToPixel(10, mContext), height / 2 + (drawPriceY - amountYSpace * value), mPaintText);

            //繪畫座標線
            mPaintText.setTextAlign(Paint.Align.LEFT);
            mPaintWhite.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_line));
            canvas.drawLine(startX, drawPriceY - amountYSpace * value,
                    startX + contentX,
                    drawPriceY - amountYSpace * value, mPaintWhite);
        }
        mPaintWhite.setColor(resource.color平盤());

        // Uses the same start rule as the candle loop, so volume bars cover the same columns as
        // the candles.
        start = owlData.getCount() == 60 ? 0 : 1;
        for (int i = start; i < owlData.getCount(); i++) {
            //畫交易量
            drawAmount(canvas, priceXSpace, i, owlData.getCount() - 1, drawPriceY);
        }

        //繪製買賣超報價欄
        drawPriceY += contentY / 5 + YSpace * 2;
        //三等份報價
        if (brokerArray != null) {
            // drawPriceY now lies contentY/5 plus two gaps below the volume baseline and marks the
            // bottom of the broker panel. brokerArray is symmetric, so m is twice the max and the
            // levels span contentY/5.
            float m = (brokerArray[0] - brokerArray[2]);
            brokerYSpace = contentY / 5 / m;
            // The zero line sits half the panel height above drawPriceY. For example, levels 12,
            // 0, -12 with contentY 1000 give m = 24 and about 8.33 px per unit; zero then sits 100
            // px above drawPriceY and the level 12 sits 200 px above it.
            float drawBrokerY = drawPriceY + brokerArray[2] * brokerYSpace;
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_right_txt));
            for (float value : brokerArray) {
                // %.0f drops the fraction, so a level of 12.4 prints as 12.
                String strMark = String.format(Locale.getDefault(), "%.0f", value);
                mPaintText.getTextBounds(strMark, 0, strMark.length(), bounds);
                float height = bounds.height();
                mPaintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(strMark,
                        viewX - Utils.convertDpToPixel(10, mContext), height / 2.0f + (drawBrokerY - brokerYSpace * value), mPaintText);

                //繪畫座標線
                mPaintText.setTextAlign(Paint.Align.LEFT);
                mPaintWhite.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_line));
                canvas.drawLine(startX, drawBrokerY - brokerYSpace * value,
                        startX + contentX,
                        drawBrokerY - brokerYSpace * value, mPaintWhite);
            }

            // Broker bars go from the last data index down to 0, and unlike the candle loop, index
            // 0 is included. Each index uses the first row whose date string equals that entry's
            // date; an index with no matching row gets no bar.
            start = owlData.getCount() - 1;
            for (int i = start; i >= 0; i--) {
                //畫買賣超
                for (RFDailyByBroker dailyByBroker : dailyByBrokers) {
                    if (dailyByBroker.date.equals(owlData.getDate(i))) {
                        drawBroker(canvas, priceXSpace, i, dailyByBroker, drawBrokerY);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 畫交易量
     *
     * @param canvas      Canvas
     * @param unitWidth   單位寬
     * @param unitX       第幾個單位
     * @param lastIndex   最後的index
     * @param drawPriceY  畫報價欄位Y座標
     */
    private void drawAmount(Canvas canvas, float unitWidth, int unitX, int lastIndex, float drawPriceY) {
        // Volume is colored against the previous entry's close, not the day's open: index n
        // compares close(n) with close(n - 1).
        if (owlData == null) return;
        // unitX is the loop step; the data index is lastIndex - unitX, the same conversion drawK
        // uses.
        lastIndex = lastIndex - unitX;
        int beforeIndex = lastIndex - 1;
        float yLast;
        try {
            // For data index 0 the previous index is -1. Any exception from these lookups or from
            // the draw is printed, and only that bar is skipped.
            yLast = owlData.getClose(beforeIndex);
            float amount = owlData.getAmount(lastIndex);
            float close = owlData.getClose(lastIndex);

            Paint draw;
            //設定顏色
            if (close > yLast) {
                draw = mPaintRise;
            } else if (yLast > close) {
                draw = mPaintFallen;
            } else { //平盤
                draw = mPaintWhite;
            }

            //畫線
            canvas.drawRect(startX + kSpace + beforeIndex * unitWidth - unitWidth / 3,
                    drawPriceY - amountYSpace * amount,
                    startX + kSpace + beforeIndex * unitWidth + unitWidth / 3,
                    drawPriceY,
                    draw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 畫買賣超
     *
     * @param canvas      Canvas
     * @param unitWidth   單位寬
     * @param unitX       第幾個單位
     * @param dailyByBroker broker
     * @param drawPriceY  畫報價欄位Y座標
     */
    private void drawBroker(Canvas canvas, float unitWidth, int unitX, RFDailyByBroker dailyByBroker, float drawPriceY) {
        // A null row draws nothing.
        if (dailyByBroker == null) return;
        // Here unitX is a data index rather than a loop step, so the column is (unitX - 1), as in
        // drawK and drawAmount.
        int beforeIndex = unitX - 1;
        try {
            // The total is divided by 1000 to match brokerArray, which setBroker also divided by
            // 1000. A non-numeric total throws inside the try, so only this bar is skipped.
            float total = Float.parseFloat(dailyByBroker.total) / 1000;
            //設定顏色
            if (total < 0) {
                mPaintBlack.setColor(resource.color跌());
            } else if (total > 0) {
                mPaintBlack.setColor(resource.color漲());
            } else {
                mPaintBlack.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_broker));
            }
            //畫線
            canvas.drawRect(startX + kSpace + beforeIndex * unitWidth - unitWidth / 3,
                    drawPriceY - brokerYSpace * total,
                    startX + kSpace + beforeIndex * unitWidth + unitWidth / 3,
                    drawPriceY,
                    mPaintBlack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 畫K線
     *
     * @param canvas      Canvas
     * @param xUnit       X軸標籤
     * @param unitWidth   單位寬
     * @param unitHeight  單位高
     * @param unitX       第幾個單位
     * @param lastIndex   最後的index
     * @param drawPriceY  畫報價欄位Y座標
     */
    private void drawK(Canvas canvas, String xUnit, float unitWidth, float unitHeight, int unitX, int lastIndex, float drawPriceY) {
        // Returns without drawing when no history has been set.
        if (owlData == null) return;
        try {
            // Turns the loop step into a data index, so step 0 draws the last entry.
            lastIndex = lastIndex - unitX;
            float yOpen, yHigh, yLow, yClose;
            yOpen = owlData.getOpen(lastIndex);
            yHigh = owlData.getHeight(lastIndex);
            yLow = owlData.getLow(lastIndex);
            yClose = owlData.getClose(lastIndex);

            Paint draw;
            //設定顏色
            if (yClose > yOpen) {
                draw = mPaintRise;
            } else if (yOpen > yClose) {
                draw = mPaintFallen;
            } else { //平盤
                draw = mPaintWhite;
            }

            float openY, closeY;
            // Price maps to pixels as y = (maxPrice - price) * unitHeight + drawPriceY, so higher
            // prices get smaller y. For example, max 110 at 30 px per unit puts a price of 107 at
            // 90 px below drawPriceY.
            openY = (maxPrice - yOpen) * unitHeight + drawPriceY;
            closeY = (maxPrice - yClose) * unitHeight + drawPriceY;
            //畫最高到最低的影線
            canvas.drawLine(startX + kSpace + (lastIndex - 1) * unitWidth,
                    (maxPrice - yHigh) * unitHeight + drawPriceY,
                    startX + kSpace + (lastIndex - 1) * unitWidth, (maxPrice - yLow) * unitHeight + drawPriceY, draw);

            //實體線，收盤高於開盤
            if (openY > closeY) {
                canvas.drawRect(startX + kSpace + (lastIndex - 1) * unitWidth - unitWidth / 3,
                        closeY,
                        startX + kSpace + (lastIndex - 1) * unitWidth + unitWidth / 3,
                        openY,
                        draw);
            } else if (openY < closeY) { //實體線，收盤低於開盤
                canvas.drawRect(startX + kSpace + (lastIndex - 1) * unitWidth - unitWidth / 3,
                        openY,
                        startX + kSpace + (lastIndex - 1) * unitWidth + unitWidth / 3,
                        closeY,
                        draw);

            } else { //平盤
                // When open equals close, a horizontal tick across the body width is drawn instead
                // of a zero-height rectangle.
                canvas.drawLine(startX + kSpace + (lastIndex - 1) * unitWidth - unitWidth / 3,
                        openY,
                        startX + kSpace + (lastIndex - 1) * unitWidth + unitWidth / 3,
                        closeY, draw);
            }

            //畫月份
            mPaintText.setColor(ContextCompat.getColor(mContext, R.color.chip_content_k_time));
            // The month label, empty for most columns, is centered on the column and placed 40 px
            // below the price panel bottom, which is (max - min) * unitHeight below drawPriceY.
            canvas.drawText(xUnit, startX + kSpace + (lastIndex - 1) * unitWidth - mPaintText.measureText(xUnit) / 2,
                    (maxPrice - minPrice) * unitHeight + drawPriceY + 40, mPaintText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 量測大小
     *
     * @param widthMeasureSpec  寬度
     * @param heightMeasureSpec 高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // viewX and viewY come from the measured size, so the drawing fills the view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewX = getMeasuredWidth();
        viewY = getMeasuredHeight();
    }

    /**
     * 設定買賣超資料
     *
     * @param dailyByBrokers 每日買賣超資料
     * @param date           起算日期(yyyyMMdd)，此日起累計買張、賣張
     */
    public void setBroker(List<RFDailyByBroker> dailyByBrokers, String date) {
        // maxValue starts at 0 and minValue at Float.MAX_VALUE, so the max is never below 0; the
        // symmetry step below still makes the range cover both signs.
        float maxValue = 0;
        float minValue = Float.MAX_VALUE;
        int sideIndex = 0;
        Calendar dateCalendar = Calendar.getInstance();
        // One formatter serves the start date and every row date. If the start date fails to
        // parse, dateCalendar keeps the current time.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date parsedDate = dateFormat.parse(date);
            Objects.requireNonNull(parsedDate);
            dateCalendar.setTime(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The view keeps its own list, so later additions to or removals from the caller's list do
        // not change what is drawn.
        this.dailyByBrokers.clear();
        this.dailyByBrokers.addAll(dailyByBrokers);
        for (RFDailyByBroker dailyByBroker : this.dailyByBrokers) {
            // Only the first count (60) rows in list order feed the net scale, but every row is
            // still checked for the totals.
            if (sideIndex < count) {
                //最大值
                if (Float.parseFloat(dailyByBroker.total) > maxValue) {
                    maxValue = Float.parseFloat(dailyByBroker.total);
                }
                //最小值
                if (Float.parseFloat(dailyByBroker.total) < minValue) {
                    minValue = Float.parseFloat(dailyByBroker.total);
                }
            }

            sideIndex++;
            Calendar rfCalendar = Calendar.getInstance();
            try {
                // A row whose date fails to parse leaves rfCalendar at the current time and is
                // compared as such.
                Date parsedDate = dateFormat.parse(dailyByBroker.date);
                Objects.requireNonNull(parsedDate);
                rfCalendar.setTime(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // compareTo returns -1 only for an earlier time, so rows dated on or after the start
            // date are counted. The sums add onto the existing totals; only setData, clear or
            // reset set them back to zero.
            if (rfCalendar.compareTo(dateCalendar) != -1) {
                buyAmount += Integer.parseInt(dailyByBroker.buy_volume);
                sellAmount += Integer.parseInt(dailyByBroker.sell_volume);
            }
        }
        // With no rows, the previous brokerArray is kept and no redraw is requested.
        if (this.dailyByBrokers.size() != 0) {
            // Values are rounded through the DrawUtil format and then divided by 1000, the same
            // unit drawBroker uses.
            maxValue = Float.parseFloat(DrawUtil.getDecimalFormat(maxValue).format(maxValue)) / 1000;
            minValue = Float.parseFloat(DrawUtil.getDecimalFormat(minValue).format(minValue)) / 1000;

            // These two checks make the range symmetric around zero using the larger magnitude.
            // For example, max 5 and min -12 skip the first check, then the second sets max to 12,
            // giving 12, 0, -12; max 8 and min -3 give 8, 0, -8.
            if (Math.abs(maxValue) >= Math.abs(minValue)) {
                minValue = -maxValue;
            }

            if (Math.abs(maxValue) <= Math.abs(minValue)) {
                maxValue = -minValue;
            }

            brokerArray = new float[3];
            brokerArray[0] = maxValue;
            brokerArray[1] = 0;
            brokerArray[2] = minValue;
            invalidate();
        }
    }

    /**
     * 設置區間日期
     *
     * @param start 開始時間
     * @param end   結束時間
     */
    public void setData(String start, String end) {
        // reset clears the price, volume and broker arrays and the totals, so setData has to run
        // before setValue and setBroker.
        reset();
        // Both dates are yyyyMMdd. The year is dropped and the label is built as MM/DD-MM/DD:
        // inserting at 2 splits the start, and inserting at 8 splits the end, which begins at
        // index 6.
        if (!start.isEmpty() && !end.isEmpty()) {
            StringBuilder r = new StringBuilder();
            String startTime = start.substring(4);
            r.append(startTime);
            r.insert(2, "/");
            r.append("-");
            String endTime = end.substring(4);
            r.append(endTime);
            r.insert(8, "/");
            daysString = r.toString();
        } else {
            daysString = "";
        }
    }

    /**
     * 設置歷史資料
     */
    public void setValue(RFOwlData owlData) {
        // The scales below are computed once here, while onDraw reads owlData again for every
        // candle and volume bar.
        this.owlData = owlData;

        float maxOfMax = 0;
        float minOfMin = Float.MAX_VALUE;
        // Scans every entry for the highest high and the lowest low.
        for (int i = 0; i < owlData.getCount(); i++) {
            //最大值
            if (owlData.getHeight(i) > maxOfMax) {
                maxOfMax = owlData.getHeight(i);
            }
            //最小值
            if (owlData.getLow(i) < minOfMin) {
                minOfMin = owlData.getLow(i);
            }
        }
        maxPrice = TrendUtil.plusStock(maxOfMax);
        minPrice = TrendUtil.minusStock(minOfMin);

        if (0 - maxPrice > minPrice - Float.MAX_VALUE) {
            if (0 > maxPrice) {
                maxPrice = 0;
            }
        } else {
            if (Float.MAX_VALUE < minPrice) {
                minPrice = Float.MAX_VALUE;
            }
        }

        // Parsing the formatted text back stores each bound at the precision of the DrawUtil
        // format.
        maxPrice = Float.parseFloat(DrawUtil.getDecimalFormat(maxPrice).format(maxPrice));
        minPrice = Float.parseFloat(DrawUtil.getDecimalFormat(minPrice).format(minPrice));
        float zeroValue = Float.parseFloat(DrawUtil.getDecimalFormat((maxPrice + minPrice) / 2).format((maxPrice + minPrice) / 2));

        // Five evenly spaced levels from max down to min. For example, bounds 110 and 100 give
        // 110, 107.5, 105, 102.5, 100 before rounding, and onDraw labels only 110, 105 and 100.
        priceArray = new float[5];
        //從0等分來算
        priceArray[0] = maxPrice;
        priceArray[1] = Float.parseFloat(DrawUtil.getDecimalFormat((priceArray[0] + zeroValue) / 2)
                .format((maxPrice + zeroValue) / 2));
        priceArray[2] = zeroValue;
        priceArray[3] = Float.parseFloat(DrawUtil.getDecimalFormat((minPrice + zeroValue) / 2)
                .format((minPrice + zeroValue) / 2));
        priceArray[4] = minPrice;

        // The largest single-entry volume sets the top of the volume axis; since it starts at 0,
        // an empty history leaves it at 0.
        StrongReference<Long> maxAmount = new StrongReference<>();
        maxAmount.set(0L);
        for (int i = 0; i < owlData.getCount(); i++) {
            //最大值
            if (owlData.getAmount(i) > maxAmount.get()) {
                maxAmount.set(owlData.getAmount(i));
            }
        }

        float maxAmountValue = Float.parseFloat(DrawUtil.getDecimalFormat(maxAmount.get().longValue()).format(maxAmount.get()));
        float minAmount = 0;
        float zeroValueAmount = (maxAmountValue + minAmount) / 2;
        zeroValueAmount = Float.parseFloat(DrawUtil.getDecimalFormat(zeroValueAmount).format(zeroValueAmount));
        // Three volume levels: max, half of max, and 0. For example, a max of 5000 gives 5000,
        // 2500, 0.
        amountArray = new float[3];
        amountArray[0] = maxAmountValue;
        amountArray[1] = zeroValueAmount;
        amountArray[2] = minAmount;
        invalidate();
    }
}
