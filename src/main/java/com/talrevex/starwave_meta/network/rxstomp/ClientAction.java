/*
 * Runs one of three teardown steps chosen by kind, with target cast to whatever that kind expects.
 * Kind 1 completes an Observer, kind 0 closes out an RxTransferClient, and every other kind
 * releases a topic through RxReuse.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import android.util.Log;

import com.talrevex.starwave_meta.tools.mmap.RxReuse;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;

import io.reactivex.Observer;
import io.reactivex.functions.Action;

// 종류에 따라 연결 종료 알림, Observer 완료 또는 RxReuse 해제를 수행하는 Action
public final class ClientAction implements Action {
    // region [FIELDS.INIT]
    public final int kind;
    public final Object target;

    public ClientAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    // endregion

    @Override
    public final void run() {
        if (this.kind == 1) {
            Observer<?> observer = (Observer<?>) target;
            observer.onComplete();
        } else if (this.kind != 0) {
            String topic = (String) target;
            RxReuse.release(topic);
        } else {
            RxTransferClient transferClient = (RxTransferClient) target;
            Log.d("RxTransferClient", "Stomp disconnected");

            // The message stream completes before CLOSED is emitted, so no lifecycle subscriber
            // sees CLOSED while topic streams are still open.
            transferClient.getMessageStream().onComplete();

            final LifecycleEvent ntfLifecycleEvent = new LifecycleEvent(LifecycleEvent.Type.CLOSED);
            transferClient.lifecycleEvents.onNext(ntfLifecycleEvent);
        }
    }
}
