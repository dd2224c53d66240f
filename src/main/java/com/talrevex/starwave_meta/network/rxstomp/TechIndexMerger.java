/*
 * Turns one initial quote into a stream of technical index data by merging live quotes with an OWL
 * KB fetch for the same tick, table and symbol. The merged stream is subscribed at once and its
 * Disposable is handed to the owner's subscriptions. Only its output Flowable is returned.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPMixOwlKB;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

// 시세 스트림과 OWL KB 데이터를 합쳐 기술 지표 스트림을 만든다
public final class TechIndexMerger implements Function<RFStock0Data, Publisher<TechIndexData.TechnicalIndexData>> {
    public final RxMetaStarwave owner;
    public final CETick tick;
    public final CEOwlTable owlTable;
    public final ProductSymbol symbol;
    public final int limit;

    public TechIndexMerger(RxMetaStarwave owner, CETick tick, CEOwlTable owlTable, ProductSymbol symbol) {
        this.owner = owner;
        this.tick = tick;
        this.owlTable = owlTable;
        this.symbol = symbol;

        this.limit = 0x3F2;
    }

    @Override
    public final Publisher<TechIndexData.TechnicalIndexData> apply(RFStock0Data initialData) {
        final Flowable flowable = owner.fetchOwlKb(tick, owlTable, symbol, limit).toFlowable();
        // stock0_match is chosen only for a symbol that is not a future and whose initial data has
        // 試撮 set; otherwise stock0 is used. mergeArrayDelayError holds back an error from either
        // source until the other has finished, and ofType drops mapped items that are not
        // TechnicalIndexData.
        final FlowableMidStream midStream = (FlowableMidStream) Flowable.mergeArrayDelayError(new Publisher[]{!symbol.isFutureSymbol() && initialData.試撮 ? owner.stock0_match(symbol) : owner.stock0(symbol), flowable})
                .map(new MPMixOwlKB(tick, symbol))
                .ofType(TechIndexData.TechnicalIndexData.class)
                .subscribeWith(new FlowableMidStream<>());

        owner.subscriptions.add(midStream.disposable);
        return midStream.flowable;
    }
}
