package com.talrevex.basechart.view.corporation;

/**
 * One stock of an institutional-investor ranking, as text from the table: date (yyyyMMdd), net
 * lots (value), ratio of the investor's holding change to the capital in percent (percent), and
 * holding ratio, margin change and short change. The getters give the numbers, 0 when the text is
 * missing or not a number.
 */
public class Corporation {
    public String date;
    public String stockNo;
    public String stockName;
    public String value;
    public String percent;
    public String 持股比;
    public String 資增減;
    public String 券增減;

    private static float number(String text) {
        try {
            return Float.parseFloat(text.replace(",", "").replace("%", ""));
        } catch (Exception e) {
            return 0f;
        }
    }

    public float getValue() {
        return number(value);
    }

    public float getPercent() {
        return number(percent);
    }

    public float get持股比() {
        return number(持股比);
    }

    public float get資增減() {
        return number(資增減);
    }

    public float get券增減() {
        return number(券增減);
    }

    /**
     * "yyyyMMdd" as "MM/dd"; other text is kept.
     */
    public String getMMdd() {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(4, 6) + "/" + date.substring(6, 8);
    }
}
