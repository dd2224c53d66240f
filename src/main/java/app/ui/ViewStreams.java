package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.startup.MainThreadFlowableTransformer;

import io.reactivex.Flowable;

/**
 * Helpers the app's views share: stream scheduling, lifecycle binding and layout sizing.
 */
public final class ViewStreams {

    /**
     * Subscribes upstream on the io pool and delivers on the main thread.
     */
    public static Flowable onMainThread(Flowable flowable) {
        return flowable.compose(new MainThreadFlowableTransformer());
    }

    /**
     * Binds the stream to the owner's lifecycle; the result is an ObservableSubscribeProxy.
     */
    public static Object bindToLifecycle(LifecycleOwner owner, Flowable flowable) {
        return flowable.as(new LifecycleFlowableConverter(owner));
    }

    /**
     * Gives view a plain width × height layout; its parent converts the params when it adds it.
     */
    public static void setLayoutSize(int width, int height, View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
