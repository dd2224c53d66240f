package com.sytenia.stock3a.object.kf.tools;

import android.graphics.Canvas;

import androidx.annotation.Nullable;

import com.talrevex.starwave_meta.params.RFOwlData;

/**
 * 將 {@link PlaneFrame} 視覺化，繪製在指定 {@link Canvas} 上，或執行繪製相關的方法 func
 */
public abstract class PlaneExecutor<H, V> extends PlaneFrame<H, V> {

    /**
     * Data to draw. While this is null, UniversalSurfaceHelper draws the empty state instead of
     * the chart.
     */
    public RFOwlData owlData;
    @Nullable
    public Canvas canvas;

}
