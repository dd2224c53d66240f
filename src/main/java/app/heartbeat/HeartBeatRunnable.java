/*
 * Runs one of two heartbeat jobs for a STOMP connection, chosen by mode. Mode 0 checks whether the
 * server's heart-beat arrived recently enough and, if not, publishes a FAILED_SERVER_HEARTBEAT
 * lifecycle event. Any other mode sends a client ping. Both paths read state from the shared
 * HeartBeatTask and reach the RxTransferClient through a HeartBeatCallback held by the task. The
 * check ends with c() on the task when it runs, and the ping ends with b().
 */
package app.heartbeat;

import app.stomp.SendFrameCallable;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxstomp.HeartBeatCallback;
import com.talrevex.starwave_meta.network.rxstomp.RxTransferClient;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.HeartBeatTask;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider.OkHttpConnectionProvider;

import app.rx.EventFilter;

import io.reactivex.Completable;

public final class HeartBeatRunnable implements Runnable {
    public final int mode;
    public final HeartBeatTask heartBeatTask;

    public HeartBeatRunnable(HeartBeatTask heartBeatTask, int mode) {
        this.mode = mode;
        this.heartBeatTask = heartBeatTask;
    }

    @Override
    public final void run() {
        int i = this.mode;
        HeartBeatTask heartBeatTask = this.heartBeatTask;
        // mode is fixed at construction: 0 selects the server check and every other value selects
        // the ping.
        switch (i) {
            case 0:
                long serverInterval = heartBeatTask.b;
                // A non-positive serverInterval skips the whole check, including the c() call at
                // its end.
                if (serverInterval > 0) {
                    long now = System.currentTimeMillis();
                    // Twice the interval is allowed before failure: with an interval of 10000 and
                    // now at 100000 the threshold is 80000, so an f of 75000 fails and an f of
                    // 85000 passes.
                    long intervalWithError = now - (2 * serverInterval);
                    if (heartBeatTask.f < intervalWithError) {
                        MetaPlugin.log("It's a sad day ;( Server didn't send heart-beat on time. Last received at '" + heartBeatTask.f + "' and now is '" + now + "'");
                        HeartBeatTask.FailedListener failedListener = heartBeatTask.i;
                        if (failedListener != null) {
                            // The listener must be a HeartBeatCallback, or the cast throws; the
                            // event goes to the owning client's subscribers through onNext on
                            // lifecycleEvents.
                            HeartBeatCallback heartBeatCallback = (HeartBeatCallback) failedListener;
                            RxTransferClient client = heartBeatCallback.client;
                            LifecycleEvent event = new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT);
                            client.lifecycleEvents.onNext(event);
                        }
                    } else {
                        MetaPlugin.log("We were checking and server sent heart-beat on time. So well-behaved :)");
                    }
                    // Reached whether the check passed or failed.
                    heartBeatTask.c();
                }
                return;
            default:
                // Field j must also be a HeartBeatCallback, or the cast throws.
                HeartBeatCallback heartBeatCallback = (HeartBeatCallback) heartBeatTask.j;
                RxTransferClient client = heartBeatCallback.client;
                OkHttpConnectionProvider provider = client.provider;
                // The write of "\r\n" waits for the first lifecycle event that EventFilter(23)
                // accepts, and SendFrameCallable mode 0 writes only when provider.b() is non-null.
                // onErrorComplete drops errors from either step, and the log and b() below run
                // right after subscribing, whether or not the frame has gone out yet.
                Completable.fromCallable(new SendFrameCallable(0, provider, "\r\n"))
                        .startWith(client.lifecycle()
                                .filter(new EventFilter(23))
                                .firstElement().ignoreElement())
                        .onErrorComplete()
                        .subscribe();
                MetaPlugin.log("PING >>>");
                heartBeatTask.b();
                return;
        }
    }
}
