package com.talrevex.starwave_meta.tools;

/**
 * Builders of the small HTML snippets the chart labels pass to Html.fromHtml. Colors are given
 * as "#RRGGBB" strings.
 */
public class H5 {

    private static String repeat(String unit, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(unit);
        }
        return builder.toString();
    }

    /**
     * Bold text in the given color, e.g. b("#FF0000", "12.3") gives
     * "<font color='#FF0000'><b>12.3</b></font>".
     */
    public static String b(String color, String text) {
        return "<font color='" + color + "'><b>" + text + "</b></font>";
    }

    /**
     * Text in the given color, not bold.
     */
    public static String color(String color, String text) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static String coloredText(String color, String text) {
        return color(color, text);
    }

    /**
     * count non-breaking spaces, the gap between two values on one line.
     */
    public static String c(int count) {
        return repeat("&nbsp;", count);
    }

    /**
     * count em spaces, the wider gap that closes a labelled group.
     */
    public static String separator(int count) {
        return repeat("&emsp;", count);
    }

    /**
     * count pairs of non-breaking spaces, put before an inline image.
     */
    public static String indent(int count) {
        return repeat("&nbsp;&nbsp;", count);
    }

    /**
     * Keeps a label on one line by turning its spaces into non-breaking ones.
     */
    public static String wrap(String text) {
        return text.replace(" ", "&nbsp;");
    }
}
