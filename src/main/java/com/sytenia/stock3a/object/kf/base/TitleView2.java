/*
 * Builds a dark title bar as a relative layout whose parts are made on demand: left and right rows
 * pinned to the edges, and a center row and a bold single-line title both centered in the bar.
 * Each getter creates and adds its part on the first call and returns the same view afterwards, so
 * repeated calls add nothing. createTextButton makes a styled text button that the caller places
 * wherever it wants.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytenia.stock3a.AppApplication;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.base.BaseRelativeLayout;

public class TitleView2 extends BaseRelativeLayout {
    public BaseTextView titleView;
    public BaseLinearLayout leftLayout;
    public BaseLinearLayout centerLayout;
    public BaseLinearLayout rightLayout;

    public TitleView2(Context context) {
        super(context);
        // Full width, with height from the content; every child is centered vertically.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#1F2127"));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Returns the button without adding it to any parent; the caller adds it.
     */
    public final BaseTextView createTextButton(String text) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        // Left margin of scale(10); the padding is scale(10) on the left and right and scale(3) on
        // the top and bottom.
        lp.setMargins(AppApplication.resizeTools.scale(10), 0, 0, 0);
        BaseTextView textButton = new BaseTextView(mContext);
        textButton.applyLayoutParams(lp);
        textButton.applyPadding(AppApplication.resizeTools.scale(10), AppApplication.resizeTools.scale(3),
                AppApplication.resizeTools.scale(10), AppApplication.resizeTools.scale(3));
        textButton.applyButtonStyle();
        textButton.applyTextSize(16);
        textButton.applyWhiteText();
        textButton.applyText(text);
        return textButton;
    }

    /**
     * Returns this bar itself, for callers that add views straight to it.
     */
    public BaseRelativeLayout getMainLayout() {
        return this;
    }

    public BaseLinearLayout getLeftLayout() {
        // Created once; later calls return the stored row without adding it again.
        if (leftLayout == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.addRule(CENTER_VERTICAL);
            leftLayout = new BaseLinearLayout(mContext);
            leftLayout.setOrientation(LinearLayout.HORIZONTAL);
            leftLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(leftLayout, lp);
        }
        return leftLayout;
    }

    public BaseLinearLayout getCenterLayout() {
        // Centered in the bar by the same rule as the title, so both take the middle.
        if (centerLayout == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            centerLayout = new BaseLinearLayout(mContext);
            centerLayout.setOrientation(LinearLayout.HORIZONTAL);
            centerLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(centerLayout, lp);
        }
        return centerLayout;
    }

    public BaseLinearLayout getRightLayout() {
        if (rightLayout == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            rightLayout = new BaseLinearLayout(mContext);
            rightLayout.setOrientation(LinearLayout.HORIZONTAL);
            rightLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(rightLayout, lp);
        }
        return rightLayout;
    }

    public BaseTextView getTitle() {
        // Created and added once, with a height of scaleSize(45), one line, bold, text size 23 and
        // white text.
        if (titleView == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    AppApplication.resizeTools.scaleSize(45));
            lp.addRule(CENTER_IN_PARENT);
            titleView = new BaseTextView(mContext);
            titleView.applyLayoutParams(lp);
            titleView.applyGravity(Gravity.CENTER);
            titleView.applyLines(1);
            titleView.applyTypeface(Typeface.DEFAULT_BOLD);
            titleView.applyTextSize(23);
            titleView.applyWhiteText();

            // The value under this key is cast to Float and unboxed, so it must be present and a
            // Float, or this throws.
            Float mWidth = (Float) AppApplication.resizeTools.values.getValue("MdbsPixel_x");
            // The max width is that value truncated to int, less scaleSize(120); longer text is
            // cut with an ellipsis at the end.
            titleView.setMaxWidth((int) mWidth.floatValue() - AppApplication.resizeTools.scaleSize(120));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView);
        }
        return titleView;
    }
}
