/*
 * Routes three callback interfaces to one StockContainer. Clicks pass the view and text to
 * selectTab, and tab bar touches go unchanged to handleTabBarClick. invoke returns the result of
 * startLayoutListener when kind is 0 and the result of updateBigKState for any other kind, and
 * kind affects only invoke.
 */
package com.talrevex.basechart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;
import com.talrevex.starwave_meta.tools.methods.Method0;

public final class StockTabCallback
     implements Method0, TabBar.OnItemClickListener, StockContainer.TabListener
{
    public final int kind;
    public final StockContainer container;

    public StockTabCallback(StockContainer container, int kind)
    {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public void onClick(View v, String text)
    {
        this.container.selectTab(v, text);
    }

    @Override
    public Object invoke()
    {
        final int type = this.kind;
        final StockContainer container = this.container;
        switch (type)
        {
        case 0: return container.startLayoutListener();
        default: return container.updateBigKState();
        }
    }

    @Override
    public void onNTouch(TextView tagView, int tagPosition, MotionEvent event, int code)
    {
        StockContainer container = this.container;
        container.handleTabBarClick(tagView, tagPosition, event, code);
    }

}
