/*
 * Value object for one connection change: a type plus at most one detail, an exception or a
 * message. All three public constructors pass through the private one and set at most one of the
 * two, leaving the other null, so readers check whichever the type carries.
 */
package com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto;

/**
 * A change of the connection: the WebSocket opened, closed or failed, or the server's heart-beat
 * came late.
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    public final Type type;
    public final Exception exception;
    public final String message;

    public LifecycleEvent(Type type) {
        this(type, null, null);
    }

    /**
     * OkHttpConnectionProvider builds its ERROR events with this form, wrapping the socket failure
     * in an Exception.
     */
    public LifecycleEvent(Type type, Exception exception) {
        this(type, exception, null);
    }

    public LifecycleEvent(Type type, String message) {
        this(type, null, message);
    }

    private LifecycleEvent(Type type, Exception exception, String message) {
        this.type = type;
        this.exception = exception;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }
}
