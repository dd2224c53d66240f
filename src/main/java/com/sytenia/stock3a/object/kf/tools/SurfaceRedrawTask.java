package com.sytenia.stock3a.object.kf.tools;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runnable whose kind picks the task. Kind 2 redraws a UniversalSurfaceHelper's surface: it locks
 * the canvas, draws the plane over the surface's whole rect and posts the frame. While the surface
 * is gone, lockCanvas gives null and nothing is drawn.
 */
public final class SurfaceRedrawTask implements Runnable {
    public final Object target;
    public final int kind;

    public SurfaceRedrawTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        UniversalSurfaceHelper helper = (UniversalSurfaceHelper) this.target;
        SurfaceHolder holder = helper.surfaceView.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            helper.drawPlane(canvas, helper.surfaceRect);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
