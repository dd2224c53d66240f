/*
 * Runs a DRM-related notification whose shape depends on which constructor built it. The first
 * constructor sets kind 0 and keeps a DRM dispatcher, a listener and an event id; running it tells
 * the listener a session was acquired. The second sets kind 1 and keeps a listener set and an
 * event; running it does nothing.
 */
package player.listener;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DrmListenerTask implements Runnable {
    public final int kind;

    /**
     * Holds the DRM dispatcher for kind 0 and the listener set for kind 1; run casts it according
     * to kind.
     */
    public final Object dispatcher;
    public final Object listener;
    public final int eventId;

    public DrmListenerTask(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int eventId) {
        this.kind = 0;
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
        this.eventId = eventId;
    }

    public DrmListenerTask(CopyOnWriteArraySet listeners, int eventId, ListenerSet.Event event) {
        this.kind = 1;
        this.dispatcher = listeners;
        this.eventId = eventId;
        this.listener = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.dispatcher;
                DrmSessionEventListener drmSessionEventListener = (DrmSessionEventListener) this.listener;
                int eventId = this.eventId;
                int windowIndex = eventDispatcher.windowIndex;
                // Both overloads of onDrmSessionAcquired are called, the one without the event id
                // first, so the listener receives the notification in both forms.
                drmSessionEventListener.onDrmSessionAcquired(windowIndex, eventDispatcher.mediaPeriodId);
                drmSessionEventListener.onDrmSessionAcquired(windowIndex, eventDispatcher.mediaPeriodId, eventId);
                return;
            default:
                // In this kind, dispatcher holds the listener set and listener holds the
                // ListenerSet.Event. Left out: the event went to each listener through the player
                // library's private holder class, so this kind does nothing.
                return;
        }
    }
}
