/*
 * Routes TabBar touches to one of two static TwseRankView handlers, chosen by index, and passes
 * the touched view, position, event and size through unchanged.
 */
package com.talrevex.basechart.view.twserank;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;

/**
 * 排名 TwseRankView 的 TabBar 點擊監聽
 * 依 index 將點擊事件交由 TwseRankView 對應的方法處理
 */
public final class TwseRankTabClickListener implements TabBar.OnItemClickListener {

    @SuppressWarnings("FieldCanBeLocal")
    public final int index;
    public final TwseRankView view;

    public TwseRankTabClickListener(TwseRankView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void onNTouch(TextView v, int position, MotionEvent event, int size) {
        // Only index 0 reaches the tab-bar handler. Any other value, negatives included, is
        // treated as a title-view touch.
        switch (index) {
            case 0:
                TwseRankView.onTabBarTouch(view, v, position, event, size);
                break;
            default:
                TwseRankView.onTitleViewTouch(view, v, position, event, size);
        }
    }
}
