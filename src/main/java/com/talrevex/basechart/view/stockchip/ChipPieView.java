/*
 * Draws three ring gauges arranged in a triangle, one for each investor share, each with a label
 * and a formatted amount. setValue turns a ChipInvestor into signed shares of the absolute total
 * and into display strings, then requests a redraw. onMeasure supplies the size and radius that
 * onDraw reads. The rings follow one running start angle, so each coloured sweep begins where the
 * previous ring's ended. The two Paint objects are recoloured for every shape in a fixed order.
 */
package com.talrevex.basechart.view.stockchip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talrevex.basechart.item.ChipInvestor;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.utils.DrawUtil;

public class ChipPieView extends View {
    /**
     * Size taken in onMeasure; onDraw places every ring relative to it.
     */
    private float viewX;
    private float viewY;

    private Paint mPaint;
    private TextPaint mPaintText;
    /**
     * Signed shares set by setValue. Their absolute values add up to 1 unless all inputs are zero,
     * in which case all three are 0. Arc sweeps use the absolute value, so the sign only affects
     * colour.
     */
    private float foreignPercent;
    private float trustPercent;
    private float selfPercent;
    /**
     * Display text built by setValue and null until it runs. A '-' in the text selects the sell
     * colour and is stripped before drawing.
     */
    private String foreignValue; //外資
    private String trustValue; //投信
    private String selfValue; //自營
    private Context mContext;
    /**
     * A quarter of the view height, set in onMeasure. It is also the horizontal offset of the two
     * lower rings from the centre.
     */
    private float radius;
    /**
     * Colour 0 is fully transparent, so until setCircleBgColor is called the inner disc hides
     * nothing and each ring shows as a filled pie. textColor 0 likewise leaves the labels
     * invisible.
     */
    private int circleBg = 0;
    private int textColor = 0;
    /**
     * Colour source for the arcs and value text, built from ModelSetting.此App為淺色底 in both
     * constructors.
     */
    private ModelResourceSetting resource;

    public ChipPieView(Context context){
        super(context);
        this.mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        init();
    }
    public ChipPieView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Centre alignment makes each drawText x value the ring centre. The size is reset on every
        // draw, switching between 14dp labels and 13dp amounts.
        mPaintText = new TextPaint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setStrokeWidth(DrawUtil.dp2px(mContext,1f));
        mPaintText.setTextSize(DrawUtil.dp2px(mContext,14f));
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 400 px tall view gives radius 100, top centre y 120 and lower centre y ≈
        // 293.2, so the lower rings end near 393 and fit. The lower centres are 2r apart, the same
        // as their distance to the top centre, so the rings touch.
        float cx = viewX*0.5f;
        float cy = viewY*0.3f;
        float r = radius;
        // the two lower circles sit below the upper one, forming an equilateral triangle
        float lowerCy = (float) (Math.sqrt(3) * r + cy);
        // All three bounding squares use the same radius: foreign on top, trust lower left, self
        // lower right.
        RectF foreignRect = new RectF(cx - r, cy - r, cx + r, cy + r);
        RectF trustRect = new RectF(cx - r - radius, lowerCy - radius, cx - r + radius, lowerCy + radius);
        RectF selfRect = new RectF(cx + r - radius, lowerCy - radius, cx + r + radius, lowerCy + radius);

        // Index 1 of DrawUtil.getWH for the sample text at size 13 sets the vertical gap. Each
        // amount's baseline sits 1.2 times this value below the ring centre, where the label's
        // baseline is.
        int measureTxt = DrawUtil.getWH(mContext,"自營",13)[1];
        // Each ring is drawn only if the ones before it had text. An empty trust value returns
        // before foreign and self, and an empty foreign value skips self.
        if(AppUtil.isEmpty(trustValue)) {
            return;
        }else{
            mPaint.setColor(trustValue.contains("-")?resource.color籌碼投信賣超():resource.color籌碼投信買超());
            // Angle 90 points straight down on an Android canvas and sweeps run clockwise. The
            // coloured sweep covers |trustPercent| of a full turn and the grey arc fills the rest;
            // for example, 0.2 gives 72° coloured, then 288° grey starting at 162°.
            canvas.drawArc(trustRect, 90, 360*Math.abs(trustPercent), true, mPaint);
            mPaint.setColor(resource.color籌碼圓圈邊框灰());
            canvas.drawArc(trustRect, 90+360*Math.abs(trustPercent), 360*(1-Math.abs(trustPercent)), true, mPaint);
            mPaint.setColor(circleBg);
            // The disc at 85% of the radius is painted after both arcs, so it covers their centres
            // and leaves a ring 15% of the radius thick.
            canvas.drawCircle(trustRect.centerX(), trustRect.centerY(), radius*0.85f, mPaint);

            mPaintText.setColor(textColor);
            mPaintText.setTextSize(DrawUtil.dp2px(mContext,14f));
            canvas.drawText("投信", trustRect.centerX(), trustRect.centerY(), mPaintText);

            mPaintText.setTextSize(DrawUtil.dp2px(mContext,13f));
            // Colour follows the sign in the text, and a zero share falls back to the plain text
            // colour. The minus is removed when drawing, so the sign shows only as colour.
            mPaintText.setColor(trustValue.contains("-")?resource.color跌():resource.color漲());
            if(trustPercent==0) {
                mPaintText.setColor(textColor);
            }
            canvas.drawText(trustValue.replace("-",""), trustRect.centerX(),((float)(trustRect.centerY()+measureTxt*1.2)), mPaintText);
        }

        if(AppUtil.isEmpty(foreignValue)){
            return;
        }else{
            mPaint.setColor(foreignValue.contains("-")?resource.color籌碼外資賣超():resource.color籌碼外資買超());
            // The foreign arc starts where the trust sweep ended, so the three rings read as
            // consecutive parts of one turn whose shares add up to 1.
            canvas.drawArc(foreignRect, 90+360*Math.abs(trustPercent), 360*Math.abs(foreignPercent), true, mPaint); //外資
            mPaint.setColor(resource.color籌碼圓圈邊框灰());
            canvas.drawArc(foreignRect, 90+360*Math.abs(trustPercent)+360*Math.abs(foreignPercent), 360*(1-Math.abs(foreignPercent)), true, mPaint); //其他
            mPaint.setColor(circleBg);//套用背景色
            canvas.drawCircle(foreignRect.centerX(), foreignRect.centerY(), radius*0.85f, mPaint);

            mPaintText.setColor(textColor);
            mPaintText.setTextSize(DrawUtil.dp2px(mContext,14f));
            canvas.drawText("外資", foreignRect.centerX(), foreignRect.centerY(), mPaintText);

            mPaintText.setTextSize(DrawUtil.dp2px(mContext,13f));
            mPaintText.setColor(foreignValue.contains("-")?resource.color跌():resource.color漲());
            if(foreignPercent==0) {
                mPaintText.setColor(textColor);
            }
            canvas.drawText(foreignValue.replace("-",""), foreignRect.centerX(), ((float)(foreignRect.centerY()+measureTxt*1.2)), mPaintText);
        }

        if(AppUtil.isEmpty(selfValue)){
            return;
        }else{
            mPaint.setColor(selfValue.contains("-")?resource.color籌碼自營賣超():resource.color籌碼自營買超());
            // Self starts after both earlier sweeps. For example, shares 0.2 for trust and 0.6 for
            // foreign put its start at 90+72+216 = 378°, which the canvas treats like 18°.
            canvas.drawArc(selfRect, 90+360*Math.abs(trustPercent)+360*Math.abs(foreignPercent), 360*Math.abs(selfPercent), true, mPaint);
            mPaint.setColor(resource.color籌碼圓圈邊框灰());
            canvas.drawArc(selfRect, 90+360*Math.abs(trustPercent)+360*Math.abs(foreignPercent)+360*Math.abs(selfPercent), 360*(1-Math.abs(selfPercent)), true, mPaint);
            mPaint.setColor(circleBg);
            canvas.drawCircle(selfRect.centerX(), selfRect.centerY(), radius*0.85f, mPaint);

            mPaintText.setColor(textColor);
            mPaintText.setTextSize(DrawUtil.dp2px(mContext,14f));
            canvas.drawText("自營", selfRect.centerX(), selfRect.centerY(), mPaintText);

            mPaintText.setTextSize(DrawUtil.dp2px(mContext,13f));
            mPaintText.setColor(selfValue.contains("-")?resource.color跌():resource.color漲());
            if(selfPercent==0) {
                mPaintText.setColor(textColor);
            }
            canvas.drawText(selfValue.replace("-",""), selfRect.centerX(), ((float)(selfRect.centerY()+measureTxt*1.2)), mPaintText);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewX = DrawUtil.measureWidth(widthMeasureSpec);
        this.viewY = DrawUtil.measureHeight(heightMeasureSpec);
        // The radius depends only on height; the width is used only to centre the top ring
        // horizontally.
        radius = viewY/4.0f;
    }

    public void setCircleBgColor(int color){
        circleBg = color;
    }
    public void setTextColor(int color){
        textColor = color;
    }

    /**
     * Example: foreign 300, trust -100 and self 100 give a total of 500 and shares of 0.6, -0.2
     * and 0.2. When all three inputs are 0, each float division is 0/0 = NaN, which is reset to 0.
     */
    public void setValue(ChipInvestor investor){
        float total = Math.abs(investor.foreignValue) + Math.abs(investor.trustValue) + Math.abs(investor.selfValue);
        foreignPercent = (float)investor.foreignValue/total;
        if(Float.isNaN(foreignPercent)){
            foreignPercent = 0;
        }
        trustPercent = (float) investor.trustValue/total;
        if(Float.isNaN(trustPercent)){
            trustPercent = 0;
        }
        selfPercent = (float) investor.selfValue/total;
        if(Float.isNaN(selfPercent)){
            selfPercent = 0;
        }

        // Amounts above 10000 in absolute value are divided by 100000 and tagged 億; others are
        // divided by 10 and tagged 萬, both to two decimals. So 25000 gives "0.25億", exactly 10000
        // gives "1000.00萬", and -500 gives "-50.00萬". Zero becomes a plain "0".
        if(investor.foreignValue==0){
            foreignValue = "0";
        }else if(Math.abs(investor.foreignValue)>10000){//取到億數
            foreignValue = String.format("%.2f億",investor.foreignValue/100000f);
        }else{
            foreignValue = String.format("%.2f萬",investor.foreignValue/10f);
        }
        if(investor.trustValue==0){
            trustValue = "0";
        }else if(Math.abs(investor.trustValue)>10000){//取到億數
            trustValue = String.format("%.2f億",investor.trustValue/100000f);
        }else{
            trustValue = String.format("%.2f萬",investor.trustValue/10f);
        }
        if(investor.selfValue==0){
            selfValue = "0";
        }else if(Math.abs(investor.selfValue)>10000){//取到億數
            selfValue = String.format("%.2f億",investor.selfValue/100000f);
        }else{
            selfValue = String.format("%.2f萬",investor.selfValue/10f);
        }
        // postInvalidate schedules onDraw on the UI thread, so setValue may be called from another
        // thread.
        postInvalidate();
    }
}
