/*
 * Turns a Flowable into a subscribe proxy driven by the lifecycle events of one LifecycleOwner.
 * Lifecycle events are filtered, and each event that passes is flat-mapped together with the
 * upstream Flowable. The result is then bound to the same owner for auto-disposal.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;

import com.talrevex.starwave_meta.tools.WhenDispose;
import com.talrevex.starwave_meta.tools.LifecycleFlatMapFunction;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.rx.EventFilter;

import io.reactivex.Flowable;
import io.reactivex.FlowableConverter;

public final class LifecycleFlowableConverter implements FlowableConverter {
    public final LifecycleOwner lifecycleOwner;

    public LifecycleFlowableConverter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final Object apply(Flowable upstream) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        // The owner feeds all three steps (event source, flat-map function and auto-dispose
        // scope), so they follow one lifecycle. The cast holds only while as() returns an
        // ObservableSubscribeProxy.
        ObservableSubscribeProxy observableSubscribeProxy = (ObservableSubscribeProxy) AndroidLifecycleScopeProvider.from(lifecycleOwner)
                .lifecycle().filter(new EventFilter(25))
                .flatMap(new LifecycleFlatMapFunction(lifecycleOwner, upstream))
                .as(WhenDispose.autoDispose(lifecycleOwner));

        return observableSubscribeProxy;
    }
}
