package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * Number of stocks per change band: group[i] is a band label such as "-10%" or "+3%", count[i]
 * its number of stocks as text.
 */
public class RFUpDownCount {
    public List<String> group;
    public List<String> count;
}
