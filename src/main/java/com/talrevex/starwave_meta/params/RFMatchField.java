package com.talrevex.starwave_meta.params;

/**
 * One trade (tick) line. origin is the line as the server sends it, comma separated:
 * price,volume,total,open,yyyyMMddHHmmss,bestBuy,bestSell,seq[,amount]
 * e.g. "600.00,3,12345,598.00,20240105093012,599.00,600.00,421". volume is the trade's own volume,
 * total the day's running volume, seq orders trades within one second (-1 marks a made-up seq)
 * and the optional ninth field carries the turnover of a market index. matchs holds the split
 * fields, and the typed fields are parsed from them.
 */
public class RFMatchField {
    /**
     * Position of each field in the line.
     */
    public enum MatchField {
        PRICE, VOLUME, TOTAL, OPEN, TIME, BEST_BUY, BEST_SELL, SEQ
    }

    public String origin;
    public String[] matchs;
    public Float price;
    public Long volume;
    public Long total;
    public Float open;
    public Float bestBuy;
    public Float bestSell;
    public String yyyyMMdd;
    /** Hour and minute of the trade, "HHmm". */
    public String kkmm;
    public int seq;
    public boolean isFakeSeq;
    public boolean isValid;

    public RFMatchField() {
    }

    /**
     * Parses a trade line. A line that is null, has fewer than seven fields or does not parse
     * gives an object whose isValid() is false.
     */
    public RFMatchField(String origin) {
        this.origin = origin;
        try {
            matchs = origin.split(",");
            price = Float.valueOf(matchs[0]);
            volume = Double.valueOf(matchs[1]).longValue();
            total = Double.valueOf(matchs[2]).longValue();
            open = Float.valueOf(matchs[3]);
            String time = matchs[4];
            yyyyMMdd = time.substring(0, 8);
            kkmm = time.substring(8, 12);
            bestBuy = Float.valueOf(matchs[5]);
            bestSell = Float.valueOf(matchs[6]);
            seq = matchs.length > 7 ? Integer.parseInt(matchs[7]) : 0;
            isFakeSeq = seq < 0;
            isValid = true;
        } catch (Exception e) {
            isValid = false;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * The field's text as sent; TIME gives yyyyMMddHHmmss. Null when the line lacks the field.
     */
    public String get(MatchField field) {
        if (matchs == null || field.ordinal() >= matchs.length) {
            return null;
        }
        return matchs[field.ordinal()];
    }
}
