package com.talrevex.basechart.base;

/**
 * One price-range option of the up/down list filter: a label and the price bounds it keeps. The
 * range with no upper bound (Float.MAX_VALUE) starting at 0 is the "all" option.
 */
public class ItemPriceFilter {
    public String name;
    public float maxPrice;
    public float minPrice;
    public boolean isSelected;

    public ItemPriceFilter(String name, float maxPrice, float minPrice, boolean isSelected) {
        this.name = name;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.isSelected = isSelected;
    }

    /**
     * True for the option that filters nothing.
     */
    public boolean noFilter() {
        return maxPrice == Float.MAX_VALUE && minPrice == 0f;
    }
}
