/*
 * Holds one chart item as raw strings: a yyyyMMdd date, a close price and a ratio. The numeric
 * getters parse on every call and return 0 for null or unparsable text, and TxfChart plots that 0
 * like any real value.
 */
package com.talrevex.basechart.view.txf;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TxfData {
    public String date;
    public String closePrice;
    public String percent;

    public float getClosePrice() {
        try {
            return Float.parseFloat(closePrice);
        } catch (Exception e) {
            return 0f;
        }
    }

    public float getPercent() {
        try {
            return Float.parseFloat(percent);
        } catch (Exception e) {
            return 0f;
        }
    }

    public String getMMdd(){
        SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat output = new SimpleDateFormat("MMdd");

        try {
            return output.format(input.parse(date));
        } catch (ParseException e) {
            // Only ParseException is caught. The fallback returns just characters 4 and 5, which
            // are the month digits of yyyyMMdd.
            return date.substring(4, 6);
        }
    }

}
