package com.talrevex.starwave_meta.params;

/**
 * Market net money flow today, over three and over ten days, as text in 億, e.g. "12.3億".
 */
public class RFMoneyFlow {
    public String 資金淨流;
    public String 資金淨流累三日;
    public String 資金淨流累十日;
}
