/*
 * Declares a callback that receives a Canvas, parallel Float value and String label lists, and an
 * RFOwlData.
 */
package com.talrevex.chart.view.immediate;

import android.graphics.Canvas;

import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

public interface GraphFocusDataListener {
    void onFocusData(Canvas canvas, ArrayList<Float> values, ArrayList<String> labels, RFOwlData owlData);
}
