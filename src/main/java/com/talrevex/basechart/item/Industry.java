package com.talrevex.basechart.item;

/**
 * An industry to open.
 */
public class Industry {
    public String industryTypeName;
}
