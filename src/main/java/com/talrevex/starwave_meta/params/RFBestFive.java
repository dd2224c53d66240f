package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * The five best bid and ask levels, as text, best first, with the minute's trade:
 * {"pricesBuy":[..],"amountsBuy":[..],"pricesSell":[..],"amountsSell":[..],
 *  "match":"600.00,3,12345,598.00,20240105093012,599.00,600.00","seq":421}.
 */
public class RFBestFive {
    public List<String> pricesBuy;
    public List<String> amountsBuy;
    public List<String> pricesSell;
    public List<String> amountsSell;
    /** The last trade as an RFMatchField line without its seq, as the quote's match; null when none is sent. */
    public String match;
    /** The seq of that trade, as the quote's; RealTimeHolder.StockMatchMapper appends it to match. */
    public Integer seq;
}
