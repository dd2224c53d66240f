package android.support.v4.media;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.startup.MainThreadFlowableTransformer;
import app.ui.LifecycleFlowableConverter;

import io.reactivex.Flowable;

/**
 * Helpers the app's views share: stream scheduling, lifecycle binding and layout sizing.
 */
public final class a_2 {

    /**
     * Subscribes upstream on the io pool and delivers on the main thread.
     */
    public static Flowable e(Flowable flowable) {
        return flowable.compose(new MainThreadFlowableTransformer());
    }

    /**
     * Binds the stream to the owner's lifecycle; the result is an ObservableSubscribeProxy.
     */
    public static Object f(LifecycleOwner owner, Flowable flowable) {
        return flowable.as(new LifecycleFlowableConverter(owner));
    }

    /**
     * Gives view a plain width × height layout; its parent converts the params when it adds it.
     */
    public static void y(int width, int height, View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
