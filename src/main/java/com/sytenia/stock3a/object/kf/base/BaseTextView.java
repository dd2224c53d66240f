/*
 * A text view whose helpers each forward one style or layout setting to the parent class, so the
 * view can be built in code. Sizes come in two forms: applyTextSize takes whole scaled pixels,
 * while applySizeFlexible takes a float in the platform's default unit for setTextSize. Measuring
 * uses the parent class's result.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.talrevex.basechart.utils.DrawUtil;

import java.util.ArrayList;

public class BaseTextView extends AppCompatTextView {

    public final void applyBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * This uses the same outlined drawable as applyButtonStyle but leaves the text gravity
     * unchanged.
     */
    public final void applyTagBarBackground() {
        super.setBackgroundResource(R.drawable.bg_tag_bar_white);
    }

    /**
     * The outlined tag background with centred text.
     */
    public final void applyButtonStyle() {
        super.setBackgroundResource(R.drawable.bg_tag_bar_white);
        super.setGravity(Gravity.CENTER);
    }

    public final void applyTextSize(int sp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public final void applyWhiteText() {
        super.setTextColor(Color.WHITE);
    }

    public final void applySizeFlexible(float size) {
        super.setTextSize(size);
    }

    public final void applyTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
    }

    public final void applyGravity(int gravity) {
        super.setGravity(gravity);
    }

    /**
     * This caps the height at two lines; unlike applyLines, it does not force that height.
     */
    public final void applyMaxTwoLines() {
        super.setMaxLines(2);
    }

    public final void applyPadding(int start, int top, int end, int bottom) {
        super.setPadding(start, top, end, bottom);
    }

    public final void applyLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    public final void applyText(CharSequence text) {
        super.setText(text);
    }

    public final void applyLines(int lines) {
        super.setLines(lines);
    }

    public BaseTextView(Context context) {
        super(context);
        ArrayList list = AppApplication.sharedList;
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList list = AppApplication.sharedList;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DrawUtil.measureWidth(widthMeasureSpec);
        DrawUtil.measureHeight(heightMeasureSpec);
    }
}
