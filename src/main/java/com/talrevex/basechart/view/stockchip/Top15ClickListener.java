/*
 * Routes a click to one of three static Top15Adapter dispatchers, passing the adapter, the item
 * data bound when the listener was created, and the clicked view. Actions 0 and 1 pick
 * dispatchBrokerClick0 and dispatchBrokerClick1, and any other code falls through to
 * dispatchBrokerClick2.
 */
package com.talrevex.basechart.view.stockchip;

import android.view.View;

import com.talrevex.starwave_meta.params.RFBuySellTop15;

public final class Top15ClickListener implements View.OnClickListener {

    public final int action;

    public final ChipLayoutHolder.Top15Adapter adapter;

    /**
     * Final and set once, so a row that shows a different item needs a new listener to report that
     * item.
     */
    public final RFBuySellTop15.ItemData itemData;

    public Top15ClickListener(ChipLayoutHolder.Top15Adapter adapter, RFBuySellTop15.ItemData itemData, int action) {
        this.action = action;
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RFBuySellTop15.ItemData itemData = this.itemData;
        ChipLayoutHolder.Top15Adapter adapter = this.adapter;
        switch (action) {
            case 0:
                ChipLayoutHolder.Top15Adapter.dispatchBrokerClick0(adapter, itemData, view);
                return;
            case 1:
                ChipLayoutHolder.Top15Adapter.dispatchBrokerClick1(adapter, itemData, view);
                return;
            default:
                ChipLayoutHolder.Top15Adapter.dispatchBrokerClick2(adapter, itemData, view);
                return;
        }
    }
}
