/*
 * Passes RxJava results back to an UpDownActivityView based on a fixed kind. Kind 0 casts the
 * value to a Map for applyUpDownMap; any other kind casts it to a List for refreshSortedList. A
 * value of the other type makes accept throw ClassCastException.
 */
package com.talrevex.basechart.view.updown;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

final public class UpDownResultConsumer implements Consumer {
    public final int kind;
    public final UpDownActivityView activityView;

    public UpDownResultConsumer(UpDownActivityView activityView, int kind) {
        this.kind = kind;
        this.activityView = activityView;
    }

    @Override
    public void accept(Object o) throws Exception {
        switch (kind) {
            case 0:
                UpDownActivityView.applyUpDownMap(activityView, (Map) o);
                break;
            default:
                UpDownActivityView.refreshSortedList(activityView, (List) o);
                break;
        }
    }
}
