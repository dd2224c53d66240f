package com.talrevex.starwave_meta.params;

/**
 * A main sector ranked by net money outflow; same keys as RFMainSectorLongRanking.
 */
public class RFMainSectorShortRanking {
    public String 名稱;
    public String 淨比;
    public String 淨流;
    public String 漲跌;
    public String 漲跌幅;
}
