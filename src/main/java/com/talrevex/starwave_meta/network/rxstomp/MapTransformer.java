/*
 * Wraps one StompMessage mapping function as a FlowableTransformer so that a stream can apply it
 * through compose.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

// 각 메시지에 매퍼 함수를 적용하는 FlowableTransformer
public final class MapTransformer<T> implements FlowableTransformer<StompMessage, T> {
    public final Function<StompMessage, T> mapper;

    public MapTransformer(Function<StompMessage, T> mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Publisher<T> apply(Flowable<StompMessage> upstream) {
        // An exception thrown by the mapper ends the stream with onError rather than skipping that
        // message.
        return upstream.map(mapper);
    }
}
