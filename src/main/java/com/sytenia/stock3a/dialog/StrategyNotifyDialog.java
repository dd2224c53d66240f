/*
 * Builds a notice dialog on top of a base dialog class: setView, run from the constructor, adds a
 * hidden title, a divider, a scrolling message area and an OK button to the base class's content
 * and buttonLayout containers. setMessage then fills the message area, one row per text line, each
 * with a small bullet image and text whose segment between the first ") " and the last ")" is
 * colored by its sign. Sizes come from dp conversion and the base class's mResizeUtil scaling, and
 * the message area switches to a fixed height once there are more than twelve rows.
 */
package com.sytenia.stock3a.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytenia.stock3a.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 策略提示
 */
public class StrategyNotifyDialog extends com.talrevex.base.view.object.dialog.BaseDialog {

    /**
     * setView hides this view with GONE, so a caller must set its text and make it visible to show
     * a title.
     */
    public TextView titleView;

    public LinearLayout messageContainer;

    public ScrollView scrollView;

    public TextView okButton;

    /**
     * Holds only the lines of the latest message, since setMessage clears it before refilling.
     */
    public final ArrayList<String> lines = new ArrayList<>();

    public StrategyNotifyDialog(@NonNull Activity activity) {
        super(activity);
        setView();
    }

    /**
     *
     * @param message 訊息內容
     */
    public final void setMessage(String message) {
        // Clearing both the list and the container makes each call replace the previous rows
        // instead of appending to them.
        lines.clear();
        messageContainer.removeAllViews();
        // String.split drops trailing empty strings, so "a\nb\n" yields two rows, while an empty
        // line between two others still gives a row.
        lines.addAll(Arrays.asList(message.split("\\n")));

        for (String line : lines) {
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.message_circle);
            // The bullet is a fixed 8 dp square, with a scaled gap of 5 before the text and
            // centered vertically beside it.
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(8, mContext), Utils.convertDpToPixel(8, mContext));
            ivParams.setMargins(0, 0, mResizeUtil.scaleX(5), 0);
            ivParams.gravity = Gravity.CENTER_VERTICAL;
            ll.addView(imageView, ivParams);

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER;
            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ResourceProvider.getColor("dialog_content_text", mContext));
            textView.setGravity(Gravity.START);
            textView.setLineSpacing(0, 1.2f);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(line);
            // For "Buy (AB) (+2.5%)", indexOf(") ") is 7 and lastIndexOf(")") is 15, so the
            // segment is characters 8 to 15, " (+2.5%)", which contains "+" and gets #FF3030.
            String substring = line.substring(line.indexOf(") ") + 1, line.lastIndexOf(")") + 1);
            String color;
            // "+" is tested before "-", so a segment containing both takes the "+" color; a
            // segment with neither takes #FFFFFF.
            if (substring.contains("+")) {
                color = "#FF3030";
            } else if (substring.contains("-")) {
                color = "#00FF00";
            } else {
                color = "#FFFFFF";
            }
            // The span uses the same bounds as the substring, so the colored text is exactly the
            // segment that was tested.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                    line.indexOf(") ") + 1, line.lastIndexOf(")") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            ll.addView(textView, tvParams);

            messageContainer.addView(ll);
        }

        // Up to 12 rows the area wraps its content; at 13 or more it is capped at a scaled height
        // of 300 and scrolls.
        if (lines.size() > 12) {
            scrollView.getLayoutParams().height = mResizeUtil.scaleX(300);
        } else {
            scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Must run before setMessage, because it creates messageContainer and scrollView; the
     * constructor calls it right after the base class is set up.
     */
    public final void setView() {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleView = new TextView(mContext);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setLineSpacing(0, 1.2f);
        titleView.setVisibility(View.GONE);
        content.addView(titleView, titleParams);

        // The divider is 1 pixel tall, with 18 dp side margins and 10 dp above it, the same
        // margins as the message area below.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(Utils.convertDpToPixel(18, mContext), Utils.convertDpToPixel(10, mContext)
                , Utils.convertDpToPixel(18, mContext), 0);
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#656565"));
        content.addView(line, lineParams);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(Utils.convertDpToPixel(18, mContext), Utils.convertDpToPixel(10, mContext)
                , Utils.convertDpToPixel(18, mContext), 0);
        scrollView = new ScrollView(mContext);
        messageContainer = new LinearLayout(mContext);
        messageContainer.setOrientation(LinearLayout.VERTICAL);
        // messageContainer is the ScrollView's only child, and setMessage adds every row to it, so
        // all rows scroll together.
        scrollView.addView(messageContainer);
        content.addView(scrollView, messageParams);

        // The button fills the width at a scaled height of 44, with scaled side and bottom margins
        // of 20.
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleX(44));
        btnLayoutParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        btnLayoutParams.gravity = Gravity.CENTER;
        okButton = new TextView(mContext);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextColor(ResourceProvider.getColor("dialog_button_text", mContext));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okButton.setText(ResourceProvider.getString("dialog_button_ok", mContext));
        if (okButton instanceof Button) {
            GalaxySetting.Style.setBoldText(((Button) okButton));
        } else if (okButton instanceof TextView) {
            GalaxySetting.Style.setBoldText(okButton);
        }
        int dialogBtnBg;
        try {
            // The background drawable is looked up by name at run time; getIdentifier returns 0
            // when no such drawable exists, and setBackgroundResource(0) then leaves the button
            // with no background.
            dialogBtnBg = mContext.getResources().getIdentifier("dialog_btn_bg", "drawable", mContext.getPackageName());
        } catch (Exception e) {
            dialogBtnBg = 0;
        }
        okButton.setBackgroundResource(dialogBtnBg);
        buttonLayout.addView(okButton, btnLayoutParams);
    }
}
