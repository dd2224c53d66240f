package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * Stocks per change band: group[i] is a band label ("+" up, "-" down) and list[i] its stocks.
 */
public class RFUpDownList {
    public List<String> group;
    public List<List<RFSymbolName>> list;
}
