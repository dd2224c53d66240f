/*
 * Holds the drawing bounds plus two header and two value slots a plane drawer needs, and isReady
 * reports whether every one is set.
 */
package com.sytenia.stock3a.object.kf.tools;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * 主要負責持有平面圖 需要的資訊和值，讓 {@link PlaneExecutor} 類型 來各別執行
 */
public abstract class PlaneFrame<H, V> {

    /**
     * 繪製區域
     */
    @Nullable
    public Rect bounds;

    @Nullable
    public H leftHeader;

    @Nullable
    public H rightHeader;

    @Nullable
    public V topValue;

    @Nullable
    public V bottomValue;

    public final boolean isReady(){
        // A zero or negative width or height counts as not ready.
        boolean boundOk = bounds != null && !bounds.isEmpty();
        boolean infoOk = leftHeader != null && rightHeader != null && topValue != null && bottomValue != null;
        return boundOk && infoOk;
    }

}
