/*
 * Holds an RxTransferClient for use as both a heartbeat failure listener and a send callback, and
 * declares no methods of its own.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.HeartBeatTask;

// 심장박동 커스터마이징
public final class HeartBeatCallback implements HeartBeatTask.FailedListener, HeartBeatTask.SendCallback {

    public final RxTransferClient client;

    public HeartBeatCallback(RxTransferClient client) {
        this.client = client;
    }
}
