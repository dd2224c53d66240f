package com.talrevex.starwave_meta.params;

/**
 * A main sector ranked by net money inflow: name, net ratio ("1.2%"), net flow ("3.4億" or
 * "5000萬"), change and change percent ("0.8%"), all as text under these keys.
 */
public class RFMainSectorLongRanking {
    public String 名稱;
    public String 淨比;
    public String 淨流;
    public String 漲跌;
    public String 漲跌幅;
}
