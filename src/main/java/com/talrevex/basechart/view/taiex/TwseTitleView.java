/*
 * Draws a section title bar from an inflated layout: the title, an optional value, an update-time
 * label, an info icon and a 更多 button with a lock icon, all coloured from ModelSetting.Factory
 * keys. The constructor's title also picks the layout variant, because init compares it with two
 * fixed titles to decide where the date sits and whether the up/down more control appears. The
 * setters attach click listeners or replace the value and update-time text later; they rely on the
 * views looked up in init, which the constructor always runs first.
 */
package com.talrevex.basechart.view.taiex;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.params.RFStock0Data;

public class TwseTitleView extends BaseLinearLayout {

    private String title;
    private TextView valueText;
    private TextView upDownLookMoreTextView;
    private LinearLayout moreLayout;
    private ImageView infoImage;
    private ImageView moreImage;
    private ImageView upDownLookMoreImageView;
    private ImageView moreLocker;
    private TextView moreText;
    private TextView dateText;
    private int dateColor;
    private LinearLayout upDownLookMoreLayout;
    private int updateColor;
    /**
     * The two colours are read once here and reused by every later call to the update-time
     * setters.
     */
    public TwseTitleView(Context context, String title) {
        super(context);
        this.title = title;
        this.dateColor = ModelSetting.Factory.getImageOrColor("大盤副標題_日期文字_c");
        this.updateColor = ModelSetting.Factory.getImageOrColor("大盤副標題_更新文字_c");
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.twse_title_layout, this);

        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("大盤副標題_標題背景_c"));
        // Height is the scaleY value for 32; width follows the parent.
        baseView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(32)));

        TextView title_text = baseView.findViewById(R.id.twse_title);
        title_text.setTextColor(ModelSetting.Factory.getImageOrColor("大盤副標題_標題文字_c"));
        ModelSetting.Style.setBoldText(title_text);
        title_text.setText(this.title);

        upDownLookMoreLayout = baseView.findViewById(R.id.updown_more_layout);
        upDownLookMoreTextView = baseView.findViewById(R.id.updown_more_text);
        upDownLookMoreImageView = baseView.findViewById(R.id.updown_next_icon);
        valueText = baseView.findViewById(R.id.twse_value_text);
        infoImage = baseView.findViewById(R.id.twse_info_icon);
        infoImage.setImageResource(ModelSetting.Factory.getImageOrColor("大盤副標題_說明_m"));
        dateText = baseView.findViewById(R.id.twse_date);
        dateText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤副標題_更新文字_c"));
        ModelSetting.Style.setBoldText(dateText);
        // For 漲跌家數 the up/down control is shown and the date is re-anchored between it and the
        // more button: width 0 with start and end constraints lets the date fill that gap with
        // centred text, and the info icon is hidden.
        if("漲跌家數".equals(this.title)) {
            upDownLookMoreLayout.setVisibility(View.VISIBLE);
            upDownLookMoreLayout.setBackground(ModelSetting.Factory.getDrawable("大盤副標題_漲跌家數更多背景_d"));
            upDownLookMoreTextView.setTextColor(ModelSetting.Factory.getImageOrColor("大盤副標題_漲跌家數更多文字_c"));
            int upDownLookMoreStringId = ModelSetting.Factory.getImageOrColor("大盤副標題_漲跌家數更多_m");

            upDownLookMoreImageView.setImageResource(upDownLookMoreStringId);
            // A lookup result of 0 hides the arrow instead of showing an empty image.
            upDownLookMoreImageView.setVisibility((upDownLookMoreStringId==0)? View.GONE : View.VISIBLE);

            dateText.setText("未設定");
            dateText.setPadding(0,0,0,0);
            ConstraintLayout.LayoutParams dateTextParams = new ConstraintLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            dateTextParams.startToEnd = R.id.updown_more_layout;
            dateTextParams.endToStart = R.id.twse_more_layout;
            dateTextParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            dateTextParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            dateText.setGravity(Gravity.CENTER);
            dateText.setLayoutParams(dateTextParams);
            infoImage.setVisibility(View.GONE);
        } else if("小台散戶多空比".equals(this.title)) {
            upDownLookMoreLayout.setVisibility(View.GONE);
            dateText.setText("未設定");
            dateText.setPadding(0,0,0,0);
            dateText.setGravity(Gravity.CENTER);
        }
        else{
            // All other titles keep the date where the layout puts it, aligned to the end.
            upDownLookMoreLayout.setVisibility(View.GONE);
            dateText.setGravity(Gravity.END|Gravity.CENTER);
        }

        // more
        moreLayout = baseView.findViewById(R.id.twse_more_layout);
        // The shared drawable is cloned and mutated so changes to this bar's background do not
        // reach other views using the same drawable.
        moreLayout.setBackground(ModelSetting.Factory.getDrawable("大盤副標題_更多背景_d").getConstantState().newDrawable().mutate());
        int moreStringId = ModelSetting.Factory.getImageOrColor("大盤副標題_更多_m");
        moreImage = baseView.findViewById(R.id.twse_more_icon);
        moreImage.setImageResource(moreStringId);
        moreImage.setVisibility((moreStringId==0)? View.GONE : View.VISIBLE);
        moreLocker = baseView.findViewById(R.id.twse_more_lock_icon);
        moreLocker.setImageResource(ModelSetting.Factory.getImageOrColor("大盤副標題_鎖頭_m"));
        // The lock shows only when AppUtil.isSubscribe reports false.
        moreLocker.setVisibility(AppUtil.isSubscribe(mContext)? View.GONE : View.VISIBLE);
        moreText = baseView.findViewById(R.id.twse_more_text);
        moreText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤副標題_更多文字_c"));
        // Without an icon the text is 15sp, with one 18sp.
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (moreStringId==0)? 15:18);
        moreText.setText("更多");
        ModelSetting.Style.setBoldText(moreText);
    }

    public void setInfoClickListener(OnClickListener onClickListener) {
        if(infoImage != null) {
            infoImage.setOnClickListener(onClickListener);
        }
        // Passing null hides the info icon as well as clearing its listener.
        if(onClickListener == null) {
            infoImage.setVisibility(View.GONE);
        }
    }

    public void setLockerResource(int resId) {
        moreLocker.setImageResource(resId);
    }

    public void setMoreListener(OnClickListener onClickListener) {
        // The listener is set on the text and the icon separately, not on moreLayout.
        if(moreText != null) {
            moreText.setOnClickListener(onClickListener);
        }
        if(moreImage != null) {
            moreImage.setOnClickListener(onClickListener);
        }
    }

    public void setMoreText(String text) {
        moreText.setText(text);
    }

    public void setUpDownMoreListener(OnClickListener onClickListener) {
        if(upDownLookMoreImageView != null) {
            upDownLookMoreImageView.setOnClickListener(onClickListener);
        }
        if(upDownLookMoreTextView != null) {
            upDownLookMoreTextView.setOnClickListener(onClickListener);
        }
    }

    public void setUpdateText(RFStock0Data rfStock0Data) {
        // Builds the text from the quote data and lets AppUtil colour it with the date and update
        // colours captured in the constructor.
        String updateText = AppUtil.getUpdateTime(rfStock0Data);
        AppUtil.setUpdateTimeColor(updateText,dateText,dateColor,updateColor);
    }

    /**
     * 設定數值，且依據漲跌設定顏色
     */
    public void setValueText(String valueString, String updownValue) {
        // A numeric change value gets its colour from AppUtil.getPriceColor; anything else falls
        // back to the title colour.
        if (AppUtil.isFloat(updownValue)) {
            float v = Float.parseFloat(updownValue);
            valueText.setTextColor(AppUtil.getPriceColor(resource, v));
        } else {
            valueText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤副標題_標題文字_c"));
        }
        valueText.setText(valueString);
        valueText.setVisibility(View.VISIBLE);
        // After this call the value replaces the more button in the bar.
        moreLayout.setVisibility(View.GONE);
    }

    public void setUpdateText(String text) {
        // The text is set first, then coloured with the same colours as the quote-based overload.
        dateText.setText(text);
        AppUtil.setUpdateTimeColor(text,dateText,dateColor,updateColor);
    }
}
