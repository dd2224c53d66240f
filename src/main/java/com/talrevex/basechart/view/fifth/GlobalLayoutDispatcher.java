/*
 * Forwards every global layout pass to a view chosen by kind: 0 casts the handler to FifthOderView
 * and calls runLayoutCallback, and any other value casts it to ModelTrendView for runDeferredInit,
 * so a mismatched handler throws ClassCastException.
 */
package com.talrevex.basechart.view.fifth;

import android.view.ViewTreeObserver;

import com.talrevex.chart.view.base.ModelBgHandler;
import com.talrevex.chart.view.base.ModelTrendView;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final ModelBgHandler handler;

    public GlobalLayoutDispatcher(ModelBgHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onGlobalLayout() {

        switch (kind) {
            case 0:
                FifthOderView.runLayoutCallback((FifthOderView)handler);
                break;
            default:
                ModelTrendView.runDeferredInit((ModelTrendView)handler);
        }
    }

}
