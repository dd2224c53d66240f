/*
 * Draws a small intraday price line. setPrices supplies open, reference, high and low, and
 * setItemOwlData supplies rows with an hhmm time and a close. onDraw first finds one vertical
 * range over all non-zero prices and closes, then draws the dashed reference line and the close
 * path inside the padding. Each row's time is placed on a 270-minute axis, and rows with a zero
 * close are skipped both in the range and in the path.
 */
package com.talrevex.basechart.view.realtime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.starwave_meta.params.RFOwlData;

/**
 * 小型即時走勢線：一天的收盤價折線，以參考價為中線，高於參考價畫漲色、低於畫跌色。
 * 價格範圍取開/參考/高/低與走勢資料中最大與最小者；橫軸為一個交易日的分鐘數。
 */
public class ModelRealTimeLine2 extends View {
    /**
     * 09:00 到 13:30 共 270 分鐘；走勢資料的「日期」欄為 hhmm，依此放在橫軸上。
     */
    private static final int TRADING_MINUTES = 270;
    /**
     * 09:00 as minutes since midnight; subtracting it maps 0900 to minute 0.
     */
    private static final int OPEN_MINUTE = 9 * 60;

    /**
     * Colours are read once, in the constructor, from this light-background setting.
     */
    private final ModelResourceSetting resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
    private final Paint paintRise = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFall = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintReference = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private RFOwlData owlData;
    private float open, ref, high, low;

    public ModelRealTimeLine2(Context context) {
        this(context, null);
    }

    public ModelRealTimeLine2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Widths scale with screen density: 1dp for the price lines, 0.5dp for the reference line,
        // and dashes of 3dp on and 3dp off.
        float density = context.getResources().getDisplayMetrics().density;
        paintRise.setStyle(Paint.Style.STROKE);
        paintRise.setStrokeWidth(density);
        paintRise.setColor(resource.color漲());
        paintFall.setStyle(Paint.Style.STROKE);
        paintFall.setStrokeWidth(density);
        paintFall.setColor(resource.color跌());
        paintReference.setStyle(Paint.Style.STROKE);
        paintReference.setStrokeWidth(density / 2);
        paintReference.setColor(resource.color平盤());
        paintReference.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
    }

    /**
     * All zero means no quote: only the trend data fixes the range then.
     */
    public void setPrices(float open, float ref, float high, float low) {
        this.open = open;
        this.ref = ref;
        this.high = high;
        this.low = low;
    }

    /**
     * Null clears the line. The caller asks for the redraw.
     */
    public void setItemOwlData(RFOwlData owlData) {
        this.owlData = owlData;
        postInvalidate();
    }

    /**
     * Minutes since the open for row i's hhmm; a row without a readable time takes its index.
     */
    private int minuteOf(int i) {
        try {
            // Example: "1030" gives 10 * 60 + 30 - 540 = 90 minutes after the open.
            int hhmm = Integer.parseInt(owlData.getDate(i));
            return hhmm / 100 * 60 + hhmm % 100 - OPEN_MINUTE;
        } catch (Exception e) {
            // A missing or non-numeric time falls back to the row index, which treats the rows as
            // one per minute from the open.
            return i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = owlData == null ? 0 : owlData.getCount();
        // NaN marks a bound with no value yet, so the first non-zero price seeds both bounds; zero
        // prices count as missing.
        float max = Float.NaN, min = Float.NaN;
        for (float price : new float[]{open, ref, high, low}) {
            if (price == 0f) continue;
            max = Float.isNaN(max) ? price : Math.max(max, price);
            min = Float.isNaN(min) ? price : Math.min(min, price);
        }
        for (int i = 0; i < count; i++) {
            float close = owlData.getClose(i);
            if (close == 0f) continue;
            max = Float.isNaN(max) ? close : Math.max(max, close);
            min = Float.isNaN(min) ? close : Math.min(min, close);
        }
        // With no non-zero price anywhere, nothing is drawn, not even the reference line.
        if (Float.isNaN(max)) return;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop();
        float left = getPaddingLeft();
        // A flat day (max == min) draws the line through the middle.
        float range = max - min;

        if (ref != 0f) {
            // Higher prices sit nearer the top: with max 102, min 98 and ref 100, the line lands
            // half way down the drawing area.
            float y = range == 0f ? top + height / 2 : top + (max - ref) / range * height;
            canvas.drawLine(left, y, left + width, y, paintReference);
        }
        // Without rows, only the reference line is shown.
        if (count == 0) return;

        path.reset();
        boolean first = true;
        float last = 0f;
        for (int i = 0; i < count; i++) {
            float close = owlData.getClose(i);
            if (close == 0f) continue;
            // The minute is clamped to 0..270, so times before the open pile up at the left edge
            // and times after the close at the right; minute 135 lands at half the width.
            float x = left + width * Math.max(0, Math.min(minuteOf(i), TRADING_MINUTES)) / TRADING_MINUTES;
            float y = range == 0f ? top + height / 2 : top + (max - close) / range * height;
            if (first) path.moveTo(x, y);
            else path.lineTo(x, y);
            first = false;
            // last keeps the final non-zero close, which picks the colour of the path.
            last = close;
        }
        // The line takes the colour of the last price against the reference price.
        canvas.drawPath(path, ref != 0f && last < ref ? paintFall : paintRise);
    }
}
