/*
 * Connects a SurfaceView to a chart executor: each surface size change queues a redraw through a
 * rate limiter, and drawPlane splits the given area into label, plot and date rectangles before
 * the executor draws its series or an empty state. Destroying the surface stops the limiter; the
 * next size change restarts it.
 */
package com.sytenia.stock3a.object.kf.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.kf.base.BaseSurfaceView;
import com.sytenia.stock3a.object.kf.chart3a.draw.MixChartExecutor;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * 持有 {@link SurfaceView}，並以指定的 {@link PlaneExecutor} 繪製於 {@link Canvas}
 */
public class UniversalSurfaceHelper {

    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final Rect surfaceRect = new Rect();
    @Nullable
    public final RequestsReasonable requests = new RequestsReasonable();

    /**
     * Must be a MixChartExecutor once set, since drawPlane casts it; while null, drawPlane only
     * prints a red notice.
     */
    public PlaneExecutor executor;
    @NonNull
    public final Completable drawTask;

    public UniversalSurfaceHelper(@NonNull BaseSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // The redraw is subscribed on RxJava's single background thread, so queued redraws run one
        // after another there.
        this.drawTask = Completable.fromRunnable(new SurfaceRedrawTask(this, 2)).subscribeOn(Schedulers.single());
    }

    public final void drawPlane (@NonNull Canvas canvas, final Rect planeRect){

        if(null != executor){

            MixChartExecutor e = (MixChartExecutor) executor;

            // Space left under the plot: one sample-text height, or three when config.plain is
            // set.
            int outerBarHeight = e.sampleBounds.height() * (!e.config.plain ? 1 : 3);

            // 繪製範圍，宣告到 父容器
            e.spareRect.set(planeRect);

            // 定位符 Y 軸範圍
            e.labelRect.set(planeRect);
            e.labelRect.left = e.labelRect.right - e.sampleBounds.width();

            // 繪製圖形範圍
            Rect r = new Rect(planeRect.left + ((MixChartExecutor) executor).resizeTools.dpToPx(5.0f),
                    planeRect.top + ((MixChartExecutor) executor).sampleBounds.height(),
                    e.labelRect.left,
                    planeRect.bottom - outerBarHeight);
            // E.g. planeRect (0,0,1000,600), sample text 150 by 20, 5dp as 10px, plain false:
            // labelRect starts at x 850 and the plot is (10,20,850,580).
            e.plotRect.set(r);

            // With noDivider the date strip is the last sample height, 580 to 600 above; otherwise
            // its top is planeRect.bottom and it has zero height.
            int dddd = e.config.noDivider ? planeRect.bottom - e.sampleBounds.height() : planeRect.bottom;
            e.dateRect.set(r.left, dddd, r.right, planeRect.bottom);

            e.canvas = canvas;
            // bounds is the same Rect object as plotRect, so isReady checks the plot area.
            e.bounds = e.plotRect;

            canvas.drawColor(Color.BLACK);

            // No data, an unready executor, or data with zero rows all fall back to drawEmpty over
            // the plot.
            boolean noArray = e.owlData == null || !e.isReady();
            if(!noArray){

                boolean w1 = e.owlData != null && e.owlData.getCount() > 0;
                if(w1){
                    e.drawSeries();
                }else{
                    e.drawEmpty(e.plotRect);
                }
            }else{
                e.drawEmpty(e.plotRect);
            }

        }else{
            Paint paint = new Paint();
            paint.setTextSize(30f);
            paint.setColor(Color.RED);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("未設置 setPlaneExecutor", planeRect.centerX(), planeRect.centerY(), paint);
        }
    }

    @NonNull
    public final SurfaceHolder.Callback createSurfaceCallback() {

        return new SurfaceHolder.Callback() {

            @Override
            public final void surfaceCreated(@NonNull SurfaceHolder holder) {}

            @Override
            public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                surfaceRect.set(0,0, width, height);

                if (requests == null) {
                    drawTask.subscribe();
                } else {
                    // startThrottling comes first so the subject exists and is open again after an
                    // earlier surfaceDestroyed completed it.
                    requests.startThrottling();
                    requests.pendingRequestSubject.get().onNext(drawTask);
                }
            }

            @Override
            public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (requests != null) {
                    requests.stopThrottling();
                }
            }
        };
    }

    public final void postCanvas(@Nullable Canvas canvas){

        if((Object) surfaceView instanceof TextureView){

            ((TextureView) (Object) surfaceView).unlockCanvasAndPost(canvas);
        }else if(surfaceView instanceof SurfaceView){

            ((SurfaceView) surfaceView).getHolder().unlockCanvasAndPost(canvas);
        }
    }
}
