/*
 * A plain view that hands its drawing to an optional UniversalSurfaceHelper. Each measure pass
 * sizes the helper's surface rectangle to the measured width and height and starts the helper's
 * redraw task. Each draw passes the canvas and that rectangle to the helper. Without a helper it
 * behaves as an ordinary View.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.kf.tools.RequestsReasonable;
import com.sytenia.stock3a.object.kf.tools.UniversalSurfaceHelper;
import com.talrevex.basechart.utils.DrawUtil;

import io.reactivex.Completable;

public class BaseNormalView extends View {

    public UniversalSurfaceHelper surfaceHelper;

    public BaseNormalView(Context context) {
        this(context, null);
    }

    public BaseNormalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (surfaceHelper != null) {
            // The rectangle passed here is the one sized in onMeasure below.
            surfaceHelper.drawPlane(canvas, surfaceHelper.surfaceRect);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (surfaceHelper != null) {
            int measureWidth = DrawUtil.measureWidth(widthMeasureSpec);
            int measureHeight = DrawUtil.measureHeight(heightMeasureSpec);
            Rect surfaceRect = surfaceHelper.surfaceRect;
            // The rectangle is anchored at the origin, so its right and bottom equal the measured
            // width and height.
            surfaceRect.left = 0;
            surfaceRect.top = 0;
            surfaceRect.right = measureWidth;
            surfaceRect.bottom = measureHeight;

            // 有節流器時交給它排程重繪，否則直接執行
            Completable refreshTask = surfaceHelper.drawTask;
            RequestsReasonable requestsReasonable = surfaceHelper.requests;
            // Every measure pass triggers a refresh. Without a throttle the task runs at once;
            // otherwise startThrottling() runs before each task is pushed.
            if (requestsReasonable == null) {
                refreshTask.subscribe();
            } else {
                requestsReasonable.startThrottling();
                requestsReasonable.pendingRequestSubject.get().onNext(refreshTask);
            }
        }
    }

    /**
     * Setting the helper does not measure or redraw by itself; it takes effect on the next pass.
     */
    public void setUniversalSurfaceHelper(UniversalSurfaceHelper universalSurfaceHelper) {
        this.surfaceHelper = universalSurfaceHelper;
    }
}
