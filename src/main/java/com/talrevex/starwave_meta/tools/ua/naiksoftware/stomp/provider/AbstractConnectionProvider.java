package com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * A socket that carries STOMP frames as text. lifecycleStream reports OPENED / CLOSED / ERROR,
 * messagesStream every text frame received. a() opens the socket, b() gives the open socket (null
 * when there is none), c() closes it, d(frame) writes one frame.
 */
public abstract class AbstractConnectionProvider {
    public final PublishSubject<LifecycleEvent> lifecycleStream = PublishSubject.create();
    public final PublishSubject<String> messagesStream = PublishSubject.create();

    /** Opens the socket. */
    public abstract void a();

    /** The open socket, or null. */
    public abstract Object b();

    /** Closes the socket. */
    public abstract void c();

    /** Writes one frame on the open socket. */
    public abstract void d(String frame);

    public void emitLifecycleEvent(LifecycleEvent event) {
        MetaPlugin.log("Emit lifecycle event: " + event.getType().name());
        lifecycleStream.onNext(event);
    }

    public void emitMessage(String frame) {
        messagesStream.onNext(frame);
    }
}
