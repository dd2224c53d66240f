package com.talrevex.base.view.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.ArrayList;

/**
 * Base of the app's Application. On create it registers itself for the activity lifecycle and
 * then lets the app load its two resource sets: the Galaxy (account) pages' resources and the
 * stock model's chart resources. Both must be in place before the first view reads them.
 */
public abstract class BaseAppApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * List shared by the app's text views.
     */
    public static final ArrayList sharedList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Java-heap buffers for the images: the native memory chunks need Fresco's Android native library,
        // which does not load on the JVM.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        registerActivityLifecycleCallbacks(this);
        initGalaxySetting();
        initStockModel();
    }

    /**
     * Initialises GalaxySetting with the app's resource factory.
     */
    public abstract void initGalaxySetting();

    /**
     * Initialises ModelSetting with the app's chart resource factory.
     */
    public abstract void initStockModel();

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
