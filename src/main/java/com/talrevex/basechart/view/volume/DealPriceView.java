/*
 * Draws one horizontal price cell with three parts: a 現 or 開 marker, a 高/低 marker, and the
 * formatted deal price, which fills the remaining width. setValue colours each part from a
 * VolumeRatio. It fills the price's background when the price equals the max or min in
 * RFStock0Data. The constructor builds the child views once, so setValue can be called again each
 * time a recycled list row is rebound.
 */
package com.talrevex.basechart.view.volume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.item.VolumeRatio;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.text.DecimalFormat;

public class DealPriceView extends BaseLinearLayout {

    private TextView firstText;
    private TextView secondText;
    private AutoResizeTextView thirdText;

    /**
     * Colours for the 現 and 開 markers. The one-argument constructor reads them from app colour
     * resources, while callers such as VolumeRatioView pass their own.
     */
    private int nowColor;
    private int openColor;
    public DealPriceView(Context context) {
        this(context,
                ContextCompat.getColor(context, R.color.stock_text_now),
                ContextCompat.getColor(context, R.color.stock_text_open));
    }

    /**
     * Adds the three children to baseView from left to right. The first two have fixed 15dp
     * widths, so the markers line up across rows. The price has weight 1 and takes whatever width
     * is left.
     */
    private void setView() {
        baseView.setOrientation(LinearLayout.HORIZONTAL);
        baseView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams;
        //第一個顯示現還是開 現/開
        layoutParams = new LinearLayout.LayoutParams(
                Utils.convertDpToPixel(15, mContext),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                Utils.convertDpToPixel(10, mContext),
                0,
                Utils.convertDpToPixel(5, mContext),
                0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        firstText = new TextView(mContext);
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        firstText.setGravity(Gravity.LEFT);
        // Placeholder until setValue runs; setValue hides this marker for any status other than 現
        // or 開.
        firstText.setText("無");
        baseView.addView(firstText,layoutParams);
        ModelSetting.Style.setBoldText(firstText);
        //第二個顯示高低
        layoutParams = new LinearLayout.LayoutParams(
                Utils.convertDpToPixel(15, mContext),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutParams.setMargins(0,0, Utils.convertDpToPixel(5, mContext),0);
        secondText = new TextView(mContext);
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        secondText.setGravity(Gravity.LEFT);
        baseView.addView(secondText,layoutParams);
        ModelSetting.Style.setBoldText(secondText);
        //第三個顯示成交價
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.weight = 1;
        thirdText = new AutoResizeTextView(mContext);
        thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        thirdText.setGravity(Gravity.CENTER);
        thirdText.setSingleLine();
        thirdText.setMinTextSize(12);
        baseView.addView(thirdText,layoutParams);
        thirdText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setValue(VolumeRatio volumeRatio, RFStock0Data stock0Data) {
        // Without stock data nothing is updated, so all three parts keep what they showed before.
        // VolumeRatioView passes null until setStockData is called and again after release.
        if(stock0Data == null) return;
        secondText.setText(volumeRatio.status2);
        // "#.00" always prints two decimals but does not force a leading digit: 12.5 gives 12.50
        // and 0.5 gives .50.
        DecimalFormat format = new DecimalFormat("#.00");
        thirdText.setText(format.format(volumeRatio.dealPrice));
        if("現".equals(volumeRatio.status)){
            firstText.setText(volumeRatio.status);
            firstText.setVisibility(TextView.VISIBLE);
            firstText.setTextColor(nowColor);
        }else if("開".equals(volumeRatio.status)){
            firstText.setText(volumeRatio.status);
            firstText.setVisibility(TextView.VISIBLE);
            firstText.setTextColor(openColor);
        }else{
            // Any other status hides the marker with INVISIBLE rather than GONE, so its 15dp slot
            // still takes space and the price column does not shift.
            firstText.setText("無");
            firstText.setVisibility(TextView.INVISIBLE);
        }
        if("高".equals(volumeRatio.status2)){
            secondText.setTextColor(resource.color漲());
        }else if("低".equals(volumeRatio.status2)){
            secondText.setTextColor(resource.color跌());
        }else{
            // For a status2 other than 高 or 低, the marker text becomes a single space and its text
            // colour stays as an earlier call left it.
            secondText.setText(" ");
        }
        // The normal colour comes from AppUtil.getPriceColor on diffPrice. The transparent reset
        // clears a highlight left by a previous value, because the same view is rebound for other
        // rows.
        int textColor = AppUtil.getPriceColor(resource, volumeRatio.diffPrice);
        thirdText.setBackgroundColor(Color.TRANSPARENT);
        thirdText.setTextColor(textColor);
        // Exact float comparison against the stock's max, then its min. Max is tested first, so
        // when max and min are both 25.0 and the deal price is 25.0, the cell gets the up-colour
        // background.
        if(volumeRatio.dealPrice == stock0Data.max.floatValue()){
            thirdText.setBackgroundColor(resource.color漲());
            thirdText.setTextColor(Color.WHITE);
        }else if(volumeRatio.dealPrice == stock0Data.min.floatValue()){
            thirdText.setBackgroundColor(resource.color跌());
            thirdText.setTextColor(Color.WHITE);
        }
    }

    /**
     * super must run first, because setView uses baseView and mContext from BaseLinearLayout. The
     * two colours are read only later, by setValue.
     */
    public DealPriceView(Context context, int nowColor, int openColor){
        super(context);
        this.nowColor = nowColor;
        this.openColor = openColor;
        setView();
    }

}
