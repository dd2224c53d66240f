/*
 * A ConstraintLayout that records its measured size on each measure pass in two rectangles
 * anchored at the origin. Code that lays out or draws against the full view area can read them.
 * Its addView only forwards to the parent class.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytenia.stock3a.AppApplication;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.starwave_meta.tools.ResizeTools;

public class BaseConstraintLayout extends ConstraintLayout {

    public Context context;
    public final ResizeTools resizeTools;
    public final RectF measuredRectF, measuredBoundsF;

    public BaseConstraintLayout(Context context) {
        super(context);
        this.resizeTools = AppApplication.resizeTools;
        this.measuredRectF = new RectF();
        this.measuredBoundsF = new RectF();
        this.context = context;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only right and bottom are written, and left and top keep their initial 0, so both rects
        // span the view from its top-left corner.
        measuredRectF.right = DrawUtil.measureWidth(widthMeasureSpec);
        measuredRectF.bottom = DrawUtil.measureHeight(heightMeasureSpec);

        measuredBoundsF.right = measuredRectF.right;
        measuredBoundsF.bottom = measuredRectF.bottom;
    }

    @Override
    public final void addView(View child) {
        super.addView(child);
    }
}
