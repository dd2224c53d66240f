package com.talrevex.basechart.base;

import android.graphics.drawable.Drawable;

/**
 * What a function tab of the stock screen shows: its text and the icons for the focused and
 * unfocused state. An empty text makes an icon-only tab.
 */
public class StockTabItem {
    private final String text;
    /**
     * False for tabs that keep their place when the user sorts the tabs (e.g. 設定).
     */
    public final boolean sortable;
    public Drawable focusIcon;
    public Drawable unFocusIcon;

    public StockTabItem(String text, boolean sortable, Drawable focusIcon, Drawable unFocusIcon) {
        this.text = text;
        this.sortable = sortable;
        this.focusIcon = focusIcon;
        this.unFocusIcon = unFocusIcon;
    }

    public String getText() {
        return text;
    }
}
