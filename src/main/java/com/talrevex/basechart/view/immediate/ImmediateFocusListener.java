/*
 * Passes chart focus-data and long-press callbacks on to ImmediateView static handlers; the kind
 * fixed at construction picks the handler in each callback.
 */
package com.talrevex.basechart.view.immediate;

import android.graphics.Canvas;

import com.talrevex.chart.view.base.ModelGraphBase;
import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

public final class ImmediateFocusListener

    implements ModelGraphBase.OnFocusDataListener, ModelGraphBase.OnCrossListener{

    public ImmediateFocusListener(ImmediateView v, int k){
        kind = k;
        view = v;
    }

    @Override
    public final void onFocusData(
        Canvas canvas, ArrayList arraylist, ArrayList arraylist1, RFOwlData rfowldata){
        int i;
        ImmediateView immediateview;
        i = kind;
        immediateview = view;
        // Kind 0 sends the focus data to applyStartData, and every other kind has it drawn by
        // drawFocusData.
        switch(i){
            default:
                ImmediateView.drawFocusData(immediateview, canvas, arraylist, arraylist1, rfowldata);
                return;

            case 0:
                ImmediateView.applyStartData(immediateview, canvas, arraylist, arraylist1, rfowldata);
                return;
        }
    }

    @Override
    public final void onLongClick(){
        int i;
        ImmediateView immediateview;
        i = kind;
        immediateview = view;
        // Kind 2 syncs the K-bar cross, and every other kind, including 0, syncs the trend cross,
        // so one kind value can pick different targets in the two callbacks.
        switch(i){
            default:
                ImmediateView.syncTrendCross(immediateview);
                break;

            case 2:
                ImmediateView.syncKBarCross(immediateview);
                break;
        }
    }

    public final int kind;
    public final ImmediateView view;
}
