/*
 * Binds a JSON object that has one symbol number field.
 */
package com.talrevex.starwave_meta.params;

/**
 * {"symbolNo":"2330"}
 */
public class GlobalSymbolNo {
    public String symbolNo;
}
