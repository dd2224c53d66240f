/*
 * Builds a horizontal row inside the base layout's baseView: an 8dp dot view, then a text view
 * that takes the rest of the width. Both children are styled from ModelSetting.Factory colours
 * when the row is built. Callers reach the children through the two public fields to set the text,
 * and the setters only recolour them, so they may be called any time after construction.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.basechart.setting.ModelSetting;

/**
 * One row of a description: a small dot followed by the text. The dot takes the usage-popup
 * title colour and the text the usage-popup content colour, in bold at 16sp; callers may change
 * both with setDotColor and setTextColor.
 */
public class DescriptionTextView extends BaseLinearLayout {

    public final DotView dotView;
    public final TextView contentText;

    public DescriptionTextView(Context context) {
        super(context);

        super.baseView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                Utils.convertDpToPixel(8, mContext),
                Utils.convertDpToPixel(8, mContext));
        // The arguments are left, top, right, bottom: 15dp from the row's start and a 5dp gap
        // before the text. The 10dp bottom margin equals the text's, so rows stacked one under
        // another keep the same spacing.
        dotParams.setMargins(
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(8, mContext),
                Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(10, mContext));
        dotView = new DotView(context);
        dotView.setColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目標題文字_c"));
        super.baseView.addView(dotView, dotParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // There is no left margin because the dot's 5dp right margin already separates them. The
        // 15dp right margin mirrors the dot's 15dp start margin.
        textParams.setMargins(0, 0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext));
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        super.baseView.addView(contentText, textParams);
        contentText.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        ModelSetting.Style.setBoldText(contentText);
    }

    public void setDotColor(int color) {
        dotView.setColor(color);
    }

    public void setTextColor(int color) {
        contentText.setTextColor(color);
    }
}
