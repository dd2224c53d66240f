package com.talrevex.base.view.object.favorite;

import com.talrevex.base.view.domain.BaseStockData;

/**
 * Supplies the rows of the favourite stock list: the app builds each row for the current view
 * type, binds a stock into it and releases it when recycled.
 */
public interface BaseRecycleViewHolderBuilder {
    BaseRecycleLayout createViewHolder(int viewType);

    void onBindViewHolder(StockAdapter adapter, BaseRecycleLayout holder, BaseStockData stockData, int position);

    void onViewRecycled(BaseRecycleLayout holder);
}
