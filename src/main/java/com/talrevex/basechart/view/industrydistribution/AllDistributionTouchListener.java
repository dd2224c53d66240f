/*
 * Forwards tab bar touch events to a static handler on AllDistributionView, passing along the view
 * and the item list captured when this listener was built.
 */
package com.talrevex.basechart.view.industrydistribution;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;

import java.util.ArrayList;
import java.util.List;

public final class AllDistributionTouchListener
    implements TabBar.OnItemClickListener
{
    public final AllDistributionView distributionView;
    /**
     * The list reference is stored as given, so the handler sees any later changes made to it.
     */
    public final List items;

    public AllDistributionTouchListener(AllDistributionView allDistributionView, ArrayList arraylist)
    {
        distributionView = allDistributionView;
        items = arraylist;
    }

    @Override
    public final void onNTouch(TextView textview, int i, MotionEvent motionevent, int j)
    {
        AllDistributionView.onTabBarItemClick(distributionView, items, textview, i, motionevent, j);
    }
}
