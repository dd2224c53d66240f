package com.talrevex.basechart.utils;

import android.os.Build;
import android.util.Log;

import com.talrevex.starwave_meta.tools.methods.Method0;

/**
 * Version check run once by ModelSetting.init. invoke returns the method itself so the check can
 * be chained; checkVersion logs the platform level the chart module runs on.
 */
public class GetVersionsMethod implements Method0<GetVersionsMethod> {

    @Override
    public GetVersionsMethod invoke() {
        return this;
    }

    public void checkVersion() {
        Log.d("basechart", "chart module on Android SDK " + Build.VERSION.SDK_INT);
    }
}
