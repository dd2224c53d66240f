package com.talrevex.starwave_meta.common.stock;

/**
 * Settings of the technical indicators TechIndexData computes: the periods of RSI (the second RSI
 * uses twice the period), KD, the MACD signal and its fast (df_major) and slow (df_minor) EMAs,
 * Bollinger and Keltner channels, DMI and the cost lines. COST_FIELDS are the buy-volume columns
 * of the foreign, investment-trust and margin cost lines, in that order. mMasterEnable switches
 * every calculation; with mCostOffsetEnable the cost window ends the row before the current one.
 */
public class TechIndexRequest {
    public int rsi = 5;
    public int kd = 9;
    public int macd = 9;
    public int df_major = 12;
    public int df_minor = 26;
    public int boll = 20;
    public int kc = 10;
    public int dmi = 14;
    public int cost = 20;
    public final String[] COST_FIELDS = {"外資買張", "投信買張", "資買"};
    public boolean mMasterEnable = true;
    public boolean mCostOffsetEnable = true;
}
