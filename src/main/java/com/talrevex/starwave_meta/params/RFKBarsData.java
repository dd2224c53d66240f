package com.talrevex.starwave_meta.params;

/**
 * One bar packed as "time^open^high^low^close^volume", prices in hundredths:
 * {"kbar":"0930^60000^60100^59900^60050^1234"}.
 */
public class RFKBarsData {
    public String kbar;
}
