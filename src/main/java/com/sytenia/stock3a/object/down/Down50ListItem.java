/*
 * Holds one ranked stock row filled by Gson: the symbol, an overall rank, per-metric ranks and raw
 * metric values, all kept as strings exactly as the JSON gives them. stock0Data has no
 * SerializedName, so Gson would fill it only from a key spelled exactly like the field. The
 * two-argument constructor builds a row from symbol and rank alone.
 */
package com.sytenia.stock3a.object.down;

import com.google.gson.annotations.SerializedName;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.io.Serializable;

public class Down50ListItem implements Serializable {

    @SerializedName("symbol")
    public String symbol;

    @SerializedName("rank")
    public String rank;
    @SerializedName("rank股價營收比")
    public String rank股價營收比;
    @SerializedName("rank殖利率")
    public String rank殖利率;
    @SerializedName("rank毛利率")
    public String rank毛利率;
    @SerializedName("rank企業價值倍數")
    public String rank企業價值倍數;
    @SerializedName("rank股東權益")
    public String rank股東權益;
    @SerializedName("rank資本回報")
    public String rank資本回報;

    @SerializedName("市值")
    public String 市值;
    @SerializedName("總股本")
    public String 總股本;
    @SerializedName("每股面額")
    public String 每股面額;
    @SerializedName("股息殖利率")
    public String 股息殖利率;
    @SerializedName("股價營收比")
    public String 股價營收比;
    @SerializedName("企業價值倍數")
    public String 企業價值倍數;
    @SerializedName("毛利率")
    public String 毛利率;
    @SerializedName("營業成本")
    public String 營業成本;
    @SerializedName("本期淨利")
    public String 本期淨利;
    @SerializedName("營業收入合計")
    public String 營業收入合計;
    @SerializedName("總現金")
    public String 總現金;
    @SerializedName("總負債")
    public String 總負債;

    @SerializedName("roe")
    public String roe;
    @SerializedName("ebit")
    public String ebit;

    //other
    public RFStock0Data stock0Data;

    /**
     * Gson can build instances through this no-argument constructor, and every field starts as
     * null.
     */
    public Down50ListItem() {}

    /**
     * Sets only symbol and rank; every metric field and stock0Data stays null until assigned.
     */
    public Down50ListItem(String symbol, String rank) {
        this.symbol = symbol;
        this.rank = rank;
    }
}
