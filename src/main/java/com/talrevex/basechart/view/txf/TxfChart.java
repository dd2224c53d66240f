/*
 * Draws a daily bar series of a percentage against a right-hand percent axis, with a closing-price
 * line against a left-hand price axis and month labels along the bottom. setData reverses the list
 * to oldest-first and finds the extremes. It then derives the interval count, the percent rows and
 * the price rows in that order, because the first step resizes the arrays the other two fill.
 * onMeasure fixes the text height and the chart edges. onDraw spaces the rows from those values
 * and draws the empty grid before any data.
 */
package com.talrevex.basechart.view.txf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.view.View;

import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.utils.DrawUtil;

import java.util.Collections;
import java.util.List;

class TxfChart extends View {

    private List<TxfData> txfDataList;
    /**
     * These are parallel tables. When the close-price spread is below rangeArray[i],
     * differenceArray[i] is the first step tried for each price row. A spread of 5000 or more
     * starts at the last entry.
     */
    private int[] rangeArray = {5, 10, 20, 30, 50, 100, 200, 300, 500, 1000, 2000, 3000, 5000, 10000};
    private int[] differenceArray = {1, 2, 4, 6, 10, 20, 40, 60, 100, 200, 400, 600, 1000, 2000};
    /**
     * Seven entries match the default intervalCounts of 6, so a draw before setData shows seven
     * zero rows.
     */
    private int[] priceList = new int[7];
    private int[] percentList = new int[7];

    private float viewX;
    private float viewY;
    private float ySpace;
    private float textHeight;
    private float chartStartX;
    private float chartEndX;
    private float lineStartY;
    private float lineEndY;
    private float barWidth;
    /**
     * These hold the price values of the top and bottom rows. onDraw measures every close price
     * downward from maxPrice.
     */
    private int maxPrice = 0;
    private int minPrice = 0;
    private int maxPercent = 0;
    private int minPercent = 0;
    /**
     * This is the number of gaps between grid rows. There are intervalCounts + 1 rows, labels and
     * array entries.
     */
    private int intervalCounts = 6;

    //線
    private Paint linePaint;
    //價格線
    private Paint priceLinePaint;
    //多空比柱狀圖
    private Paint rectPaint;
    //文字
    private TextPaint textPaint;

    private Context mContext;
    private ModelResourceSetting resource;

    public TxfChart(Context context) {
        super(context);
        mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        init();
    }

    /**
     * Rounds the percent extremes outward to multiples of 10 and uses one gap per 10 points. For
     * example, 23.4 and -17.8 become 30 and -20, giving 5 gaps and 6 rows. Equal multiples, such
     * as both 0, give 0 gaps and a single row. Both arrays are reallocated here, so this must run
     * before the two fill methods.
     */
    private void calculateIntervalCounts(float maxPercent, float minPercent) {
        this.maxPercent = (int) Math.ceil(maxPercent / 10) * 10;
        this.minPercent = (int) Math.floor(minPercent / 10) * 10;
        this.intervalCounts = (this.maxPercent - this.minPercent) / 10;

        priceList = new int[intervalCounts + 1];
        percentList = new int[intervalCounts + 1];
    }

    private void drawEmptyView(Canvas canvas) {
        // The label baseline sits at textHeight + i*ySpace and the line sits textHeight/2 above
        // it, so each grid line runs through the vertical middle of its two labels.
        for (int i = 0; i <= intervalCounts; i++) {
            //左側價格
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Alignment is set on every row because onDraw leaves the shared textPaint centred
            // after drawing the date labels.
            canvas.drawText(AppUtil.isEmpty(String.valueOf(priceList[i])) ? "" : String.valueOf(priceList[i]), 0
                    , textHeight + ySpace * i, textPaint);

            //右側%數
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(AppUtil.isEmpty(String.valueOf(percentList[i])) ? "" : String.format("%s%%", percentList[i])
                    , viewX, textHeight + ySpace * i, textPaint);

            //線
            canvas.drawLine(chartStartX, lineStartY + ySpace * i, chartEndX, lineStartY + ySpace * i, linePaint);
        }
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(resource.color即時圖線框());
        linePaint.setStrokeWidth(DrawUtil.dp2px(mContext, 1f));

        priceLinePaint = new Paint();
        priceLinePaint.setAntiAlias(true);
        priceLinePaint.setDither(true);
        priceLinePaint.setStyle(Paint.Style.STROKE);
        priceLinePaint.setColor(resource.color單色趨勢線());
        priceLinePaint.setStrokeWidth(DrawUtil.dp2px(mContext, 1.1f));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(resource.color線圖文字色());
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DrawUtil.dp2px(mContext, 13f));
        ModelSetting.Style.setBoldText(textPaint);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setDither(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(resource.color跌());
        rectPaint.setStrokeWidth(DrawUtil.dp2px(mContext, 1f));
    }

    /**
     * This needs viewX, so onMeasure calls it after reading the width. The 60 bar slots match the
     * at most 60 items that TxfChartView.mapping builds.
     */
    private void measureChartWH() {
        //設定左側起點，左側價格的文字長度+預留空間
        chartStartX = textPaint.measureText("00000") + Utils.convertDpToPixel(5f, mContext);
        //設定右側終點，右側%數的文字長度-預留空間
        chartEndX = viewX - textPaint.measureText("-00%") - Utils.convertDpToPixel(5f, mContext);
        //設定線條的起點y軸
        lineStartY = textHeight / 2;
        //設定每天柱狀圖的寬度
        barWidth = (chartEndX - chartStartX) / 60;
    }

    private void setLeftPriceValue(float maxClosePrice, float minClosePrice) {
        // The midpoint is rounded to a whole number and then to the nearest 10. For example,
        // closes of 17230 and 16980 give 17105 and then 17110.
        int middlePrice = Math.round(Math.round((maxClosePrice + minClosePrice) / 2) / 10f) * 10;
        float distancePrice = maxClosePrice - minClosePrice;
        int indexLevel = 0;
        // Picks the first range that exceeds the spread. The spread of 250 in the example lands on
        // 300, so the first step tried is 60.
        for (int i = 0; i < rangeArray.length; i++) {
            indexLevel = i;
            if (distancePrice < rangeArray[i]) {
                break;
            }
        }

        int interval = differenceArray[indexLevel];
        // Offsetting by half the interval count times the step keeps the midpoint on the centre row
        // when the row count is odd.
        int patchValue = (intervalCounts * interval) / 2;
        // A larger step is taken while the rows do not reach both close price extremes.
        while (indexLevel < differenceArray.length - 1
                && (middlePrice + patchValue < maxClosePrice
                || middlePrice + patchValue - intervalCounts * interval > minClosePrice)) {
            indexLevel++;
            interval = differenceArray[indexLevel];
            patchValue = (intervalCounts * interval) / 2;
        }
        // With 6 gaps the example gives a patchValue of 180. The rows then run from 17290 down to
        // 16930 in steps of 60, which covers both 17230 and 16980. The first and last rows become
        // maxPrice and minPrice.
        for (int x = 0; x <= intervalCounts; x++) {
            priceList[x] = middlePrice + patchValue;
            if (x == 0) {
                maxPrice = priceList[x];
            } else if (x == intervalCounts) {
                minPrice = priceList[x];
            }

            int underIndex = differenceArray[indexLevel];
            patchValue -= underIndex;
        }
    }

    /**
     * Recomputes the same rounded extremes as calculateIntervalCounts and fills the rows downward
     * from the top in 10-point steps. With 30 and -20 the labels read 30, 20, 10, 0, -10 and -20.
     */
    private void setRightPercentValue(float maxPercent, float minPercent) {
        this.maxPercent = (int) Math.ceil(maxPercent / 10) * 10;
        this.minPercent = (int) Math.floor(minPercent / 10) * 10;

        for (int i = 0; i <= intervalCounts; i++) {
            percentList[i] = this.maxPercent - i * 10;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Row spacing comes from the measured height on each draw. One and a half text heights are
        // reserved, and the rest is split into intervalCounts + 1 spaces, which leaves room under
        // the last line for the date labels drawn at viewY.
        ySpace = (viewY - textHeight - (textHeight / 2)) / (intervalCounts + 1);
        lineEndY = ySpace * intervalCounts + lineStartY;

        drawEmptyView(canvas);
        // The grid is already drawn at this point, so with no data the axes and labels still show.
        if (AppUtil.isEmpty(txfDataList)) {
            return;
        }

        try {
            /**
             * 計算每格Y值當量
             * */
            float yupk = (lineEndY - lineStartY) / (percentList[0] - percentList[intervalCounts]);
            float yp = (lineEndY - lineStartY) / (priceList[0] - priceList[intervalCounts]);

            // This is the y of the 0% level: the top line plus maxPercent points measured
            // downward.
            float yk0 = maxPercent * yupk + lineStartY;
            float xk = 0;
            float yk = 0;
            int index = 0;
            String last = "";

            Path priceLine = new Path();

            for (TxfData data : txfDataList) {
                float percent = data.getPercent();
                // Each item gets one barWidth slot. The bar fills the middle 80% of the slot, and
                // the price point sits at its centre.
                float left = chartStartX + (barWidth * index) + (barWidth * 0.1f);

                rectPaint.setColor(AppUtil.getPriceColor(resource, percent));
                // One horizontal edge of the bar is always the 0% level, so a negative value puts
                // the other edge below that level.
                canvas.drawRect(
                        left,
                        yk0 - (percent * yupk),
                        left + (barWidth * 0.8f),
                        yk0,
                        rectPaint);

                // Price y grows downward from the top line in proportion to how far the close lies
                // below maxPrice.
                if (index == 0) {
                    priceLine.moveTo(
                            chartStartX + (barWidth * index) + (barWidth * 0.5f),
                            lineStartY + ((maxPrice - data.getClosePrice()) * yp));
                } else {
                    priceLine.lineTo(
                            chartStartX + (barWidth * index) + (barWidth * 0.5f),
                            lineStartY + ((maxPrice - data.getClosePrice()) * yp));
                }

                // A date label and tick appear only at the first item of each month, taken from
                // characters 4 and 5 of the yyyyMMdd form. The first item always counts as a
                // change because last starts empty.
                if (!last.equals(data.date.substring(4, 6))) {
                    xk = chartStartX + (barWidth * index) + (barWidth * 0.5f);
                    // A label whose centred month text would cross the left chart edge is skipped.
                    // last still updates, so that month gets no label at all.
                    if ((xk - (textPaint.measureText(data.date.substring(4, 6)) / 2)) >= chartStartX) {
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(
                                String.format("%s/%s", data.date.substring(4, 6), data.date.substring(6, 8)),
                                xk,
                                viewY,
                                textPaint);

                        yk = lineEndY;
                        canvas.drawLine(xk, yk, xk, yk + DrawUtil.dp2px(mContext, 10f), linePaint);
                    }

                    last = data.date.substring(4, 6);
                }
                index++;
            }

            canvas.drawPath(priceLine, priceLinePaint);

        } catch (Exception e) {
            // Any exception, such as one from a date shorter than 8 characters, is printed and
            // ends the draw. Bars already drawn stay, but the price path is never drawn.
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text height uses the same 13 that init gives the paint. measureChartWH needs viewX, so
        // it runs last.
        textHeight = DrawUtil.getWH(mContext, "00000", 13)[1];
        viewX = DrawUtil.measureWidth(widthMeasureSpec);
        viewY = DrawUtil.measureHeight(heightMeasureSpec);

        measureChartWH();
    }

    /**
     * 設置資料以及請系統刷新畫面
     */
    public void setData(List<TxfData> txfDataList) {
        // The list is kept by reference and reversed in place below. TxfChartView.refreshView
        // reads its first item before calling here, so it reads it before the reversal. A null
        // list leaves the previous axis rows in place.
        this.txfDataList = txfDataList;

        if (txfDataList == null) {
            postInvalidate();
            return;
        }

        /**
         * 把資料反過來變成 第一筆是最舊的資料至最後是最新的資料
         * */
        Collections.reverse(txfDataList);

        /**
         * 取得最大及最小值
         * */
        float price_Max = 0;
        float price_Min = 0;
        float percent_Max = 0;
        float percent_Min = 0;
        for (TxfData data : txfDataList) {
            // The first item seeds all four extremes. price_Min still being 0 is what marks the
            // unseeded state.
            if (price_Min == 0) {
                price_Max = data.getClosePrice();
                price_Min = data.getClosePrice();

                percent_Max = data.getPercent();
                percent_Min = data.getPercent();
                continue;
            }
            price_Max = Math.max(data.getClosePrice(), price_Max);
            price_Min = Math.min(data.getClosePrice(), price_Min);

            percent_Max = Math.max(data.getPercent(), percent_Max);
            percent_Min = Math.min(data.getPercent(), percent_Min);
        }

        // calculateIntervalCounts sets intervalCounts and resizes both arrays that the next two
        // calls fill, so it must come first.
        calculateIntervalCounts(percent_Max, percent_Min);
        setRightPercentValue(percent_Max, percent_Min);
        setLeftPriceValue(price_Max, price_Min);

        // postInvalidate lets setData be called from threads other than the UI thread.
        postInvalidate();
    }
}
