/*
 * Serves as both a tab-bar item listener and a MarboView slot text listener, forwarding each
 * callback to a static ChipView method along with the stored view. Text changes ignore the action
 * code and always go to formatDuringSummary, whose string is returned to the caller. Touches are
 * routed by action: 0 goes to the day tab handler, and any other code to the type tab handler.
 */
package com.talrevex.basechart.view.stockchip;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;
import com.talrevex.marbo.MarboView;

public final class ChipViewListener implements TabBar.OnItemClickListener, MarboView.SlotTextChangeListener {

    public final int action;

    public final ChipView chipView;

    public ChipViewListener(ChipView chipView, int action) {
        this.action = action;
        this.chipView = chipView;
    }

    @Override
    public final String onChange(int position, String text, String previousText) {
        return ChipView.formatDuringSummary(this.chipView, position, text, previousText);
    }

    @Override
    public final void onNTouch(TextView textView, int position, MotionEvent motionEvent, int touchType) {
        int action = this.action;
        ChipView chipView = this.chipView;
        switch (action) {
            case 0:
                ChipView.onDayTabSelected(chipView, textView, position, motionEvent, touchType);
                return;
            default:
                ChipView.onTypeTabSelected(chipView, textView, position, motionEvent, touchType);
                return;
        }
    }
}
