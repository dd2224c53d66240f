/*
 * Declares a callback with one method, onLongClick, which takes no arguments.
 */
package com.talrevex.chart.view.immediate;

public interface GraphCrossListener {
    void onLongClick();
}
