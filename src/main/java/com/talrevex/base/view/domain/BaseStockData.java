package com.talrevex.base.view.domain;

import java.io.Serializable;

/**
 * A stock of a favourite group: {"stock_no":"2330","sort":0}; sort orders it within the group.
 */
public class BaseStockData implements Serializable {
    public String stock_no;
    public int sort;

    public BaseStockData() {
    }

    public BaseStockData(String stock_no) {
        this.stock_no = stock_no;
    }
}
