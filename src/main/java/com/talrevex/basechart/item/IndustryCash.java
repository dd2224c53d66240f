package com.talrevex.basechart.item;

/**
 * Money flow of one industry, as text: net ratio ("1.2%"), net flow ("3.4億"), change and change
 * percent. selfCashFlow is the net flow in 億. The maxima are shared by every row of a list so
 * that all bars use one scale.
 */
public class IndustryCash {
    public String industryName;
    public String cashRatio;
    public String cashFlow;
    public String diff;
    public String diffPercent;
    public float selfCashFlow;
    private float maxCashFlow;
    private float maxCashRatio;

    public void setMaxCashFlow(float maxCashFlow) {
        this.maxCashFlow = maxCashFlow;
    }

    public void setMaxCashRatio(float maxCashRatio) {
        this.maxCashRatio = maxCashRatio;
    }

    public float getMaxCashRatio() {
        return maxCashRatio;
    }

    /**
     * The net ratio as a number, "1.2%" giving 1.2.
     */
    public float getRatio() {
        return Float.parseFloat(cashRatio.replace("%", ""));
    }

    /**
     * The net flow as a percentage of the largest net flow of the list, by size.
     */
    public float getPercent() {
        return Math.abs(selfCashFlow / maxCashFlow) * 100f;
    }
}
