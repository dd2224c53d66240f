package com.talrevex.basechart.view.kline;

import android.content.SharedPreferences;

/**
 * One line option of the K-line chart (moving averages, bands, cost lines ...). Its checked state
 * is stored per view in the preferences under "<viewKey>_<tag>". marboViewIndex holds the chart
 * bits it adds: to the cost types when isCostLine, otherwise to the chart types.
 */
public class KLineCheckBox {
    public final String tag;
    public final String name;
    /**
     * Offered only on day K-lines.
     */
    public final boolean justDayK;
    /**
     * For a day-K-only option: still offered for emerging-market (興櫃) symbols.
     */
    public final boolean displayAt興櫃;
    public final boolean isCostLine;
    public final int marboViewIndex;

    public KLineCheckBox(String tag, String name, boolean justDayK, boolean isCostLine, int marboViewIndex) {
        this(tag, name, justDayK, true, isCostLine, marboViewIndex);
    }

    public KLineCheckBox(String tag, String name, boolean justDayK, boolean displayAt興櫃, boolean isCostLine, int marboViewIndex) {
        this.tag = tag;
        this.name = name;
        this.justDayK = justDayK;
        this.displayAt興櫃 = displayAt興櫃;
        this.isCostLine = isCostLine;
        this.marboViewIndex = marboViewIndex;
    }

    /**
     * Unchecked until stored otherwise.
     */
    public boolean isChecked(SharedPreferences pref, String viewKey) {
        return pref.getBoolean(String.format("%1$s_%2$s", viewKey, tag), false);
    }
}
