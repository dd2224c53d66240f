package com.talrevex.base.view.domain;

import java.util.List;

/**
 * A member's favourite group: {"id":"..","name":"..","sort":0,"stockList":[BaseStockData,...]}.
 * sort orders the groups.
 */
public class Group {
    public String id;
    public String name;
    public int sort;
    public List<BaseStockData> stockList;
}
