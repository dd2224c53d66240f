/*
 * Serializable record filled by Gson from JSON with the keys below: a date, symbol, open, close,
 * high, low, value, ma5, ma20, ma50 and volume.
 */
package com.sytenia.stock3a.object.favorite.view;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RSIValue implements Serializable {

    @SerializedName("date")
    public String date;

    @SerializedName("symbol")
    public String symbol;

    @SerializedName("open")
    public String open;

    @SerializedName("close")
    public String close;

    @SerializedName("high")
    public String high;

    @SerializedName("low")
    public String low;

    /**
     * Every field is a String, so callers must parse numbers themselves, and any key absent from
     * the JSON leaves its field null.
     */
    @SerializedName("value")
    public String value;

    @SerializedName("ma5")
    public String ma5;

    @SerializedName("ma20")
    public String ma20;

    @SerializedName("ma50")
    public String ma50;

    @SerializedName("volume")
    public String volume;
}
