/*
 * A vertical, non-reversed list layout whose scrolling can be turned off: with scrollEnabled
 * false, RecyclerView refuses user drags and scrollBy calls.
 */
package com.sytenia.stock3a.object.strategy;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StrategyLinearLayoutManager extends LinearLayoutManager{
    public boolean scrollEnabled = true;


    public StrategyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }


    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

}
