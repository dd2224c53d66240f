/*
 * Adapts two callback interfaces, tab bar touches and field clicks, onto static handlers of one
 * IndustryDistributionView, so a single instance can be registered for both events.
 */
package com.talrevex.basechart.view.industrydistribution;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;
import com.talrevex.starwave_meta.params.RFConceptField;

public final class IndustryDistributionListener
    implements TabBar.OnItemClickListener, DistributionView.OnFieldClickListener
{
    public final IndustryDistributionView distributionView;

    public IndustryDistributionListener(IndustryDistributionView industrydistributionview)
    {
        distributionView = industrydistributionview;
    }

    @Override
    public final void onClick(RFConceptField rfconceptfield)
    {
        // The stored view goes first, so one static handler can serve any view instance.
        IndustryDistributionView.onFieldClick(distributionView, rfconceptfield);
    }

    @Override
    public final void onNTouch(TextView textview, int i, MotionEvent motionevent, int j)
    {
        // Touch arguments are forwarded unchanged and in their original order.
        IndustryDistributionView.onTabBarItemClick(distributionView, textview, i, motionevent, j);
    }
}
