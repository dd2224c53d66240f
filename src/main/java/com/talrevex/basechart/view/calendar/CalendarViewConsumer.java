/*
 * Routes an Rx value to CalendarView by kind: kind 0 treats it as the subscription and shows the
 * progress dialog, and every other kind treats it as the parsed rows and calls setValue().
 */
package com.talrevex.basechart.view.calendar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class CalendarViewConsumer implements Consumer {
    public final int kind;

    public final CalendarView view;

    public CalendarViewConsumer(CalendarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object param) {
        // A value of the wrong type for the chosen kind fails the cast with ClassCastException.
        switch (kind) {
            case 0:
                CalendarView.showProgress(view, (Disposable) param);
                break;
            default:
                view.setValue((List) param);
        }
    }
}
