/*
 * Draws a horizontal bar split at a percentage into a left block and a right block, optionally
 * labelled with percentage text. setValue turns the caller's number into percentValue and
 * schedules a redraw. onMeasure stores the measured width and height in viewX, viewY and spaceX,
 * which onDraw reads, so drawing relies on measurement having happened. A NaN value draws a grey
 * bar with "--" placeholders. The colors chosen through the setBackgroundColor overloads decide
 * the text layout: a transparent right paint gives one label, otherwise showRatio gives a label at
 * each end.
 */
package com.talrevex.basechart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.basechart.utils.ResizeUtil;

import java.util.Locale;

/**
 * 左右兩色百分比條，可顯示比例文字
 */
public class PercentView extends View {
    protected Context mContext;

    protected Paint paintLeft, paintRight;//第一個色盤,第二個色盤
    protected TextPaint paintText;//文字
    protected float spaceX;
    protected int viewX, viewY;
    protected ResizeUtil resizeUtil;
    protected int radius;
    /**
     * NaN marks "no data" and sends onDraw to drawEmpty; baseValue is the divisor setValue uses to
     * scale non-right-growing input to 0–100.
     */
    protected double percentValue = Double.NaN, baseValue = 100.0;
    /**
     * When non-zero, this number is printed instead of percentValue; zero means no override.
     */
    protected double showText = 0f;
    protected boolean atRight = false;// true 由右至左成長
    protected boolean showRatio = false;
    protected boolean textAlignRight = false;
    protected int textSize = 10;
    protected ModelResourceSetting resource;

    public PercentView(Context context) {
        super(context);
        radius = 0;
        init(context);
    }

    /**
     * atRight changes how setValue converts input and which paint the single-color
     * setBackgroundColor makes transparent.
     */
    public PercentView(Context context, boolean atRight) {
        super(context);
        radius = 0;
        this.atRight = atRight;
        init(context);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        radius = 0;
        init(context);
    }

    /**
     * Every constructor calls this, so all paints exist before any setter runs; the left block
     * defaults to resource.color跌() and the right to resource.color漲().
     */
    private void init(Context context) {
        mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);

        resizeUtil = new ResizeUtil(mContext);

        paintLeft = new Paint();
        paintLeft.setAntiAlias(true);
        paintLeft.setDither(true);
        paintLeft.setStyle(Paint.Style.FILL);
        paintLeft.setColor(resource.color跌());//左塊->跌

        paintRight = new Paint();
        paintRight.setAntiAlias(true);
        paintRight.setDither(true);
        paintRight.setStyle(Paint.Style.FILL);
        paintRight.setColor(resource.color漲());//右塊->漲

        paintText = new TextPaint();
        paintText.setAntiAlias(true);
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 2f));
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintText.setColor(mContext.getResources().getColor(R.color.volume2_per_text));
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The left paint's color is saved and restored around the grey fill, so the configured left
     * color survives the empty state.
     */
    public void drawEmpty(Canvas canvas) {
        int leftColor = paintLeft.getColor();
        paintLeft.setColor(resource.color內外盤灰());
        canvas.drawRect(0, 0, 100 * spaceX, viewY, paintLeft);//畫背景 內外盤
        paintLeft.setColor(leftColor);

        if (showRatio) {
            String text = "000.0%";
            int[] drmV = DrawUtil.getWH(mContext, text, textSize);
            // Centers text vertically from the sample height, e.g. viewY 30 and text height 10
            // give a baseline at 30 - 10 = 20.
            float top = viewY - ((float) (viewY - drmV[1]) / 2);
            paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
            paintText.setTextAlign(Paint.Align.LEFT);
            // This white text color stays on paintText for later draws until setTextColor is
            // called.
            paintText.setColor(Color.WHITE);
            canvas.drawText("--", Utils.convertDpToPixel(10f, mContext), top, paintText);
            paintText.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("--", viewX - Utils.convertDpToPixel(10f, mContext), top, paintText);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Double.isNaN(percentValue)) {
            drawEmpty(canvas);
        } else {
            // Split point in pixels, e.g. percentValue 40 with spaceX 200 gives centerX 80.
            float centerX = (float) (percentValue / 100 * spaceX);
            canvas.drawRect(0, 0, centerX, viewY, paintLeft);//繪製買賣百分比的前
            // spaceX equals viewX after onMeasure, so the two rectangles together cover the full
            // width.
            canvas.drawRect(centerX, 0, viewX, viewY, paintRight);//繪製買賣百分比的後，與前面共同繪製完一個百分比

            // A transparent right paint means only one label is drawn.
            if (showRatio && paintRight.getColor() == Color.TRANSPARENT) {//右塊為透明色 => 只顯示單一比例
                String text = "000.0%";
                int[] drmV = DrawUtil.getWH(mContext, text, textSize);
                int w2 = drmV[0];
                paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
                paintText.setTextAlign(Paint.Align.LEFT);
                float top = viewY - ((float) (viewY - drmV[1]) / 2);//文字開始垂直繪製位置

                // showText takes precedence; otherwise percentValue is printed only when it is
                // non-negative.
                if(showText != 0.0){//顯示數值不為0 為自訂
                    String s = String.format(Locale.getDefault(), "%.2f%%", showText);
                    if (textAlignRight) {//右對齊
                        // The right-aligned x is half of resizeUtil.getPixelX(), minus the text
                        // width and 10dp, rather than a position taken from viewX.
                        canvas.drawText(s, resizeUtil.getPixelX() / 2f - paintText.measureText(s) - Utils.convertDpToPixel(10f, mContext), top, paintText);
                    } else {//左對齊
                        canvas.drawText(s, 10, top, paintText);
                    }
                }else if(percentValue >= 0){
                    String s = String.format(Locale.getDefault(), "%.2f%%", percentValue);
                    if (textAlignRight) {//右對齊
                        canvas.drawText(s, resizeUtil.getPixelX() / 2f - paintText.measureText(s) - Utils.convertDpToPixel(10f, mContext), top, paintText);
                    } else {//左對齊
                        canvas.drawText(s, 10, top, paintText);
                    }
                }
            } else if (showRatio) {//繪製左右兩側的比例文字
                String text = "000.0%";
                int[] drmV = DrawUtil.getWH(mContext, text, textSize);
                paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
                paintText.setTextAlign(Paint.Align.CENTER);
                paintText.setColor(Color.WHITE);
                float top = viewY - ((float) (viewY - drmV[1]) / 2);//文字開始繪製垂直位置

                paintText.setTextAlign(Paint.Align.LEFT);
                if(showText!=0f){
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", showText), Utils.convertDpToPixel(10f, mContext), top, paintText);
                }else if(percentValue >= 0){
                    String text1 = String.format(Locale.getDefault(), "%.2f%%", percentValue);
                    canvas.drawText(text1, Utils.convertDpToPixel(10f, mContext), top, paintText);
                }

                paintText.setColor(Color.WHITE);
                paintText.setTextAlign(Paint.Align.RIGHT);
                // This holds exactly when showText is non-zero, e.g. showText 35 prints "65.00%"
                // on the right.
                if(100-showText != 100){
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", 100 - showText), viewX - Utils.convertDpToPixel(10f, mContext), top, paintText);
                }else if(100 - percentValue <= 100){
                    canvas.drawText(String.format(Locale.getDefault(), "%.2f%%", 100 - percentValue), viewX - Utils.convertDpToPixel(10f, mContext), top, paintText);
                }
                // Resets alignment so the next draw starts from LEFT.
                paintText.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps it at 100 pixels, and UNSPECIFIED keeps the
     * previous value, which starts at 0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            viewX = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            viewX = Math.min(100, size);
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            viewY = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            viewY = Math.min(100, size);
        }

        spaceX = viewX;
    }

    /**
     * Sets both blocks directly; nothing is invalidated here, so the change shows on the next
     * draw.
     */
    public void setBackgroundColor(@ColorInt int leftColor, @ColorInt int rightColor) {
        paintLeft.setColor(leftColor);
        paintRight.setColor(rightColor);
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShowText(float value) {
        showText = value;
    }

    public void setTextAlignRight() {
        textAlignRight = true;
    }

    public void setTextColor(@ColorInt int color) {
        paintText.setColor(color);
    }

    /**
     * Only the stored number changes; onDraw applies it to paintText through dp2px when it draws
     * text.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    /**
     * NaN passes through unchanged; with atRight the stored value is 100 - value, without
     * baseValue; otherwise value is scaled, e.g. value 30 with baseValue 60 gives 50.
     * postInvalidate lets this be called from any thread.
     */
    public void setValue(double value) {
        if (Double.isNaN(value)) {
            percentValue = value;
        } else if (atRight) {
            percentValue = 100d - value;
        } else {
            percentValue = value / baseValue * 100d;
        }
        postInvalidate();
    }

    public void showRatio(boolean showRatio) {
        this.showRatio = showRatio;
    }

    /**
     * Makes one block transparent. When not atRight the right paint becomes transparent, which
     * selects single-label drawing in onDraw; when atRight only the left paint is cleared, so
     * showRatio still draws two labels.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (atRight) {
            paintLeft.setColor(Color.TRANSPARENT);
            paintRight.setColor(color);
        } else {
            paintLeft.setColor(color);
            paintRight.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * true greys both blocks; false puts resource.color漲() on the left and resource.color跌() on
     * the right, the reverse of init's defaults.
     */
    public void setBackgroundColor(boolean isInOutDiscFlag) {//內外盤旗標
        if (isInOutDiscFlag) {
            paintLeft.setColor(resource.color內外盤灰());//左塊->內外盤灰
            paintRight.setColor(resource.color內外盤灰());//右塊->內外盤灰
        } else {
            paintRight.setColor(resource.color跌());//右塊->跌
            paintLeft.setColor(resource.color漲());//左塊->漲
        }
    }
}
