package com.talrevex.basechart.view;

/**
 * A content page of the TWSE/OTC index screen. The screen starts the shown page and stops the one
 * it leaves, so only the visible page keeps its data streams open.
 */
public interface OtcTwseContentView {
    void onStart();

    void onStop();
}
