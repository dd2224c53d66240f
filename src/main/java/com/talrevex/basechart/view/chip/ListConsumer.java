/*
 * Reactive consumer that hands an emitted list to one of two fragment types. The kind set at
 * construction decides the target fragment type and the method called.
 */
package com.talrevex.basechart.view.chip;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListConsumer implements Consumer {
    // Selects which fragment type receives the list
    public final int kind;
    public final Fragment fragment;

    public ListConsumer(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChipSearchFragment.onListLoaded((ChipSearchFragment) this.fragment, (List) obj);
                break;
            // Any kind other than 0 casts to DefaultChipFragment. A mismatched fragment throws
            // ClassCastException when the stream emits, not at construction.
            default:
                ((DefaultChipFragment) this.fragment).notificationAdapter((List) obj);
                break;
        }
    }
}
