package com.talrevex.basechart.item;

import java.math.BigDecimal;

/**
 * One line of the trade detail list: time (yyyyMMddHHmmss), price or index, the line's volume as
 * a number and as text, the running total and the previous close, as shown.
 */
public class DetailItem {
    public String dateTime;
    public String index;
    public BigDecimal dealSingle;
    public String dealAmounts;
    public String totalAmount;
    public String preClose;
}
