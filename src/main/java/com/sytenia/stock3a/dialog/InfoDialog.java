/*
 * Turns the base dialog into a help popup: the constructor loads style resources, shows the close
 * button, and adds one full-width confirm button that dismisses. Each show...Info method sets the
 * title, appends a fixed set of rows to contentLayout and then shows the dialog. A row is a
 * DescriptionTextView, a dot coloured with accentColor beside a text view, and the same
 * accentColor highlights the leading heading of several rows through a span.
 */
package com.sytenia.stock3a.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.DotView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;

public class InfoDialog extends BaseDialog {


    public static final int DEFAULT_INDEX = 0;

    /**
     * Added to buttonLayout in the constructor; clicking it dismisses through the base override.
     */
    public TextView confirmButton;
    /**
     * Read once in the constructor and shared by every dot and heading span, so all rows use the
     * colour found at construction.
     */
    public final int accentColor;

    public InfoDialog(@NonNull Context context) {
        super(context);
        // context and dialog were already set by BaseDialog; assigning them again leaves the same
        // values.
        this.context = context;
        dialog = this;
        // Runs before every ModelSetting.Factory lookup in this constructor, including the one
        // that fixes accentColor.
        ModelSetting.Factory.set大盤_排行Res(); //設定資源
        accentColor = ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目標題文字_c");
        closeButton.setVisibility(View.VISIBLE);
        titleView.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_標題文字_c"));
        LinearLayout.LayoutParams confirmButtonLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        confirmButtonLayout.gravity = Gravity.CENTER;

        // The button fills the width minus 20dp side margins, with height from
        // resizeUtil.scaleY(44) and a 20dp bottom margin.
        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                resizeUtil.scaleY(44));
        confirmButtonParams.setMargins(Utils.convertDpToPixel(20, this.context), 0, Utils.convertDpToPixel(20, this.context), Utils.convertDpToPixel(20, this.context));
        confirmButtonParams.gravity = Gravity.CENTER;

        confirmButton = new TextView(this.context);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirmButton.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_按鈕文字_c"));
        confirmButton.setText("確認");
        ModelSetting.Style.setMiddleBoldText(confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setBackground(ModelSetting.Factory.getDrawable("PopUp_按鈕背景_d"));
        buttonLayout.addView(confirmButton, confirmButtonParams);
        // Replaces the close icon set by BaseDialog with the one from ModelSetting, after the
        // button was made visible above.
        closeButton.setImageResource(ModelSetting.Factory.getImageOrColor("PopUp_關閉_m"));
    }

    /**
     * Inner, non-static class so each row can read the enclosing dialog's accentColor; it can only
     * be created through an InfoDialog instance.
     */
    public class DescriptionTextView extends BaseLinearLayout {

        public final TextView descriptionText;


        public DescriptionTextView(Context context) {
            super(context);

            // Lays out an 8dp dot then the text side by side; mContext and baseView come from
            // BaseLinearLayout.
            super.baseView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(8, mContext),
                    Utils.convertDpToPixel(8, mContext));
            // Margins are left 15dp, top 8dp, right 5dp and bottom 10dp.
            dotParams.setMargins(
                    Utils.convertDpToPixel(15, mContext),
                    Utils.convertDpToPixel(8, mContext),
                    Utils.convertDpToPixel(5, mContext),
                    Utils.convertDpToPixel(10, mContext));
            DotView dot = new DotView(context);
            dot.setColor(accentColor);
            super.baseView.addView(dot, dotParams);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The text takes the remaining width with a 15dp right and 10dp bottom margin,
            // matching the dot's bottom spacing.
            textParams.setMargins(0, 0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext));
            descriptionText = new TextView(context);
            descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            super.baseView.addView(descriptionText, textParams);
            descriptionText.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
            ModelSetting.Style.setBoldText(descriptionText);
        }
    }
    /**
     * Rows are appended without clearing contentLayout, so calling this or another show...Info
     * method again on the same dialog adds to the rows already there.
     */
    public final void showThreeWeekPeriodInfo() {
        titleView.setText("三週期使用說明");

        DescriptionTextView descriptionTextView1 = new DescriptionTextView(context);
        descriptionTextView1.descriptionText.setText("三週期可以同時顯示不同時間單位下的個股技術分析");
        contentLayout.addView(descriptionTextView1);

        DescriptionTextView descriptionTextView2 = new DescriptionTextView(context);
        SpannableStringBuilder builder = new SpannableStringBuilder("時間倍率分別為：1倍，3倍，9倍");
        // The span covers characters 0 to 8, the label up to and including the full-width colon,
        // so only that part takes accentColor; the end index is exclusive.
        builder.setSpan(new ForegroundColorSpan(accentColor), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView2.descriptionText.setText(builder);
        contentLayout.addView(descriptionTextView2);

        DescriptionTextView descriptionTextView3 = new DescriptionTextView(context);
        builder = new SpannableStringBuilder("直式三週期：預設顯示1倍畫面，點選3倍，切換3倍時間累積Ｋ線圖，點選9倍，切換9倍時間累積Ｋ線圖");
        // Same pattern with end index 6, the heading plus its full-width colon; these indices are
        // character counts of the literals, so editing the text means counting them again.
        builder.setSpan(new ForegroundColorSpan(accentColor), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView3.descriptionText.setText(builder);
        contentLayout.addView(descriptionTextView3);

        DescriptionTextView descriptionTextView4 = new DescriptionTextView(context);
        builder = new SpannableStringBuilder("橫式三週期：同時顯示3種時間倍率，更好觀察趨勢");
        builder.setSpan(new ForegroundColorSpan(accentColor), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView4.descriptionText.setText(builder);
        contentLayout.addView(descriptionTextView4);

        DescriptionTextView descriptionTextView5 = new DescriptionTextView(context);
        builder = new SpannableStringBuilder("技術指標：觀察長時間刻度（9倍，3倍）的趨勢下，利用短時間刻度（1倍），找出轉折點");
        builder.setSpan(new ForegroundColorSpan(accentColor), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView5.descriptionText.setText(builder);
        contentLayout.addView(descriptionTextView5);

        show();
    }

    /**
     * Plain rows with no highlighted heading; the subtitle is not touched here.
     */
    public final void show50StrategyInfo() {
        titleView.setText("道50策略核心");
        DescriptionTextView descriptionTextView1 = new DescriptionTextView(context);
        descriptionTextView1.descriptionText.setText("道大獨門使用6大指標");
        contentLayout.addView(descriptionTextView1);

        DescriptionTextView descriptionTextView2 = new DescriptionTextView(context);
        descriptionTextView2.descriptionText.setText("篩選出優良體質股票前50檔");
        contentLayout.addView(descriptionTextView2);

        DescriptionTextView descriptionTextView3 = new DescriptionTextView(context);
        descriptionTextView3.descriptionText.setText("可根據『道Ｘ名』進行選股");
        contentLayout.addView(descriptionTextView3);

        DescriptionTextView descriptionTextView4 = new DescriptionTextView(context);
        descriptionTextView4.descriptionText.setText("做中長線佈局與投資");
        contentLayout.addView(descriptionTextView4);

        show();
    }

    public final void showShortWaveStrategyInfo() {
        titleView.setText("短波策略核心");
        // Only this method fills and reveals the subtitle, which BaseDialog creates GONE.
        subtitleView.setText("道大獨門指標篩股票轉折區域");
        subtitleView.setVisibility(View.VISIBLE);

        DescriptionTextView descriptionTextView1 = new DescriptionTextView(context);
        // End index 7 highlights just the first line, up to the two newlines; the rest of the
        // paragraph keeps the row's normal text colour.
        SpannableStringBuilder builder = new SpannableStringBuilder("多方：回檔買進\n\n中線回檔：進場原則週線rsi2 低於20，出場原則rsi大於80\n短線回檔：進場原則日線rsi2 低於20，出場原則rsi大於55");
        builder.setSpan(new ForegroundColorSpan(accentColor), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView1.descriptionText.setText(builder);
        contentLayout.addView(descriptionTextView1);

        DescriptionTextView descriptionTextView2 = new DescriptionTextView(context);
        builder = new SpannableStringBuilder("空方：過熱賣出\n\n強勢向下/一般空頭：出場原則rsi小於45");
        builder.setSpan(new ForegroundColorSpan(accentColor), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView2.descriptionText.setText(builder);
        contentLayout.addView(descriptionTextView2);

        show();
    }
}
