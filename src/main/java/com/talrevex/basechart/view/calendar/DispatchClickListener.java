/*
 * Click listener that forwards a click to AllCalendarView's date view holder, passing the holder
 * and the row position captured at creation; kind 0 calls onDateClick and every other kind calls
 * onTypeClick.
 */
package com.talrevex.basechart.view.calendar;

import android.view.View;

public final class DispatchClickListener
        implements View.OnClickListener {
    public final int kind;

    public final AllCalendarView.StringAdapter.DateViewHolder holder;
    public final int position;

    public DispatchClickListener(AllCalendarView.StringAdapter.DateViewHolder holder, int position, int kind) {
        this.kind = kind;

        this.holder = holder;
        // The position is fixed when the listener is built, so a rebound row needs a new listener
        // to report its new position.
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AllCalendarView.StringAdapter.DateViewHolder.onDateClick(holder, position, view);
                break;
            default:
                AllCalendarView.StringAdapter.DateViewHolder.onTypeClick(holder, position, view);
        }
    }
}
