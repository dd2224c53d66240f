/*
 * Draws a two-sided ladder of order rows: buy prices and amounts on the left half and sell prices
 * and amounts on the right half, each row with a bar whose length is proportional to its amount,
 * plus an optional header of titled boxes and an optional footer with amount totals. setData
 * stores the four parallel string lists, then derives the largest amount and the longest price
 * string; initData turns these into a pixel-per-unit bar scale. setStock0Data supplies the
 * reference, max, min, current, high and low prices that choose each price's colour and markers.
 * onMeasure fixes row height and text size, and a global layout listener (through
 * GlobalLayoutDispatcher) recomputes the scale after layout. trendDraw does nothing until setData
 * has run, and pads missing data with zero rows through setEmptyData.
 */
package com.talrevex.basechart.view.fifth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.chart.view.base.ModelBgHandler;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.ArrayList;
import java.util.List;

public class FifthOderView extends ModelBgHandler {

    protected ModelResourceSetting resource;
    /**
     * Largest amount across both sides, found in setData; initData divides the bar width by it so
     * the largest amount's bar fills the whole bar area.
     */
    float amountMaxCounts;
    /**
     * viewY divided by the number of reserved rows in onMeasure; every row's top, the text
     * baseline and the footer position are multiples of it.
     */
    float perRowHeight;
    Paint paintUnderLine;
    TextPaint paintRise;
    TextPaint paintFallen;
    private Paint paintDivider;
    Paint  paintRect;
    TextPaint paintOther;
    TextPaint paintMaxMin;
    TextPaint paintAmountText;
    /**
     * Current price from stock0Data; a row whose price equals it exactly gets an underline.
     */
    float indexPrice;
    /**
     * Longest price string by character count, used as the width template for the price column;
     * null until setData first runs, and onMeasure, refreshAfterLayout and trendDraw skip their
     * work while it is null.
     */
    String priceLength;

    /**
     * Starts at 16 and is replaced in onMeasure by the largest size whose digit height fits one
     * row.
     */
    int textSize = 16;
    /**
     * Pixels per unit of amount for the buy and sell bars, both computed from the same width in
     * initData.
     */
    float rectSpaceBuy, rectSpaceSell;
    int startRowIndex = 0; // 起始行數 需注意 有head或backet 起始行數就會改變
    /**
     * Also the size setEmptyData pads each side up to, and the factor in the gap between a price
     * and its bar (spacePx * topRowsCounts / 2).
     */
    int topRowsCounts = 5; // 前幾筆counts
    float spacePx = 10; //間距px 10

    /**
     * The four lists are parallel by index (price i belongs with amount i); setData stores the
     * caller's lists themselves, so setEmptyData's clear and padding act on those same lists.
     */
    List<String> pricesBuy = new ArrayList<>();

    List<String> amountsBuy = new ArrayList<>();

    List<String> pricesSell = new ArrayList<>();

    List<String> amountsSell = new ArrayList<>();

    /**
     * Each flag reserves extra rows in onMeasure: one row for the footer, two for the header.
     */
    boolean hasFoot = true;
    boolean hasHead = true;


    public FifthOderView(Context context){
        super(context);
        init();
    }

    public FifthOderView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        init();
    }

    /**
     * Steps down from 16 by 2 until the height of "0" at that size (index 1 of DrawUtil.getWH) is
     * no more than the given height; for example, if 16 is too tall and 14 fits, it returns 14.
     */
    private int getMaxTextSizeByHeight(float height){
        int tmpTextSize = 16;
        while(DrawUtil.getWH(mContext, "0", tmpTextSize)[1] > height){
            tmpTextSize -= 2;
        }
        return tmpTextSize;
    }

    private void init() {
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);

        paintUnderLine = new Paint();
        paintUnderLine.setAntiAlias(true);
        paintUnderLine.setDither(true);
        paintUnderLine.setStyle(Paint.Style.FILL);
        paintUnderLine.setColor(resource.color五檔現價底線());
        paintUnderLine.setStrokeWidth(DrawUtil.dp2px(mContext, 1));

        paintRise = new TextPaint();
        paintRise.setAntiAlias(true);
        paintRise.setDither(true);
        paintRise.setStyle(Paint.Style.FILL);
        paintRise.setColor(resource.color漲());
        paintRise.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintRise.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintRise.setTypeface(Typeface.DEFAULT_BOLD);

        paintFallen = new TextPaint();
        paintFallen.setAntiAlias(true);
        paintFallen.setDither(true);
        paintFallen.setStyle(Paint.Style.FILL);
        paintFallen.setColor(resource.color跌());
        paintFallen.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintFallen.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintFallen.setTypeface(Typeface.DEFAULT_BOLD);

        paintDivider = new Paint();
        paintDivider.setAntiAlias(true);
        paintDivider.setColor(resource.color五檔分隔線());

        paintRect = new Paint();
        paintRect.setAntiAlias(true);
        paintRect.setDither(true);
        paintRect.setStyle(Paint.Style.STROKE);
        paintRect.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintRect.setTypeface(Typeface.DEFAULT_BOLD);


        paintOther = new TextPaint();
        paintOther.setAntiAlias(true);
        paintOther.setDither(true);
        paintOther.setStyle(Paint.Style.FILL);
        paintOther.setColor(resource.color平盤());
        paintOther.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintOther.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintOther.setTypeface(Typeface.DEFAULT_BOLD);

        paintMaxMin = new TextPaint();
        paintMaxMin.setAntiAlias(true);
        paintMaxMin.setDither(true);
        paintMaxMin.setStyle(Paint.Style.FILL);
        paintMaxMin.setColor(Color.WHITE);
        paintMaxMin.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintMaxMin.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintMaxMin.setTypeface(Typeface.DEFAULT_BOLD);

        paintAmountText = new TextPaint();
        paintAmountText.setAntiAlias(true);
        paintAmountText.setDither(true);
        paintAmountText.setColor(resource.color五檔量());
        paintAmountText.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintAmountText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintAmountText.setTypeface(Typeface.DEFAULT_BOLD);

        // Kind 0 makes GlobalLayoutDispatcher call runLayoutCallback on each global layout pass;
        // the listener is not removed here, so it runs on every pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDispatcher(this, 0));
    }

    /**
     * Bar width is half the view minus the widest price, the margin, four spacings and the amount
     * column (margin + width of amountMaxCounts as text + spacing). Example: viewX 1000, price
     * width 80, margin 10, spacePx 10, amount width 60 gives 500-80-10-40-80 = 290 px; with a
     * largest amount of 145, each unit is 2 px. String.valueOf on a float adds ".0", so "145.0" is
     * what gets measured.
     */
    private void initData() {
        float amountWidth = DrawUtil.getWH(this.mContext, String.valueOf(amountMaxCounts), textSize)[0];
        float amountWidth_used = leftRightMarge + amountWidth + spacePx;
        float mWidth = viewX / 2 - DrawUtil.getWH(this.mContext, priceLength == null ? "" : priceLength, textSize)[0] - leftRightMarge - spacePx * 4 - amountWidth_used;
        rectSpaceBuy = mWidth / amountMaxCounts;
        rectSpaceSell = mWidth / amountMaxCounts;
        // Repaints only once a reference price is known, so a draw is not scheduled before
        // setStock0Data.
        if(!Float.isNaN(referencePrice))
            postInvalidate();
    }

    /**
     * Static entry point for GlobalLayoutDispatcher, because refreshAfterLayout is private.
     */
    public static void runLayoutCallback(FifthOderView view) {
        view.refreshAfterLayout();
    }

    private void refreshAfterLayout() {
        boolean invalidate = false;
        if (priceLength != null) {
            initData();
            invalidate = true;
        }
        if (invalidate) postInvalidate();
    }

    /**
     * Called by trendDraw when data is missing: it replaces null lists, clears everything when the
     * reference price is NaN, and pads each side with "0" price/amount pairs up to topRowsCounts.
     * Example: 3 buy rows get 2 padding pairs. Padded rows draw as "--" because both price and
     * amount are 0. Passing the result through setData recomputes the maxima and priceLength, and
     * its initData schedules the redraw.
     */
    private void setEmptyData() {
        if (pricesBuy == null)
            pricesBuy = new ArrayList<>();

        if (pricesSell == null)
            pricesSell = new ArrayList<>();

        if (amountsBuy == null) {
            amountsBuy = new ArrayList<>();
        }

        if (amountsSell == null) {
            amountsSell = new ArrayList<>();
        }

        // Setting referencePrice to 0 lets initData post the redraw and lets trendDraw's NaN check
        // pass next time.
        if (Float.isNaN(referencePrice)) {

            referencePrice = 0;
            pricesBuy.clear();
            pricesSell.clear();
            amountsBuy.clear();
            amountsSell.clear();
        }

        // With more than topRowsCounts rows this goes negative and the loop adds nothing; the
        // amount list is padded by the price list's shortfall, so the two stay aligned only if
        // they started at equal lengths.
        int buyNeedCount = topRowsCounts - pricesBuy.size();
        for (int i = 0; i < buyNeedCount; i++) {
            pricesBuy.add("0");
            amountsBuy.add("0");

        }

        int sellNeedCount = topRowsCounts - pricesSell.size();
        for (int i = 0; i < sellNeedCount; i++) {
            pricesSell.add("0");
            amountsSell.add("0");

        }

        setData(pricesBuy, amountsBuy, pricesSell, amountsSell);
    }

    /**
     * Row count is topRowsCounts, plus 1 for the footer, plus 2 for the header: 8 by default, so
     * viewY 400 gives 50 px rows. startRowIndex is set only here, so the ladder starts below the
     * header.
     */
    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        float factor = topRowsCounts;
        if(hasFoot)factor++;
        if(hasHead){
            startRowIndex = 2;
            factor+=2;
        }
        perRowHeight = viewY / (factor);

        // 依據高度決定文字大小
        textSize = getMaxTextSizeByHeight(perRowHeight);
        paintRise.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintFallen.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintOther.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintAmountText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintMaxMin.setTextSize(DrawUtil.dp2px(mContext, textSize));
        if (priceLength != null)
            initData();
    }

    /**
     * Parses every amount with Float.parseFloat, so a non-numeric amount throws
     * NumberFormatException out of this method. The scan also resets isClear, and initData at the
     * end refreshes the bar scale.
     */
    public void setData(List<String> pricesBuy, List<String> amountsBuy, List<String> pricesSell, List<String> amountsSell) {
        this.pricesBuy = pricesBuy;
        this.amountsBuy = amountsBuy;
        this.pricesSell = pricesSell;
        this.amountsSell = amountsSell;
        amountMaxCounts = 0;
        // Stays "--" when both price lists are empty, so priceLength is never null after this
        // method.
        priceLength = "--";
        this.isClear = false;

        for (int amount = 0; amount < amountsBuy.size(); amount++) {
            float value = Float.parseFloat(amountsBuy.get(amount));
            if (amountMaxCounts == 0) {
                amountMaxCounts = value;
            } else if (amountMaxCounts < value) {
                amountMaxCounts = value;
            }
        }
        for (int amount = 0; amount < amountsSell.size(); amount++) {
            float value = Float.parseFloat(amountsSell.get(amount));
            if (amountMaxCounts == 0) {
                amountMaxCounts = value;
            } else if (amountMaxCounts < value) {
                amountMaxCounts = value;
            }
        }

        // Counted in characters, not pixels; ties keep the first string because the comparison is
        // strict, so "10.5" wins over a later "9.75".
        int priceWidth = 0;
        for (int priceIndex = 0; priceIndex < pricesBuy.size(); priceIndex++) {
            if (priceWidth == 0) {
                priceWidth = pricesBuy.get(priceIndex).length();
                priceLength = pricesBuy.get(priceIndex);
            } else if (priceWidth < pricesBuy.get(priceIndex).length()) {
                priceWidth = pricesBuy.get(priceIndex).length();
                priceLength = pricesBuy.get(priceIndex);
            }
        }
        for (int priceIndex = 0; priceIndex < pricesSell.size(); priceIndex++) {
            if (priceWidth == 0) {
                priceWidth = pricesSell.get(priceIndex).length();
                priceLength = pricesSell.get(priceIndex);
            } else if (priceWidth < pricesSell.get(priceIndex).length()) {
                priceWidth = pricesSell.get(priceIndex).length();
                priceLength = pricesSell.get(priceIndex);
            }
        }
        initData();
    }

    /**
     * ref, max and min go to the inherited setOpenPrice. A repaint is posted only when the
     * reference price is known and all four lists exist.
     */
    public void setStock0Data(RFStock0Data stock0Data){
        float ref = stock0Data.ref.floatValue();
        float max = stock0Data.max.floatValue();
        float min = stock0Data.min.floatValue();
        setOpenPrice(ref,max,min);
        indexPrice = stock0Data.price; // 現價
        this.stock0Data = stock0Data;
        if(!Float.isNaN(referencePrice) && pricesBuy != null && amountsBuy != null && pricesSell != null && amountsSell != null)
            postInvalidate();
    }

    /**
     * Order: guard, empty-data fallback, super.trendDraw, the isClear check, background, header,
     * buy rows, sell rows, then the footer.
     */
    @Override
    public void trendDraw(Canvas canvas) {
        if (priceLength == null) return;
        // 基本條件不足者顯示原始空值
        if (AppUtil.isEmpty(pricesBuy) && AppUtil.isEmpty(pricesSell) || Float.isNaN(referencePrice) || stock0Data == null) {
            setEmptyData();
            return;
        }
        super.trendDraw(canvas);

        // setData resets isClear to false, so any fresh data re-enables drawing.
        if(isClear)
            return;
        canvas.drawColor(ContextCompat.getColor(mContext, R.color.rfbackground));
        // 文字基線位於每行的 60% 高度處
        float textHCentor = perRowHeight - perRowHeight * 0.4f;
        if(hasHead){
            float cornerRadiux = DrawUtil.dp2px(mContext, 2);

            // The header boxes are 1.5 rows tall, so their centre is at 0.75 row; the titles add
            // half the text height to centre vertically. With 50 px rows the centre is 37.5 px.
            float headContnetHCentor = perRowHeight * 1.5f * 0.5f;

            // 買的head
            float leftContentStart = 0;
            // The left box ends 1.5 spacings before the middle, and the right box starts one
            // spacing after that and ends at viewX/2 + its start. With viewX 1000 and spacePx 10
            // the boxes span 0–485 and 495–995.
            float leftContentEnd = viewX / 2f - (spacePx * 3) / 2f;
            paintRect.setColor(resource.color漲());
            canvas.drawRoundRect(leftContentStart,0,leftContentEnd,perRowHeight * 1.5f,cornerRadiux,cornerRadiux,paintRect);

            // 賣得head
            float rightContentStart = leftContentEnd + spacePx;
            float rightContnetEnd = viewX/2 + rightContentStart;
            paintRect.setColor(resource.color跌());
            canvas.drawRoundRect(rightContentStart,0,rightContnetEnd, perRowHeight * 1.5f,cornerRadiux,cornerRadiux,paintRect);

            // 買的title
            paintOther.setTextAlign(Paint.Align.LEFT);
            String text = "委買量";
            float paddingVertical = DrawUtil.getWH(mContext, text, textSize)[1] * 0.5f;
            float textOffsetX = Utils.convertDpToPixel(5,mContext);
            canvas.drawText(text,leftContentStart + textOffsetX, paddingVertical+headContnetHCentor, paintOther);

            paintOther.setTextAlign(Paint.Align.RIGHT);
            text = "買價";
            canvas.drawText(text, leftContentEnd - textOffsetX, paddingVertical + headContnetHCentor, paintOther);

            // 賣的title
            paintOther.setTextAlign(Paint.Align.LEFT);
            text = "賣價";
            canvas.drawText(text, rightContentStart+textOffsetX,paddingVertical + headContnetHCentor, paintOther);

            paintOther.setTextAlign(Paint.Align.RIGHT);
            text = "委賣量";
            canvas.drawText(text, rightContnetEnd - textOffsetX, paddingVertical + headContnetHCentor, paintOther);

        }

        paintRise.setStyle(Paint.Style.FILL);
        paintFallen.setStyle(Paint.Style.FILL);


        // Width and height of the widest price; on both sides they size the max/min highlight
        // boxes, and on the sell side they centre the placeholder text.
        int[] priceWH = DrawUtil.getWH(this.mContext, priceLength, textSize);
        int buyTotal = 0;
        for (int buyIndex = 0; buyIndex < pricesBuy.size(); buyIndex++) {
            // Row top: with a header (startRowIndex 2) and 50 px rows, buy row 0 starts at y =
            // 100.
            float startY = perRowHeight * (startRowIndex + buyIndex);
            float priceW = DrawUtil.getWH(this.mContext, priceLength, textSize)[0];
            // Every buy price starts at the same x: the middle, minus the widest price width,
            // minus 1.5 spacings.
            float buyLeft = viewX / 2 - priceW - spacePx * 3 / 2;
            float textStartY = startY + textHCentor;
            float buyPrice = Float.parseFloat(pricesBuy.get(buyIndex));
            String buyString = pricesBuy.get(buyIndex);
            // A price of 0 shows "--" when its amount is also 0 (the padding rows) and "市價"
            // otherwise; -1 always shows "市價". Both are centred in the price column.
            if (buyPrice == 0) {
                if (Float.parseFloat(amountsBuy.get(buyIndex)) == 0) {
                    buyString = "--";
                } else {
                    buyString = "市價";
                }
                paintOther.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(
                        buyString,
                        buyLeft + priceW / 2,
                        textStartY,
                        paintOther);
                paintOther.setTextAlign(Paint.Align.LEFT);
            } else if (buyPrice == -1) {
                buyString = "市價";
                paintOther.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(
                        buyString,
                        buyLeft + priceW / 2,
                        textStartY,
                        paintOther);
                paintOther.setTextAlign(Paint.Align.LEFT);
            } else {
                // The max and min checks run before the reference comparison. They compare floats
                // exactly, so the parsed string must equal the stored value bit for bit. The box
                // extends spacePx beyond the widest price on every side.
                if(buyPrice == this.maxPrice){
                    float offset = spacePx;
                    canvas.drawRect(buyLeft - offset, startY + textHCentor - priceWH[1] - offset, buyLeft + priceWH[0] + offset,startY + textHCentor + offset, paintRise);
                    // 由於最大最小值前面會畫矩形方框 若顏色為黑或紅 字會被蓋住實行字皆為白
                    canvas.drawText(buyString, buyLeft, textStartY, paintMaxMin);

                }else if(buyPrice == this.minPrice){
                    float offset = spacePx;
                    canvas.drawRect(buyLeft - offset, startY + textHCentor - priceWH[1] - offset, buyLeft + priceWH[0] + offset, startY + textHCentor + offset, paintFallen);
                    canvas.drawText(buyString, buyLeft, textStartY, paintMaxMin);
                }
                else if (buyPrice > referencePrice) {
                    canvas.drawText(buyString, buyLeft, textStartY, paintRise);
                } else if (buyPrice < referencePrice){
                    canvas.drawText(buyString, buyLeft, textStartY, paintFallen);
                }else{
                    paintOther.setColor(resource.color平盤());
                    paintOther.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(buyString,buyLeft,textStartY,paintOther);
                }
                // Underline sits 3 dp below the baseline and is as wide as this price's text
                // measured with paintMaxMin.
                if(buyPrice == indexPrice){

                    canvas.drawLine(buyLeft,startY + textHCentor + Utils.convertDpToPixel(3,mContext),paintMaxMin.measureText(buyString)+buyLeft,startY + textHCentor + Utils.convertDpToPixel(3,mContext),paintUnderLine);

                }
            }
            // The bar's right edge sits spacePx * topRowsCounts / 2 (25 px by default) left of the
            // price. The bar grows leftward by amount * rectSpaceBuy, from spacePx below the row
            // top down to the baseline; an amount of 145 at 2 px per unit gives 290 px.
            buyLeft = buyLeft - spacePx * (float) topRowsCounts / 2;
            canvas.drawRect(buyLeft - Float.parseFloat(amountsBuy.get(buyIndex)) * rectSpaceBuy,
                    startY + spacePx, buyLeft, textStartY, paintRise);
            int amountFloat;
            // Integer.parseInt rejects decimals such as "1.5": the row then shows "--" and is left
            // out of the total, although its bar was already drawn from the float value.
            try {
                amountFloat = Integer.parseInt(amountsBuy.get(buyIndex));
                buyTotal += amountFloat;
            } catch (Exception e) {
                amountFloat = 0;
            }
            // 委買量數據
            float buyAmountLeft = leftRightMarge + spacePx + Utils.convertDpToPixel(10, this.mContext);
            float buyAmountTextStartY = textStartY;
            if(amountFloat != 0){

                canvas.drawText(String.valueOf(amountFloat),
                        buyAmountLeft,
                        buyAmountTextStartY,
                        paintAmountText);
            }else{

                canvas.drawText("--",
                        buyAmountLeft,
                        buyAmountTextStartY,
                        paintAmountText);
            }
            // The buy amounts above depend on this paint being LEFT-aligned; every block that
            // changes its alignment sets LEFT again afterwards.
            paintAmountText.setTextAlign(Paint.Align.LEFT);
            // Marks "L" at the left margin when the buy price equals the low from stock0Data.
            if(buyPrice != 0.0f){
                if(buyPrice == stock0Data.low.floatValue()){

                    canvas.drawText("L",leftRightMarge,textStartY,paintFallen);

                }
            }
        }
        // 畫完五檔賣的數據時要同時畫賣的總委託量
        int sellTotal = 0;
        for (int sellIndex = 0; sellIndex < pricesSell.size(); sellIndex++) {
            float startY = perRowHeight * (startRowIndex + sellIndex);
            // Mirrors the buy side: every sell price starts 1.5 spacings right of the middle.
            float sellLeft = viewX / 2 + spacePx * 3 / 2;
            float textStartY = startY + textHCentor;
            float sellPrice = Float.parseFloat(pricesSell.get(sellIndex));
            String sellString = pricesSell.get(sellIndex);

            if (sellPrice == 0) {
                if (Float.parseFloat(amountsSell.get(sellIndex)) == 0) {
                    sellString = "--";
                } else {
                    sellString = "市價";
                }
                paintOther.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(
                        sellString,
                        sellLeft + priceWH[0] / 2,
                        textStartY,
                        paintOther);
                paintOther.setTextAlign(Paint.Align.LEFT);

            } else if (sellPrice == -1) {
                sellString = "市價";
                paintOther.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(
                        sellString,
                        sellLeft + priceWH[0] / 2,
                        textStartY,
                        paintOther);
                paintOther.setTextAlign(Paint.Align.LEFT);
            } else {
                if(sellPrice == this.maxPrice){
                    // 最高
                    float offset = spacePx;
                    canvas.drawRect(sellLeft-offset,startY + textHCentor - priceWH[1] - offset,sellLeft + priceWH[0] + offset,startY + textHCentor + offset,paintRise);
                    // 最高
                    canvas.drawText(sellString,sellLeft,textStartY,paintMaxMin);
                }else if(sellPrice == this.minPrice){
                    // 最低
                    float offset = spacePx;
                    canvas.drawRect(sellLeft - offset, startY + textHCentor - priceWH[1] - offset, sellLeft + priceWH[0] + offset, startY + textHCentor + offset, paintFallen);
                    canvas.drawText(sellString, sellLeft, textStartY, paintMaxMin);
                }else if (sellPrice > referencePrice) {
                    canvas.drawText(sellString, sellLeft, textStartY, paintRise);
                } else if (sellPrice < referencePrice){
                    canvas.drawText(sellString, sellLeft, textStartY, paintFallen);
                }else{
                    paintOther.setColor(resource.color平盤());
                    paintOther.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(sellString,sellLeft,textStartY,paintOther);
                }
                if(sellPrice == indexPrice){

                    canvas.drawLine(sellLeft,startY + textHCentor + Utils.convertDpToPixel(3,mContext),paintMaxMin.measureText(sellString)+sellLeft,startY + textHCentor + Utils.convertDpToPixel(3,mContext),paintUnderLine);
                }

            }
            float priceW = DrawUtil.getWH(this.mContext, priceLength, textSize)[0];
            // The bar starts after the widest price plus the same topRowsCounts-scaled gap used on
            // the buy side, and grows rightward.
            sellLeft = sellLeft + priceW;
            sellLeft = sellLeft + spacePx * (float) topRowsCounts / 2;
            // 畫賣量數據
            canvas.drawRect(sellLeft, startY + spacePx, sellLeft + Float.parseFloat(amountsSell.get(sellIndex)) * rectSpaceSell,
                    textStartY, paintFallen);
            // Sell amounts are right-aligned at viewX minus the margin minus 15 dp, the same x the
            // sell total uses in the footer.
            paintAmountText.setTextAlign(Paint.Align.RIGHT);
            int amountInt = 0;
            try {
                amountInt = Integer.parseInt(amountsSell.get(sellIndex));
                sellTotal += amountInt;
            } catch (Exception e) {
                amountInt = 0;
                e.printStackTrace();
            }
            float sellAmountLeft = viewX - leftRightMarge - Utils.convertDpToPixel(15, this.mContext);
            float sellAmountTextStartY = textStartY;
            if(amountInt != 0){

                canvas.drawText(String.valueOf(amountInt),
                        sellAmountLeft,
                        sellAmountTextStartY,
                        paintAmountText);
            }else{

                canvas.drawText("--",
                        sellAmountLeft,
                        sellAmountTextStartY,
                        paintAmountText);
            }
            paintAmountText.setTextAlign(Paint.Align.LEFT);

            if(sellPrice != 0.0f){
                // Marks "H", right-aligned at the view's right edge, when the sell price equals
                // the high from stock0Data.
                if(sellPrice == stock0Data.high.floatValue()){

                    paintRise.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("H",viewX,textStartY,paintRise);
                    paintRise.setTextAlign(Paint.Align.LEFT);
                }
            }
        }

        // The divider sits at the top of the row after the last ladder row, and the totals'
        // baseline is at that row's bottom. With a header, 5 rows and 50 px rows, that gives y 350
        // and 400. The buy total is right-aligned at its own width + spacePx + 10 dp, so its text
        // starts spacePx + 10 dp from the left. A total of 0 shows "--".
        if (hasFoot) {
            // 最後畫委買,委賣總輛
            float tmpHeight = perRowHeight * (topRowsCounts + startRowIndex);
            float tmpBottom = perRowHeight * (topRowsCounts + startRowIndex + 1);
            float tmpSCT = viewX - leftRightMarge;
            float tmpBST = paintAmountText.measureText(String.valueOf(buyTotal)) + spacePx;
            paintDivider.setColor(ContextCompat.getColor(mContext, R.color.five_divider));
            canvas.drawLine(0, tmpHeight, realViewX, tmpHeight, paintDivider);
            paintAmountText.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(buyTotal == 0 ? "--" : String.valueOf(buyTotal),
                    tmpBST + Utils.convertDpToPixel(10, this.mContext),
                    tmpBottom,
                    paintAmountText);
            canvas.drawText(sellTotal == 0 ? "--" : String.valueOf(sellTotal),
                    tmpSCT - Utils.convertDpToPixel(15, this.mContext),
                    tmpBottom,
                    paintAmountText);
            paintAmountText.setTextAlign(Paint.Align.LEFT);
        }

    }
}

// L---- 最低價
// H---- 最高價
