/*
 * Generic Rx consumer that sends each received value to one of five static or instance handlers
 * chosen by kind, casting the stored target and arg to the types that handler expects. Kind 0
 * sorts AllCalendarView data, 1 binds ChipFragment broker data, 2 delivers ChipView point data, 3
 * resubscribes an RxTransferClient topic, and any other kind passes a lifecycle event to
 * RxTransferClient.
 */
package com.talrevex.basechart.view.calendar;

import com.talrevex.basechart.view.chip.ChipFragment;
import com.talrevex.basechart.view.stockchip.ChipView;
import com.talrevex.starwave_meta.network.rxstomp.RxTransferClient;
import com.talrevex.starwave_meta.params.RFBuySellTop15;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class DispatchConsumer implements Consumer {
    public final int kind;

    public final Object target;
    public final Object arg;

    public DispatchConsumer(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void accept(Object param) {
        // Target, arg and the received value must match the chosen kind's types, otherwise the
        // casts throw ClassCastException.
        switch (kind) {
            case 0:
                AllCalendarView.sortAfterMatch((AllCalendarView) target, (List) arg, (List) param);
                break;
            case 1:
                ChipFragment.ChipContentAdapter.bindBrokerData((ChipFragment.ChipContentAdapter) target, (ChipFragment.ViewHolder) arg, (Object[]) param);
                break;
            case 2:
                ChipView.onPointLoaded((ChipView) target, (String)arg, (RFBuySellTop15)param);
                break;
            case 3:
                ((RxTransferClient) target).resubscribe((String) arg).subscribe();
                break;
            default:
                RxTransferClient.onLifecycleEvent((RxTransferClient) target, (List) arg, (LifecycleEvent) param);
        }
    }
}
