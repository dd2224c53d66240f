/*
 * Routes a click to one of two AddStocksLayout handlers, chosen by the index fixed at
 * construction, so one listener class can serve several views.
 */
package com.talrevex.base.view.object.addstocks;

import android.view.View;

public final class AddStocksLayoutClickListener implements View.OnClickListener {
    public final int index;
    public final AddStocksLayout layout;

    public AddStocksLayoutClickListener(AddStocksLayout layout, int index)
    {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view)
    {
        int index = this.index;
        AddStocksLayout layout = this.layout;
        // Index 0 goes to the search handler; every other index, negative ones included, goes to
        // the default-group handler.
        switch (index) {
            case 0:
                layout.onSearchClicked(view);
                return;
            default:
                layout.onDefaultGroupClicked(view);
                return;
        }

    }
}
