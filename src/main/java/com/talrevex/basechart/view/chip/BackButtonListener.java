package com.talrevex.basechart.view.chip;

import com.talrevex.starwave_meta.params.RFDaysTop15;
import com.talrevex.starwave_meta.params.RFLatestTop10;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * The map steps of the three ChipFragment requests, kind picking the step: 0 turns the days top 15
 * into list rows, 1 the latest top 10, and any other kind the broker tags into their names.
 */
public final class BackButtonListener implements Function<Object, Object> {
    public final ChipFragment fragment;
    public final int kind;

    public BackButtonListener(ChipFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return ChipFragment.buildDaysTop15Items(this.fragment, (RFDaysTop15) value);
            case 1:
                return ChipFragment.buildLatestTop10Items(this.fragment, (RFLatestTop10) value);
            default:
                return ChipFragment.mapBrokerNames(this.fragment, (List) value);
        }
    }
}
