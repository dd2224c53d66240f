/*
 * Custom View that draws a horizontal percentage bar with two labels: the percent text at the left
 * edge and the industry name beside the bar's end. onMeasure fixes viewX, viewY and spaceX, the
 * bar width at 100 percent, which is six tenths of viewX; onDraw scales spaceX by percentValue.
 * Callers set the name, the show text and the colours first, then call setValue. Among the
 * setters, only setValue requests a redraw.
 */
package com.talrevex.basechart.view.industry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.DrawUtil;

public class IndustryPercentView extends View {

    public TextPaint paintText;
    private ModelResourceSetting resource;
    private Paint paint;
    private Context mContext;
    private int viewX;
    private int viewY;
    /**
     * Percent on a 0 to 100 scale; 50 fills half of spaceX, and values above 100 draw past it.
     */
    private double percentValue = 0.00;
    private float spaceX;
    /**
     * Size in dp, converted to pixels each time it is applied to paintText.
     */
    private int textSize = 16;
    private String showText;
    private int industryColor;
    private String industryName;
    private int percentColor;

    public IndustryPercentView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        industryColor = ContextCompat.getColor(mContext, R.color.industry_text);
        percentColor = ContextCompat.getColor(mContext, R.color.industry_text);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resource.color漲());
        paintText = new TextPaint();
        paintText.setAntiAlias(true);
        paintText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 2));
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintText.setColor(ContextCompat.getColor(mContext, R.color.industry_text));
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception thrown while drawing is swallowed, leaving whatever was already drawn in
        // this frame.
        try {
            // Example: viewX 500 gives spaceX 300, so percentValue 25 draws a bar 75 px wide.
            float width = (float) (spaceX * (percentValue / 100.00));
            canvas.drawRect(0, 0, width, viewY, paint);

            paintText.setTypeface(Typeface.DEFAULT_BOLD);
            int[] wh = DrawUtil.getWH(mContext, showText, textSize);
            paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));//多少像素等於dp
            paintText.setTextAlign(Paint.Align.LEFT);
            // Baseline that vertically centres text of height wh[1]: viewY 100 and wh[1] 40 give
            // 100 - 30 = 70.
            float middle = viewY - ((viewY - wh[1]) / 2f);
            paintText.setColor(percentColor);
            canvas.drawText(showText, 10, middle, paintText);

            //繪製文字
            int[] wh2 = DrawUtil.getWH(mContext, industryName, textSize);
            paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));//多少像素等於dp
            paintText.setTextAlign(Paint.Align.LEFT);
            paintText.setTypeface(Typeface.DEFAULT);
            ModelSetting.Style.setBoldText(paintText);
            paintText.setColor(industryColor);
            // If the space right of the bar is narrower than the name, the name is right-aligned
            // 10 dp from the view's end. Otherwise, if the bar is narrower than the percent text,
            // the name starts 20 dp past that text. In all other cases it starts 10 dp past the
            // bar's end.
            if (viewX - width < wh2[0]) {
                float f = viewX - wh2[0] - Utils.convertDpToPixel(10, mContext);
                canvas.drawText(industryName, f, middle, paintText);
            } else if (width < wh[0]) {
                canvas.drawText(industryName, wh[0] + Utils.convertDpToPixel(20, mContext), middle, paintText);
            } else {
                canvas.drawText(industryName, width + Utils.convertDpToPixel(10, mContext), middle, paintText);
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // In UNSPECIFIED mode viewX keeps its previous value, which is 0 before the first measure;
        // the same holds for viewY below.
        if (modeWidth == MeasureSpec.EXACTLY) {
            viewX = sizeWidth;
        } else if (modeWidth == MeasureSpec.AT_MOST) {
            // AT_MOST caps the width at 100 px.
            viewX = Math.min(100, sizeWidth);
        }

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (modeHeight == MeasureSpec.EXACTLY) {
            viewY = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            viewY = Math.min(100, sizeHeight);
        }
        int n = 6;
        // Integer arithmetic runs before the float assignment, so viewX 333 gives 1998 / 10 = 199.
        spaceX = ((viewX * n) / 10);
    }

    /**
     * Sets only the two text colours; the bar fill is set through setColor(int).
     */
    public void setColor(int percentColor,int industryColor){
        this.percentColor = percentColor;
        this.industryColor = industryColor;
    }
    public void setIndustryName(String string) {
        industryName = string;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /**
     * postInvalidate allows this to be called off the UI thread.
     */
    public void setValue(double value) {
        percentValue = value;
        postInvalidate();
    }

    /**
     * Changes only the bar fill paint and does not redraw by itself.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }
}
