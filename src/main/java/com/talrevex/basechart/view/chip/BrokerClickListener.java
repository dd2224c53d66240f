package com.talrevex.basechart.view.chip;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribe-time and result consumers of the three ChipFragment requests, kind picking the
 * handler: even kinds show a request's progress when it is subscribed (0 days top 15, 2 latest top
 * 10, 4 broker tags), odd kinds hand the mapped result to the fragment.
 */
public final class BrokerClickListener implements Consumer<Object> {
    public final ChipFragment fragment;
    public final int kind;

    public BrokerClickListener(ChipFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                ChipFragment.displayDaysProgress(this.fragment, (Disposable) value);
                break;
            case 1:
                ChipFragment.applyDaysTop15Result(this.fragment, (ArrayList) value);
                break;
            case 2:
                ChipFragment.showLatestTop10Progress(this.fragment, (Disposable) value);
                break;
            case 3:
                ChipFragment.applyLatestTop10Result(this.fragment, (List) value);
                break;
            case 4:
                ChipFragment.showBrokerProgress(this.fragment, (Disposable) value);
                break;
            default:
                ChipFragment.applyBrokerTags(this.fragment, (List) value);
                break;
        }
    }
}
