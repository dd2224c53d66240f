package com.talrevex.basechart.view.point;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.stockchip.ChipView;

import java.util.List;

/**
 * 個股「分點」頁：籌碼頁的分點（券商買賣超 Top15 與日期區間）畫面，開啟時即在分點頁籤。
 */
public class PointView extends ChipView {

    public PointView(Context context) {
        super(context);
        // start() loads the page of currentType, so the view opens on the broker page.
        currentType = 分點;
    }

    /**
     * An empty sub tab keeps the broker page.
     */
    @Override
    public void setSubTabName(String name) {
        if (name != null && !name.isEmpty()) {
            super.setSubTabName(name);
        }
    }

    // Entry point used by CallbackDispatcher: a day tab (labels in list) was touched.
    public static void onTabBarTouch(PointView view, List list, TextView textView, int position, MotionEvent event, int clickCount) {
        ChipView.onDayTabSelected(view, textView, position, event, clickCount);
    }
}
