package com.talrevex.starwave_meta.tools;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * AutoDispose converters tied to a LifecycleOwner, for use with as(..) on any Rx type.
 * autoDispose and of end the subscription at the event that mirrors the one current when it was
 * made (subscribed in onResume, disposed in onPause); bind and bindLifecycle keep it until
 * ON_DESTROY.
 */
public class WhenDispose {

    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }

    public static <T> AutoDisposeConverter<T> of(LifecycleOwner owner) {
        return autoDispose(owner);
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY));
    }

    public static <T> AutoDisposeConverter<T> bind(LifecycleOwner owner) {
        return bindLifecycle(owner);
    }
}
