/*
 * Builds one chart row: a two-line header text view across the top, a surface view filling the
 * rest, and three overlays pinned to the chart. These are a vertical and a horizontal 3-pixel
 * white line and a blue axis label box at its top-right. The overlays start at Float.MAX_VALUE
 * coordinates, out of view, until other code moves them. The result setters write text and icons
 * to the header and, once views are registered with setDelegateResult, mirror some of them into
 * those views.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.kf.base.BaseConstraintLayout;
import com.sytenia.stock3a.object.kf.base.BaseSurfaceView;
import com.sytenia.stock3a.object.kf.base.BaseTextView;
import com.sytenia.stock3a.object.kf.tools.PrintTools;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.utils.DrawUtil;

public class MixChartLayout extends BaseConstraintLayout {
    public BaseSurfaceView chartView;
    /**
     * Optional text views that mirror the header, indexed by the mode given to setResultAt and
     * setResultIcon; null until setDelegateResult is called.
     */
    public BaseTextView[] delegateResults;
    public BaseTextView queryResultView;
    public View maskXView;
    public View maskYView;
    public BaseTextView maskAxisYView;

    public MixChartLayout(Context context) {
        super(context);

        // The row is full width and 65 units high, scaled by the app's resize tools.
        this.setLayoutParams(new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            AppApplication.resizeTools.scaleInt(65)
        ));

        if (this.queryResultView == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            {
                // Width 0 with left and right tied to the parent stretches the header across the
                // row.
                layoutParams.rightToRight = 0;
                layoutParams.leftToLeft = 0;
                layoutParams.topToTop = 0;
            }

            BaseTextView tv = new BaseTextView(this.context);
            tv.applyGravity(Gravity.CENTER_VERTICAL);
            tv.applyTextSize(18);
            tv.applyWhiteText();
            tv.applyLines(2);
            tv.applyPadding(resizeTools.scale(10), resizeTools.scale(3), 0, resizeTools.scale(3));
            tv.applyBackgroundColor(Color.parseColor("#3D404A"));

            this.queryResultView = tv;
            queryResultView.setId(R.id.chart_query_result);
            this.addView(queryResultView, layoutParams);
        }

        if (this.chartView == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,
                0
            );
            {
                // Zero width and height with all four edges constrained make the chart fill the
                // space from the header's bottom to the row's bottom.
                layoutParams.topToBottom = queryResultView.getId();
                layoutParams.bottomToBottom = 0;
                layoutParams.rightToRight = 0;
                layoutParams.leftToLeft = 0;
            }

            this.chartView = new BaseSurfaceView(this.context);
            chartView.setId(R.id.chart_view);
            this.addView(chartView, layoutParams);
        }

        if (this.maskXView == null) {
            // Each mask line is 3 pixels thick one way and constrained on all sides to the chart,
            // so it spans the chart's full length the other way.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                3,
                0
            );
            {
                layoutParams.bottomToBottom = chartView.getId();
                layoutParams.rightToRight = chartView.getId();
                layoutParams.leftToLeft = chartView.getId();
                layoutParams.topToTop = chartView.getId();
            }

            this.maskXView = new View(this.context);
            maskXView.setId(R.id.mask_chart_view_x);
            maskXView.setBackgroundColor(Color.WHITE);
            // Placing the line at Float.MAX_VALUE keeps it out of view until a position is set.
            maskXView.setX(Float.MAX_VALUE);
            this.addView(maskXView, layoutParams);
        }

        if (this.maskYView == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,
                3
            );
            {
                layoutParams.bottomToBottom = chartView.getId();
                layoutParams.rightToRight = chartView.getId();
                layoutParams.leftToLeft = chartView.getId();
                layoutParams.topToTop = chartView.getId();
                // The horizontal line starts 15 scaled units from the left and stops short of the
                // right edge by the measured sample label width, leaving room for the axis label.
                layoutParams.setMargins(
                    resizeTools.scale(15),
                    0,
                    PrintTools.measureSampleTextBounds().width(),
                    0
                );
            }

            this.maskYView = new View(this.context);
            maskYView.setId(R.id.mask_chart_view_y);
            maskYView.setBackgroundColor(Color.WHITE);
            maskYView.setY(Float.MAX_VALUE);
            this.addView(maskYView, layoutParams);
        }

        if (this.maskAxisYView == null) {
            // The label box is exactly as wide as that right margin, so it sits in the gap the
            // horizontal line leaves.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                PrintTools.measureSampleTextBounds().width(),
                DrawUtil.dp2px(this.context, 16f)
            );
            {
                layoutParams.topToTop = chartView.getId();
                layoutParams.rightToRight = chartView.getId();
                // Pinned to the chart's top-right corner; setY keeps it out of view until moved.
                layoutParams.horizontalBias = 0f;
            }
            this.maskAxisYView = new BaseTextView(this.context);
            maskAxisYView.setId(R.id.mask_chart_view_axis_y);
            maskAxisYView.setGravity(Gravity.CENTER);
            maskAxisYView.setBackgroundColor(Color.parseColor("#355DB8"));
            maskAxisYView.setTextColor(Color.WHITE);
            maskAxisYView.setTextSize(12f);
            maskAxisYView.setY(Float.MAX_VALUE);
            this.addView(maskAxisYView, layoutParams);
        }
    }

    /**
     * The header always shows s. The delegate at index mode is updated only when s is null or its
     * text contains "開", so other texts leave it unchanged; a mode not below the delegate count is
     * ignored.
     */
    public final void setResultAt(@Nullable Spanned s, int mode) {
        queryResultView.setText(s);

        if (delegateResults != null) {
            boolean tickInMillis = false;
            if (s != null) {
                tickInMillis = s.toString().contains("開");
            }
            if (s == null || tickInMillis) {
                if (delegateResults != null && delegateResults.length > mode) {
                    delegateResults[mode].setText(s);
                }
            }
        }
    }

    public final void setResultIcon(int dpPadding, int mode, @Nullable Integer drawableResId) {
        queryResultView.setCompoundDrawablePadding(0);
        // The header's icon is always cleared; only the delegate at mode receives an icon.
        queryResultView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Only the presence of delegates is checked, so mode must be a valid index into them. A
        // null or non-positive resource id clears the delegate's icon and padding; otherwise the
        // icon goes on the left with dpPadding converted from dp to pixels.
        if (delegateResults != null && delegateResults.length > 0) {
            if (drawableResId != null && drawableResId > 0) {
                delegateResults[mode].setCompoundDrawablePadding(Utils.dp2px(getContext(), dpPadding));
                delegateResults[mode].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableResId), null, null, null);
            } else {
                delegateResults[mode].setCompoundDrawablePadding(0);
                delegateResults[mode].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Stores the array as given; calling with no views gives an empty array, which the setters
     * treat as having no delegate.
     */
    public void setDelegateResult(BaseTextView... baseTextView) {
        delegateResults = baseTextView;
    }

    /**
     * Same rule as setResultAt, fixed to the first delegate.
     */
    public void setResult(@Nullable Spanned s) {
        queryResultView.setText(s);

        if (delegateResults != null) {
            boolean tickInMillis = false;
            if (s != null) {
                tickInMillis = s.toString().contains("開");
            }
            if (s == null || tickInMillis) {
                if (delegateResults != null && delegateResults.length > 0) {
                    delegateResults[0].setText(s);
                }
            }
        }
    }

    /**
     * The argument is used as a color int for the header background, not as a resource id.
     */
    public void setResultBackgroundColor(@ColorInt int drawableResId) {
        queryResultView.setBackgroundColor(drawableResId);
    }

    /**
     * Changes only the header's text size; delegates keep theirs.
     */
    public void settResult(int sp) {
        queryResultView.applyTextSize(sp);
    }

}
