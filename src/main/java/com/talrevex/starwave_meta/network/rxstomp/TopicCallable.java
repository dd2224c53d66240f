/*
 * Lets Completable.defer subscribe one topic path lazily, so each subscription to that Completable
 * calls subscribePath again. filters is always null, so the path is subscribed without filters.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import java.util.List;
import java.util.concurrent.Callable;

// 각 토픽별 구독 생성을 위한 Callable 클래스
public final class TopicCallable implements Callable {
    public final RxTransferClient client;
    public final String topic;
    public final List filters;

    public TopicCallable(RxTransferClient client, String topic) {
        this.client = client;
        this.topic = topic;
        this.filters = null;
    }

    @Override
    public final Object call() {
        return client.subscribePath(topic, filters);
    }
}
