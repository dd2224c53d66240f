/*
 * Forwards each RxJava emission to one of three setters on a single view holder, casting the
 * object to the type that setter takes.
 */
package com.talrevex.basechart.view.corporation;

// CorporationViewHolder 데이터 갱신 Consumer. kind 로 호출할 setter 를 고른다.
public final class HolderUpdateConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final AllCorporationLayout.AllCorporationAdapter.CorporationViewHolder holder;

    public HolderUpdateConsumer(AllCorporationLayout.AllCorporationAdapter.CorporationViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void accept(Object o) {
        // Kind 0 expects RFStock0Data, 1 expects RFSellBuyField, and every other value expects
        // RFOwlData. A payload of the wrong type throws ClassCastException.
        switch (kind) {
            case 0: holder.setStock0Data((com.talrevex.starwave_meta.params.RFStock0Data) o); break;
            case 1: holder.setSellBuy((com.talrevex.starwave_meta.params.RFSellBuyField) o); break;
            default: holder.setTrendView((com.talrevex.starwave_meta.params.RFOwlData) o); break;
        }
    }
}
