/*
 * A SurfaceView that hands its surface lifecycle to a UniversalSurfaceHelper by registering, on
 * the view's holder, the callback the helper creates.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.sytenia.stock3a.object.kf.tools.UniversalSurfaceHelper;

public class BaseSurfaceView extends SurfaceView {

    public BaseSurfaceView(@NonNull Context context) {
        super(context);
    }

    public void setUniversalSurfaceHelper(UniversalSurfaceHelper universalSurfaceHelper) {
        getHolder().addCallback(universalSurfaceHelper.createSurfaceCallback());
    }
}
