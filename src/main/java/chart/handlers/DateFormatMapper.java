/*
 * Each call parses the input with one of the config's formats and formats the result with another.
 * The pair of formats is chosen by a mode fixed at construction. Any exception inside the try,
 * such as a parse failure or a null input, returns the input unchanged. A null config, however,
 * throws before the try is reached.
 */
package chart.handlers;

import com.sytenia.stock3a.object.kf.chart3a.MixChartConfig;

import kotlin.jvm.functions.Function1;

// Reformats a date string; the input is returned unchanged when it cannot be parsed.
public final class DateFormatMapper implements Function1<String, String> {
    private final int mode;
    private final MixChartConfig config;

    public DateFormatMapper(MixChartConfig config, int mode) {
        this.mode = mode;
        this.config = config;
    }

    @Override
    public String invoke(String date) {
        // Mode 0 converts dayFormat to monthDayFormat. Mode 1 converts bigFormat to
        // timeFormat. Any other mode converts dateTimeFormat to labelFormat.
        switch (mode) {
            case 0: {
                MixChartConfig config = this.config;
                config.getClass();
                try {
                    // DateFormat.parse reads from the start of the string and need not consume all
                    // of it, so trailing text can still parse.
                    return config.monthDayFormat.format(config.dayFormat.parse(date));
                } catch (Exception unused) {
                    return date;
                }
            }
            case 1: {
                MixChartConfig config2 = this.config;
                config2.getClass();
                try {
                    return config2.timeFormat.format(config2.bigFormat.parse(date));
                } catch (Exception unused2) {
                    return date;
                }
            }
            default: {
                MixChartConfig config3 = this.config;
                config3.getClass();
                try {
                    return config3.labelFormat.format(config3.dateTimeFormat.parse(date));
                } catch (Exception unused3) {
                    return date;
                }
            }
        }
    }
}
