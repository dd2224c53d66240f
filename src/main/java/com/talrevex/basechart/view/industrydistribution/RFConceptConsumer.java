/*
 * Receives each emitted RFConcept from an RxJava stream and hands it to the static applyConcepts
 * of whichever view type branch selects, so one consumer class serves both views.
 */
package com.talrevex.basechart.view.industrydistribution;

import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.starwave_meta.params.RFConcept;

import io.reactivex.functions.Consumer;

public final class RFConceptConsumer
    implements Consumer
{
    // 0 targets an AllDistributionView, any other value an IndustryDistributionView
    public final int branch;
    public final BaseLinearLayout layout;

    public RFConceptConsumer(BaseLinearLayout baselinearlayout, int i)
    {
        branch = i;
        layout = baselinearlayout;
    }

    @Override
    public final void accept(Object obj) throws Exception
    {
        switch (branch)
        {
        case 0:
            // A ClassCastException is thrown when branch and layout type disagree, or when the
            // emitted item is not an RFConcept.
            AllDistributionView.applyConcepts((AllDistributionView)layout, (RFConcept)obj);
            return;
        default:
            IndustryDistributionView.applyConcepts((IndustryDistributionView)layout, (RFConcept)obj);
            return;
        }
    }
}
