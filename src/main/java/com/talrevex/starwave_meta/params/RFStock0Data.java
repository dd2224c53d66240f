package com.talrevex.starwave_meta.params;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.talrevex.starwave_meta.params.enums.CETradingSession;

/**
 * The latest quote of one symbol, also kept in the local store (one row per stockNo). The trade
 * fields come from RFMatchField; ref is the previous close, max/min the day's limit prices,
 * high/low the day's range, dfPrice/dfRate the change against ref (rate in percent). 清盤 marks a
 * quote with no trade yet today, 試撮 a trial match of the call auction. Gson form: every field by
 * its name, tradingSession by its constant name.
 */
@Entity(tableName = "RFStock0Data")
public class RFStock0Data extends RFMatchField {
    /**
     * Quote fields that get(Stock0Field) formats.
     */
    public enum Stock0Field {
        DF_INFO, DF_RATE, HIGH, LOW, REF
    }

    /**
     * Where a price stands against the previous close and the day's limits.
     */
    public enum Trend {
        LIMIT_RISE, RISE, FLAT, FALL, LIMIT_FALL
    }

    @PrimaryKey
    @NonNull
    public String stockNo;
    public String stockName;
    public String exchange;
    public CETradingSession tradingSession;
    public String[] datas;
    public Float dfPrice;
    public Float dfRate;
    public Float max;
    public Float min;
    public Float ref;
    public Float high;
    public Float low;
    public boolean 清盤;
    public boolean 試撮;

    public RFStock0Data() {
    }

    /**
     * Sets 清盤 when no volume has traded today and 試撮 when the quote comes from the call
     * auction. A stored quote gets its flags again this way when it is read back.
     */
    public void refresh清盤And試撮() {
        清盤 = total == null || total == 0L;
        試撮 = tradingSession == CETradingSession.集合競價;
    }

    /**
     * DF_INFO gives "+1.50 (+0.25%)", DF_RATE the rate alone as "0.25", HIGH, LOW and REF the
     * price with two decimals.
     */
    public String get(Stock0Field field) {
        switch (field) {
            case DF_INFO:
                return String.format("%+.2f (%+.2f%%)", dfPrice, dfRate);
            case DF_RATE:
                return String.format("%.2f", dfRate);
            case HIGH:
                return String.format("%.2f", high);
            case LOW:
                return String.format("%.2f", low);
            case REF:
            default:
                return String.format("%.2f", ref);
        }
    }

    /**
     * Trend of a price text against this quote: at or above max is a limit rise, at or below min
     * a limit fall, otherwise the side of ref. Text that is not a number is FLAT.
     */
    public Trend getTrend(String value) {
        float v;
        try {
            v = Float.parseFloat(value);
        } catch (Exception e) {
            return Trend.FLAT;
        }
        if (max != null && max > 0f && v >= max) {
            return Trend.LIMIT_RISE;
        }
        if (min != null && min > 0f && v <= min) {
            return Trend.LIMIT_FALL;
        }
        if (ref == null || v == ref) {
            return Trend.FLAT;
        }
        return v > ref ? Trend.RISE : Trend.FALL;
    }
}
