package com.talrevex.basechart.client;

import com.talrevex.basechart.view.kline.ViewErrorConsumer;
import com.talrevex.starwave_meta.network.rxstomp.RxTransferClient;

import io.reactivex.functions.Action;

/**
 * Runs when a topic's message stream ends: sends UNSUBSCRIBE for the topic, which also drops its
 * cached stream so that the next subscribeTopic builds a new one. SafeStompClient uses kind 2.
 */
public final class TopicFinallyAction implements Action {
    public final int kind;
    public final RxTransferClient client;
    public final String topic;

    public TopicFinallyAction(int kind, RxTransferClient client, String topic) {
        this.kind = kind;
        this.client = client;
        this.topic = topic;
    }

    @Override
    public final void run() {
        client.unsubscribePath(topic).subscribe(() -> { }, new ViewErrorConsumer(15));
    }
}
