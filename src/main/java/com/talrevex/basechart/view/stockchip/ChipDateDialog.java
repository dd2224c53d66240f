package com.talrevex.basechart.view.stockchip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Date range picker of the 分點 page. The range is made of trading days from the day K table
 * (setDateList). setDay(n) selects the last n trading days; the dialog lets the user pick any start
 * and end day instead. Dates are yyyyMMdd; the MMdd getters give "MM/dd". getFocusDay is the day
 * count of the range, or "-1" for a range that does not end on the latest trading day.
 */
public class ChipDateDialog extends Dialog {

    private final Context mContext;

    /**
     * Trading days, newest first.
     */
    private final List<String> dateList = new ArrayList<>();

    private String focusDay = "1";
    private String startDate = "";
    private String endDate = "";

    // The range being edited while the dialog is open; it becomes the range on confirm.
    private String pickStart = "";
    private String pickEnd = "";
    private boolean editingStart = true;

    private TextView startDateText;
    private TextView endDateText;
    private ScrollView dateScrollView;
    private LinearLayout dateListLayout;

    private View.OnClickListener submitButtonListener;

    public ChipDateDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
        setCancelable(true);
        initView();
    }

    public static void onCancelClicked(ChipDateDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The picked range becomes the dialog's range before the submit listener runs, so the
     * listener reads the new dates. Without a listener the dialog just closes.
     */
    public static void onConfirmClicked(ChipDateDialog dialog, View view) {
        dialog.applyPickedRange();
        if (dialog.submitButtonListener != null) {
            dialog.submitButtonListener.onClick(view);
        } else {
            dialog.dismiss();
        }
    }

    public static void onStartDateClicked(ChipDateDialog dialog, View view) {
        dialog.openDateList(true);
    }

    public static void onEndDateClicked(ChipDateDialog dialog, View view) {
        dialog.openDateList(false);
    }

    /**
     * A row of the trading-day list: its tag is the day, which becomes the end being edited. A
     * start after the end swaps the two.
     */
    public static void onDayRangeClicked(ChipDateDialog dialog, View view) {
        dialog.pickDay((String) view.getTag());
    }

    public static void onOutsideClicked(ChipDateDialog dialog, View view) {
        dialog.dismiss();
    }

    private void initView() {
        RelativeLayout cover = new RelativeLayout(mContext);
        cover.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        cover.setBackgroundColor(ResourceProvider.getColor("dialog_cover_bg", mContext));
        cover.setOnClickListener(new DateDialogClickListener(this, 5));

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panelParams.setMargins(dp(30), 0, dp(30), 0);

        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(ModelSetting.Factory.getImageOrColor("PopUp_背景色_c"));
        panel.setPadding(dp(10), dp(5), dp(10), dp(10));
        // Clicks inside the panel must not reach the cover, which closes the dialog.
        panel.setClickable(true);
        cover.addView(panel, panelParams);

        // Title row with the close button at the right.
        LinearLayout titleRow = new LinearLayout(mContext);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        panel.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1;
        TextView title = new TextView(mContext);
        title.setText("選擇日期區間");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_標題文字_c"));
        titleRow.addView(title, titleParams);
        ModelSetting.Style.setMiddleBoldText(title);

        ImageView closeButton = new ImageView(mContext);
        closeButton.setImageResource(ModelSetting.Factory.getImageOrColor("PopUp_關閉_m"));
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(new DateDialogClickListener(this, 0));
        titleRow.addView(closeButton, new LinearLayout.LayoutParams(dp(20), dp(20)));

        // Start ~ end row.
        LinearLayout rangeRow = new LinearLayout(mContext);
        rangeRow.setOrientation(LinearLayout.HORIZONTAL);
        rangeRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        rangeParams.setMargins(0, dp(10), 0, dp(10));
        panel.addView(rangeRow, rangeParams);

        startDateText = createDateBox(rangeRow, new DateDialogClickListener(this, 2));
        TextView spot = new TextView(mContext);
        spot.setText(" ~ ");
        spot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        spot.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_標題文字_c"));
        rangeRow.addView(spot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        endDateText = createDateBox(rangeRow, new DateDialogClickListener(this, 3));

        // Trading-day list, shown while one end of the range is being picked.
        dateScrollView = new ScrollView(mContext);
        dateListLayout = new LinearLayout(mContext);
        dateListLayout.setOrientation(LinearLayout.VERTICAL);
        dateScrollView.addView(dateListLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        dateScrollView.setVisibility(View.GONE);
        panel.addView(dateScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(200)));

        // Cancel and confirm buttons share the row.
        LinearLayout buttonRow = new LinearLayout(mContext);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        buttonRowParams.setMargins(0, dp(10), 0, 0);
        panel.addView(buttonRow, buttonRowParams);
        createButton(buttonRow, "取消", new DateDialogClickListener(this, 0));
        createButton(buttonRow, "確定", new DateDialogClickListener(this, 1));

        setContentView(cover);
    }

    private TextView createDateBox(LinearLayout parent, View.OnClickListener listener) {
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        boxParams.weight = 1;
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(dp(8), 0, dp(8), 0);
        box.setBackground(ModelSetting.Factory.getDrawable("PopUp_輸入框背景_d"));
        box.setOnClickListener(listener);
        parent.addView(box, boxParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        TextView text = new TextView(mContext);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_輸入框文字_c"));
        box.addView(text, textParams);
        ModelSetting.Style.setMiddleBoldText(text);

        ImageView arrow = new ImageView(mContext);
        arrow.setImageResource(ModelSetting.Factory.getImageOrColor("個股籌碼_選擇日期箭頭_m"));
        box.addView(arrow, new LinearLayout.LayoutParams(dp(16), dp(16)));
        return text;
    }

    private void createButton(LinearLayout parent, String text, View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.setMargins(dp(5), 0, dp(5), 0);
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_按鈕文字_c"));
        button.setBackground(ModelSetting.Factory.getDrawable("PopUp_按鈕背景_d"));
        button.setOnClickListener(listener);
        parent.addView(button, params);
        ModelSetting.Style.setMiddleBoldText(button);
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, mContext);
    }

    private void openDateList(boolean isStart) {
        editingStart = isStart;
        dateListLayout.removeAllViews();
        String current = isStart ? pickStart : pickEnd;
        for (String date : dateList) {
            TextView row = new TextView(mContext);
            row.setText(toSlashDate(date));
            row.setTag(date);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_選擇日期日期文字_c"));
            // The day now set for this end carries the item background.
            if (date.equals(current)) {
                row.setBackground(ModelSetting.Factory.getDrawable("個股籌碼_選擇日期日期項目背景_d"));
            }
            row.setOnClickListener(new DateDialogClickListener(this, 4));
            dateListLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(36)));
        }
        dateScrollView.setVisibility(View.VISIBLE);
    }

    private void pickDay(String date) {
        if (editingStart) {
            pickStart = date;
        } else {
            pickEnd = date;
        }
        // yyyyMMdd strings compare in date order.
        if (!pickStart.isEmpty() && !pickEnd.isEmpty() && pickStart.compareTo(pickEnd) > 0) {
            String swap = pickStart;
            pickStart = pickEnd;
            pickEnd = swap;
        }
        dateScrollView.setVisibility(View.GONE);
        refreshPickedText();
    }

    /**
     * A range that ends on the latest trading day keeps a day count: the number of trading days it
     * covers. Any other range is custom, "-1".
     */
    private void applyPickedRange() {
        startDate = pickStart;
        endDate = pickEnd;
        int startIndex = dateList.indexOf(startDate);
        if (!dateList.isEmpty() && dateList.get(0).equals(endDate) && startIndex >= 0) {
            focusDay = String.valueOf(startIndex + 1);
        } else {
            focusDay = "-1";
        }
    }

    private void refreshPickedText() {
        startDateText.setText(toSlashDate(pickStart));
        endDateText.setText(toSlashDate(pickEnd));
    }

    /**
     * Selects the last day trading days, ending on the latest one. A count beyond the list starts
     * at its oldest day. With no dates yet the range stays empty until setDateList.
     */
    public void setDay(String day) {
        focusDay = day;
        applyFocusDay();
    }

    private void applyFocusDay() {
        if ("-1".equals(focusDay)) return;
        if (dateList.isEmpty()) {
            startDate = "";
            endDate = "";
            return;
        }
        int count;
        try {
            count = Integer.parseInt(focusDay);
        } catch (NumberFormatException e) {
            count = 1;
        }
        int index = Math.max(0, Math.min(count, dateList.size()) - 1);
        startDate = dateList.get(index);
        endDate = dateList.get(0);
    }

    /**
     * Takes the trading days of the day K table in any order. A day-count range is recomputed
     * from them; a custom range is kept.
     */
    public void setDateList(List<String> list) {
        dateList.clear();
        if (list != null) dateList.addAll(list);
        Collections.sort(dateList, Collections.reverseOrder());
        applyFocusDay();
    }

    public void setSubmitButtonListener(View.OnClickListener listener) {
        submitButtonListener = listener;
    }

    public String getFocusDay() {
        return focusDay;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDateMMdd() {
        return toMMdd(startDate);
    }

    public String getEndDateMMdd() {
        return toMMdd(endDate);
    }

    private static String toMMdd(String date) {
        if (date == null || date.length() != 8) return "";
        return date.substring(4, 6) + "/" + date.substring(6, 8);
    }

    private static String toSlashDate(String date) {
        if (date == null || date.length() != 8) return "";
        return date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
    }

    /**
     * Opens on the current range.
     */
    @Override
    public void show() {
        if (!AppUtil.ActivityIsDead(mContext)) {
            pickStart = startDate;
            pickEnd = endDate;
            dateScrollView.setVisibility(View.GONE);
            refreshPickedText();
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (!AppUtil.ActivityIsDead(mContext)) {
            super.dismiss();
        }
    }
}
