/*
 * Sorts list entries by one of two rules chosen by kind. Kind 0 sorts RFQuoteField quotes by
 * percent change from previous close, largest gain first. Every other kind sorts Down50ListItem
 * entries by numeric rank, smallest first.
 */
package com.sytenia.stock3a.object.down;

import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.starwave_meta.params.RFQuoteField;

import java.util.Comparator;

public final class Down50Comparator implements Comparator {
    public final int kind;

    public Down50Comparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(final Object obj, final Object obj2) {
        switch (this.kind) {
            case 0:
                // Percent change is (close - previousClose) / previousClose * 100, so a close of
                // 11 against a previous close of 10 gives 10.
                float change = ((ValueParser.parseFloatOrZero(((RFQuoteField) obj).close) - ValueParser.parseFloatOrZero(((RFQuoteField) obj).previousClose)) / ValueParser.parseFloatOrZero(((RFQuoteField) obj).previousClose)) * 100.0f;
                // Comparing the second quote's change against the first's reverses the natural
                // order, so the biggest risers come first.
                return Float.valueOf((ValueParser.parseFloatOrZero(((RFQuoteField) obj2).close) - ValueParser.parseFloatOrZero(((RFQuoteField) obj2).previousClose)) / ValueParser.parseFloatOrZero(((RFQuoteField) obj2).previousClose) * 100.0f).compareTo(Float.valueOf(change));
            case 1:
                int defaultTab = Down50ListView.DEFAULT_TAB;
                // Ranks are parsed as integers, so "2" sorts before "10", and a non-numeric rank
                // throws NumberFormatException.
                return Integer.parseInt(((Down50ListItem) obj).rank) - Integer.parseInt(((Down50ListItem) obj2).rank);
            default:
                int fallbackTab = Down50ListView.DEFAULT_TAB;
                return Integer.parseInt(((Down50ListItem) obj).rank) - Integer.parseInt(((Down50ListItem) obj2).rank);
        }
    }
}
