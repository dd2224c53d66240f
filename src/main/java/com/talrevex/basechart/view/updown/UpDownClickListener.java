/*
 * Sends clicks to an UpDownActivityView based on a fixed kind: kind 0 calls onMultiButtonClick and
 * every other kind calls onEmptyButtonClick, passing both the activity view and the clicked view.
 */
package com.talrevex.basechart.view.updown;

import android.view.View;

final public class UpDownClickListener implements View.OnClickListener {
    public final int kind;
    public final UpDownActivityView activityView;

    public UpDownClickListener(UpDownActivityView activityView, int kind) {
        this.kind = kind;
        this.activityView = activityView;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                UpDownActivityView.onMultiButtonClick(activityView, view);
                break;
            default:
                UpDownActivityView.onEmptyButtonClick(activityView, view);
        }
    }
}
