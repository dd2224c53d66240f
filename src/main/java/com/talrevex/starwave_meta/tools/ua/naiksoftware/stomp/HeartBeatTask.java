package com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp;

import app.heartbeat.HeartBeatRunnable;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * STOMP heart-beating (STOMP 1.2 "Heart-beating"). The wanted intervals are set before CONNECT
 * (e = client send interval, d = server receive interval, ms, 0 = off); once CONNECTED arrives,
 * StompFrameAdapter works out the agreed ones (c = send, b = receive), sets the scheduler a and
 * starts the timers. Every frame from the server calls a(); if none comes for 2 x b ms,
 * HeartBeatRunnable reports FAILED_SERVER_HEARTBEAT to the failed listener i. The client ping
 * ("\r\n") goes out through the send callback j every c ms.
 */
public class HeartBeatTask {

    /** Told when the server's heart-beat is late (HeartBeatRunnable casts it to its callback). */
    public interface FailedListener {
    }

    /** Sends the client's heart-beat (HeartBeatRunnable casts it to its callback). */
    public interface SendCallback {
    }

    /** Scheduler of the timers, set when the heart-beat is agreed. */
    public Scheduler a;
    /** Agreed server heart-beat interval, ms. */
    public int b;
    /** Agreed client heart-beat interval, ms. */
    public int c;
    /** Wanted server heart-beat interval, ms (sent as the second value of heart-beat). */
    public int d;
    /** Wanted client heart-beat interval, ms (sent as the first value of heart-beat). */
    public int e;
    /** Time the server was last heard from, ms since the epoch. */
    public volatile long f;
    /** Pending client heart-beat send. */
    public Disposable g;
    /** Pending server heart-beat check. */
    public Disposable h;
    public final FailedListener i;
    public final SendCallback j;

    public HeartBeatTask(SendCallback sendCallback, FailedListener failedListener) {
        this.j = sendCallback;
        this.i = failedListener;
    }

    /** The server was heard from: note the time and restart the check. */
    public void a() {
        f = System.currentTimeMillis();
        Disposable check = h;
        if (check != null) {
            check.dispose();
        }
        c();
    }

    /** Schedules the next client heart-beat, if the client sends them. */
    public void b() {
        if (c > 0 && a != null) {
            g = a.scheduleDirect(new HeartBeatRunnable(this, 1), c, TimeUnit.MILLISECONDS);
        }
    }

    /** Schedules the next check of the server's heart-beat, if the server sends them. */
    public void c() {
        if (b > 0 && a != null) {
            h = a.scheduleDirect(new HeartBeatRunnable(this, 0), b, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops both timers; a new CONNECTED starts them again. */
    public void shutdown() {
        Disposable send = g;
        if (send != null) {
            send.dispose();
        }
        Disposable check = h;
        if (check != null) {
            check.dispose();
        }
        f = 0;
    }

    /** Value of the heart-beat header sent with CONNECT: "cx,cy". */
    public String header() {
        return e + "," + d;
    }
}
