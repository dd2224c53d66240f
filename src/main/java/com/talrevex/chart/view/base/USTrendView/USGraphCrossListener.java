/*
 * Declares a callback with one method, onLongClick, which takes no arguments.
 */
package com.talrevex.chart.view.base.USTrendView;

public interface USGraphCrossListener {
    void onLongClick();
}
