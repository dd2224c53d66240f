/*
 * Routes a view click to one of two static handlers on the given MajorLayoutHolder, chosen by the
 * kind value fixed when the listener is built.
 */
package com.talrevex.basechart.view.major;

import android.view.View;

public final class LayoutClickListener implements View.OnClickListener {
    public final int kind;
    public final MajorLayoutHolder holder;

    public LayoutClickListener(MajorLayoutHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 reaches the tag handler; every other value, negatives included, goes to the
        // bar-tag handler.
        switch (kind) {
            case 0:
                MajorLayoutHolder.onTagClick(holder, view);
                break;
            default:
                MajorLayoutHolder.onBarTagClick(holder, view);
                break;
        }
    }
}
