/*
 * Reactive consumer bound to one chip row holder. The kind set at construction decides how each
 * emitted object is cast and applied: as stock data, as sell/buy data, or as a Subscription that
 * is passed with the holder to the broker view clear routine.
 */
package com.talrevex.basechart.view.chip;

import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public final class ViewHolderConsumer implements Consumer {
    // Selects which ViewHolder action this consumer performs
    public final int kind;
    public final ChipFragment.ViewHolder holder;

    public ViewHolderConsumer(ChipFragment.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.holder.setValue((RFStock0Data) obj);
                break;
            case 1:
                this.holder.setSellBuy((RFSellBuyField) obj);
                break;
            // Every kind other than 0 and 1 treats the emission as a Subscription. The same holder
            // is passed, so the clear routine can act on this row.
            default:
                ChipFragment.ChipContentAdapter.clearBrokerView(this.holder, (Subscription) obj);
                break;
        }
    }
}
