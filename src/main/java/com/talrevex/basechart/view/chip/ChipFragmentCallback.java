package com.talrevex.basechart.view.chip;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.talrevex.starwave_meta.tools.methods.Method1;

/**
 * ChipFragment callbacks, kind picking the one: 0 shows or hides the stock list (Method1 of a
 * Boolean), 1 the broker-tag tab and 2 the day tab (tab bar touches), 3 creates the info dialog.
 */
public final class ChipFragmentCallback implements Method0<StockInfoDialog>, Method1<Boolean, Void>, TabBar.OnItemClickListener {
    public final ChipFragment fragment;
    public final int kind;

    public ChipFragmentCallback(ChipFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final StockInfoDialog invoke() {
        return ChipFragment.createInfoDialog(this.fragment);
    }

    @Override
    public final Void invoke(Boolean visible) {
        return ChipFragment.setListVisible(this.fragment, visible);
    }

    @Override
    public final void onNTouch(TextView view, int index, MotionEvent event, int previousIndex) {
        switch (this.kind) {
            case 1:
                ChipFragment.onBrokerSelected(this.fragment, view, index, event, previousIndex);
                break;
            default:
                ChipFragment.onDaysTabSelected(this.fragment, view, index, event, previousIndex);
                break;
        }
    }
}
