/*
 * Opens and drives one OkHttp WebSocket for the STOMP layer. a() builds the request from uri and
 * connectHttpHeaders and starts the connection. Its listener reports OPENED, CLOSED and ERROR on
 * lifecycleStream and forwards every received message to messagesStream. openSocket is the shared
 * state: the listener sets it on open and clears it on close or failure, while b(), c() and d()
 * read it to return, close or write to the current socket.
 */
package com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider;

import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * STOMP over an OkHttp WebSocket (ws:// or wss:// url). Text and binary messages both go to
 * messagesStream as text.
 */
public class OkHttpConnectionProvider extends AbstractConnectionProvider {
    public final String uri;
    public final Map<String, String> connectHttpHeaders;
    public final OkHttpClient okHttpClient;

    /**
     * Volatile because OkHttp's listener thread writes it while b(), c() and d() read it without
     * taking the lock.
     */
    private volatile WebSocket openSocket;

    public OkHttpConnectionProvider(String uri, Map<String, String> connectHttpHeaders, OkHttpClient okHttpClient) {
        this.uri = uri;
        this.connectHttpHeaders = connectHttpHeaders;
        this.okHttpClient = okHttpClient;
    }

    @Override
    public synchronized void a() {
        Request.Builder builder = new Request.Builder().url(uri);
        // Extra HTTP headers go on the upgrade request only, not on STOMP frames.
        if (connectHttpHeaders != null) {
            for (Map.Entry<String, String> header : connectHttpHeaders.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        openSocket = okHttpClient.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Set here too: onOpen may run before newWebSocket has returned, and CONNECT is
                // written on the open socket right away.
                openSocket = webSocket;
                emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.OPENED));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                emitMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary payloads are decoded as UTF-8, so the parser only ever sees text frames.
                emitMessage(bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Close code 1005 means "no status received" and may not be sent in a close frame,
                // so the reply uses normal closure, 1000.
                webSocket.close(code == 1005 ? 1000 : code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Taken on the provider's lock so the clear cannot run while a() is storing a
                // socket.
                synchronized (OkHttpConnectionProvider.this) {
                    openSocket = null;
                }
                emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // ERROR is emitted before CLOSED, so subscribers learn the cause first and then
                // get the same CLOSED as a normal shutdown.
                emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
                synchronized (OkHttpConnectionProvider.this) {
                    openSocket = null;
                }
                emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }
        });
    }

    @Override
    public Object b() {
        return openSocket;
    }

    @Override
    public void c() {
        // Read once into a local, so a clear from the listener between the check and the call
        // cannot lead to a null dereference.
        WebSocket socket = openSocket;
        if (socket != null) {
            socket.close(1000, "");
        }
    }

    @Override
    public void d(String frame) {
        WebSocket socket = openSocket;
        // When no socket is open, the frame is dropped with no error.
        if (socket != null) {
            socket.send(frame);
        }
    }
}
