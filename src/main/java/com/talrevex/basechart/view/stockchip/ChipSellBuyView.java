/*
 * Draws a horizontal bar split between buy and sell, set between two labelled circles, with both
 * percentages printed inside the bar. setBuyPercent stores the buy share, derives the sell share
 * as its complement and requests a redraw. onMeasure fixes the pixel size that onDraw works from.
 * The bar colours come from ModelResourceSetting, and the circle and label colours come from
 * ModelSetting.Factory lookups.
 */
package com.talrevex.basechart.view.stockchip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.DrawUtil;

public class ChipSellBuyView extends View {
    private ModelResourceSetting resource;
    /**
     * Measured size. It stays 0 under an unspecified measure spec until a later pass sets it.
     */
    private int viewX;
    private int viewY;
    /**
     * Both start at 0, a pair that setBuyPercent can never produce, so the grey bar shows until
     * the first call.
     */
    private float buyPercent;
    private float sellPercent;
    private Paint paint;
    private Paint circlePaint;
    private TextPaint paintText;
    private TextPaint paintPercent;
    private Context mContext;

    public ChipSellBuyView(Context context){
        super(context);
        this.mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // Outline paint drawn over each filled circle, using the same centre and radius.
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK買賣方圓圈邊框色_c"));
        circlePaint.setStrokeWidth(5f);

        paintText = new TextPaint();
        paintText.setAntiAlias(true);

        // With fill-and-stroke style, this stroke width thickens the glyphs, more so when
        // ModelSetting.此App為全部粗體 is set.
        paintText.setStrokeWidth(ModelSetting.此App為全部粗體?1.5f:1.1f);
        paintText.setTextSize(DrawUtil.dp2px(mContext,21f));
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setStyle(Paint.Style.FILL_AND_STROKE);

        paintPercent = new TextPaint();
        paintPercent.setAntiAlias(true);
        paintPercent.setStrokeWidth(ModelSetting.此App為全部粗體?1.5f:1.1f);
        paintPercent.setTextSize(DrawUtil.dp2px(mContext,16f));
        paintPercent.setColor(Color.WHITE);
        paintPercent.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each circle's diameter equals the view height, and doubleMid is the sell circle's centre
        // x. The bar spans from centre to centre, between 10% and 90% of the height.
        int radius = viewY/2;
        int doubleMid = viewX-radius;
        // NaN from setBuyPercent, or the untouched initial state, draws one grey bar and no
        // percentages.
        if(Float.isNaN(buyPercent) || (buyPercent == 0 && sellPercent == 0)){
            paint.setColor(resource.color內外盤灰());
            canvas.drawRect(radius,viewY*0.1f, doubleMid, viewY*0.90f, paint);
        }else{
            paint.setColor(resource.color漲());
            int buyMid = radius;
            // Example: width 600 and height 100 give radius 50, doubleMid 550 and a 500 px span. A
            // buyPercent of 0.4 fills 50..250 with the rise colour and 250..550 with the fall
            // colour. A share of 0 or below skips the buy segment, and the sell colour fills the
            // whole span.
            if(buyPercent > 0){
                canvas.drawRect(radius,viewY*0.1f, radius+buyPercent*(doubleMid-radius), viewY*0.90f, paint);
                buyMid = radius+(int)(buyPercent*(doubleMid-radius));
            }
            paint.setColor(resource.color跌());
            canvas.drawRect(buyMid,viewY*0.1f, doubleMid, viewY*0.90f, paint);

            paintPercent.setTextAlign(Paint.Align.LEFT);
            // Buy text starts 5dp right of the buy circle's edge and sell text ends 5dp left of
            // the sell circle's edge, both on a baseline at 70% of the height. In the 600×100
            // example, that is x 100 plus 5dp and x 500 minus 5dp.
            canvas.drawText(String.format("%.2f%%", buyPercent * 100), radius * 2 + Utils.convertDpToPixel(5f, mContext), viewY * 0.7f, paintPercent);//買的percent

            paintPercent.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.format("%.2f%%", sellPercent * 100), doubleMid-radius-Utils.convertDpToPixel(5f, mContext), viewY * 0.7f, paintPercent);//賣的percent
        }


        // The circles are painted after the bar, so they cover its ends. Each circle is filled
        // first, then outlined.
        paint.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK買方圓圈背景色_c"));
        canvas.drawCircle(radius,radius,radius,paint);
        canvas.drawCircle(radius,radius,radius,circlePaint);
        paint.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK賣方圓圈背景色_c"));
        canvas.drawCircle(doubleMid,radius,radius,paint);
        canvas.drawCircle(doubleMid,radius,radius,circlePaint);

        paintText.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK買方圓圈文字_c"));
        canvas.drawText("買",radius, viewY * 0.75f,paintText);
        paintText.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK賣方圓圈文字_c"));
        canvas.drawText("賣",doubleMid, viewY * 0.75f,paintText);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the given size and AT_MOST caps it at 100 px. An unspecified mode keeps
        // the previous value.
        if(wSpecMode == MeasureSpec.EXACTLY) {
            viewX = wSpecSize;
        }else if (wSpecMode == MeasureSpec.AT_MOST) {
            viewX = Math.min(100, wSpecSize);
        }

        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if(hSpecMode == MeasureSpec.EXACTLY) {
            viewY = hSpecSize;
        }else if (hSpecMode == MeasureSpec.AT_MOST) {
            viewY = Math.min(100, hSpecSize);
        }
        setMeasuredDimension(viewX, viewY);
    }

    /**
     * Values outside 0..1 are stored as given. Sell is always 1 minus buy; for example, 0.35 gives
     * 0.65.
     */
    public void setBuyPercent(float buyPercent){
        if(!Float.isNaN(buyPercent)){
            this.buyPercent = buyPercent;
            this.sellPercent = 1 - buyPercent;
        }else{
            this.buyPercent = Float.NaN;
            this.sellPercent = Float.NaN;
        }
        postInvalidate();
    }
}
