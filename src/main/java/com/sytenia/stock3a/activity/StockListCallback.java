/*
 * Implements several callback interfaces over a single target object; each method casts the target
 * and its arguments to what that role expects.
 */
package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.object.kf.base.StockAutoCompleteView;
import com.talrevex.starwave_meta.tools.methods.Method1;

import io.reactivex.functions.Predicate;

import java.util.List;

import org.apache.commons.lang3.function.FailableBiConsumer;

final public class StockListCallback
        implements
        StockAutoCompleteView.OnFocusStockListener,
        Method1,
        Predicate,
        FailableBiConsumer {
    public final Object target;

    public StockListCallback(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object param0) {
        // Removes the analysis tab as the data requires, then returns the same list so the call
        // can sit in a mapping chain.
        ActivityStock activityStock = (ActivityStock) target;
        List data = (List) param0;
        ActivityStock.removeAnalysisTabIfNeeded(activityStock, data);
        return data;
    }

    @Override
    public boolean test(Object param0) {
        return param0.equals(target);
    }

    @Override
    public void accept(Object val0, Object val1) throws Throwable {
        // The arguments must be a boxed Long and a boxed Integer. Object.wait also requires the
        // calling thread to hold the target's monitor, or it throws IllegalMonitorStateException.
        long param0 = (long) val0;
        int param1 = (int) val1;
        target.wait(param0, param1);
    }
}
