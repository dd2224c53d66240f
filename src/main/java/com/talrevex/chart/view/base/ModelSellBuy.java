/*
 * Horizontal bar split into two colored parts, where value is the sell share in percent (0–100)
 * and NaN means no figure, in which case a placeholder is drawn. setSellBuyData computes value
 * from the sell and buy counts, and setStock0 tracks the current stock and blanks the bar on
 * non-trading ticks; both schedule a redraw. onDraw fills the left part up to value% of scale and
 * the rest up to width, then optionally labels both percentages.
 */
package com.talrevex.chart.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.AppUtil;
import com.talrevex.chart.utils.DrawUtil;
import com.talrevex.chart.view.PercentView;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.Locale;

public class ModelSellBuy extends PercentView {
    public RFStock0Data stock0Data;

    public ModelSellBuy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public ModelSellBuy(Context context) {
        super(context);
        initColors();
    }

    public final void initColors() {
        leftPaint.setColor(((Integer) setting.getResource(ChartResKey.getter(Key.color跌), "color")));
        rightPaint.setColor(((Integer) setting.getResource(ChartResKey.getter(Key.color漲), "color")));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (Double.isNaN(value)) {
            drawPlaceholder(canvas);
        } else {
            // 繪製 左邊比例進度條
            float leftX = (float) (this.value / 100) * scale;
            float rightX = leftX;
            float bottomY = height;
            // Colors are read again on every draw, so changed setting resources take effect
            // without calling initColors.
            leftPaint.setColor(((Integer) setting.getResource(ChartResKey.getter(Key.color跌), "color")));
            canvas.drawRect(0, 0, rightX, bottomY, leftPaint);

            // 繪製 右邊比例進度條
            float rightX1 = width;
            float bottomY1 = height;
            rightPaint.setColor(((Integer) setting.getResource(ChartResKey.getter(Key.color漲), "color")));
            canvas.drawRect(leftX, 0, rightX1, bottomY1, rightPaint);

            if (!showText) {
                return;
            }

            int[] tick = DrawUtil.measureText(context, "000.0%", textSize);
            textPaint.setTextSize(DrawUtil.dpToPx(context, textSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(-1);
            int center = (int) height;
            // Vertically centers the labels using tick[1] from the sample text; e.g. height 40 and
            // tick[1] 20 give a baseline of 30.
            float baseline = center - ((center - tick[1]) / 2.0f);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", value), Utils.dpToPx(10f, context), baseline, textPaint);
            textPaint.setColor(-1);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", 100 - value), rightX1 - Utils.dpToPx(10f, context), baseline, textPaint);
            /*返回預設 align*/
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /*設定內外盤數據*/
    public void setSellBuyData(RFSellBuyField sellBuyField) {
        long sell = sellBuyField.sell;
        long buy = sellBuyField.buy;
        // e.g. sell 30 and buy 70 give 30.0; zero sell and zero buy are replaced with NaN below.
        double value = sell / (double) (sell + buy) * 100;
        if (sell == 0 && buy == 0) {
            //開盤，無成交0，數據要清空
            value = Double.NaN;
        } else if (stock0Data != null && AppUtil.isNonTradingTick(stock0Data)) {
            //試撮期間，成交量為 0，是要顯示 0:0
            value = Double.NaN;
        }

        this.value = value;
        postInvalidate();
    }

    public void setStock0(RFStock0Data stock0Data) {
        if (this.stock0Data != null && !stock0Data.stockNo.equals(this.stock0Data.stockNo)) {
            this.stock0Data = null;
        }

        this.stock0Data = stock0Data;
        // Non-trading ticks blank the bar even if sell and buy data were already set.
        if (AppUtil.isNonTradingTick(stock0Data)) {
            value = Double.NaN;
        }
        postInvalidate();
    }

}
