package com.talrevex.basechart.view;

import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.tools.methods.Method0;

/**
 * A function page of the stock screen (即時, K線, 籌碼 ...). StockContainer builds it once with
 * initView, shows it, and calls start for each product; release stops its subscriptions.
 */
public interface StockSubView {
    /**
     * Builds the page's views. Called once, before the page is first shown.
     */
    void initView();

    /**
     * Loads the product's data with the given client.
     */
    void start(RxGatewayStarwave client, ProductSymbol symbol);

    /**
     * Stops loading and drops the subscriptions.
     */
    void release();

    /**
     * The content height below the tab bar, and the height of the collapsible top above it.
     */
    void setDefaultHeight(int contentHeight, int topHeight);

    /**
     * Called when the page changes state (e.g. enters or leaves the big K-line view).
     */
    void setStatusChangedListener(Method0<Void> listener);

    /**
     * Focuses the named sub tab of the page.
     */
    void setSubTabName(String subTabName);

    /**
     * The view that takes the page's scroll gestures (a MarboView for chart pages), or null.
     */
    Object getContainer();

    /**
     * True when the page scrolls inside the stock screen's scroll view.
     */
    boolean isScrollable();
}
