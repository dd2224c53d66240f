package com.talrevex.starwave_meta.params.galaxy;

/**
 * A stock of a Galaxy member list: {"symbolNo":"2330"}.
 */
public class GFStockItem {
    public String symbolNo;
}
