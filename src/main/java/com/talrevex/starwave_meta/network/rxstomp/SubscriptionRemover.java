/*
 * Forgets a topic path once the Disposable for its stream arrives. It removes the path from both
 * the client's topicFlowables and its topicIds, so a later subscribeTopic builds a new stream.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import android.app.Application;

import com.talrevex.starwave_meta.MetaPlugin;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class SubscriptionRemover implements Consumer<Disposable> {
    // region [FIELDS.INIT]
    public final RxTransferClient transferClient;
    public final String topic;

    public SubscriptionRemover(RxTransferClient transferClient, String topic, String filterId) {
        this.transferClient = transferClient;
        this.topic = topic;
    }
    // endregion

    @Override
    public final void accept(Disposable disposable) {
        Application application = MetaPlugin.application;
        // Removing a path that is already absent has no effect.
        transferClient.topicFlowables.remove(topic);
        transferClient.topicIds.remove(topic);
    }
}
