/*
 * Holds per-panel drawing settings chosen from the panel title, along with shared date formats,
 * color pickers and date mappers. The constructor's switch sets value ranges, weights, the JSON
 * columns to plot and a scaled height for each known title. Any other title, including K線圖, takes
 * the default plain price-panel settings. ChartRecyclerView later overwrites compact, repeating
 * and sometimes height when it builds and binds panels.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.object.kf.tools.ColorGetter;
import com.talrevex.starwave_meta.tools.H5;

import chart.handlers.DateFormatMapper;

import java.text.SimpleDateFormat;

public class MixChartConfig{
    public String title = "Default-Title";

    public int mode;
    public int[] ranges;
    public int[] weights;
    public String[] dataKeys;
    public int height;
    public boolean plain = false;
    public boolean noDivider = false;
    public boolean hasIndicator = false;
    public boolean trendOnly = false;
    public boolean compact = false;
    public int chartType;
    public boolean repeating = false;

    public MixChartConfig(String title, int chartType) {
        this.title = title;
        this.chartType = chartType;

        // A string switch throws NullPointerException on a null title. The default case sits
        // before Step 1 but only catches unmatched titles, and every branch ends with break, so
        // nothing falls through.
        switch (title) {
            case"加分指標":
                ranges = new int[]{100, 0};
                weights = new int[]{70, 30};
                dataKeys = new String[]{"k"};
                height = AppApplication.resizeTools.scaleSize(110);

                hasIndicator = true;
                break;
            case"Step 2":
                ranges = null;
                weights = new int[]{};
                dataKeys = new String[]{"stm"};
                height = AppApplication.resizeTools.scaleSize(110);

                hasIndicator = true;
                trendOnly = true;
                break;
            default:
                ranges = null;
                weights = null;
                dataKeys = new String[]{"mts"};
                height = AppApplication.resizeTools.scaleSize(200);

                noDivider = true;
                plain = true;
                hasIndicator = true;
                break;
            case"Step 1":
                ranges = new int[]{100, 0};
                weights = new int[]{80, 55, 45, 20};
                dataKeys = new String[]{"fast","slow"};
                height = AppApplication.resizeTools.scaleSize(170);

                hasIndicator = true;
                break;
        }
    }

    /**
     * The first two patterns have the same shape as the date and date-plus-hhmm row keys built by
     * the feed mappers.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmm");
    public final SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd HH:mm");
    public final SimpleDateFormat bigFormat = new SimpleDateFormat("HHmm");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

    /**
     * Wraps the color chosen by ColorGetter around the value printed with two decimals via
     * H5.coloredText. When rate is NaN, rate itself is passed as the compared value, so the
     * comparison sees NaN rather than i.
     */
    class LabelColorGetter extends ColorGetter<String> {
        public LabelColorGetter(String... hints) {
            super(hints);
        }

        @Override
        public Object selectByComparison(Number i, Float rate) {
            return H5.coloredText(

                    (String) super.selectByComparison(
                            Float.isNaN(rate) ? rate : i, rate),
                    String.format("%.2f", i));
        }
    }

    /**
     * Passes three color hints to ColorGetter in this order; valueColors uses the same three.
     */
    public final ColorGetter<String> labelColors = new LabelColorGetter(
            "#31A931", "#FFFFFF", "#FF3030"
    );

    /**
     * Selects the color the same way as LabelColorGetter but returns only the color string, with
     * no text.
     */
    class ValueColorGetter extends ColorGetter<String> {
        public ValueColorGetter(String... hints) {
            super(hints);
        }

        @Override
        public Object selectByComparison(Number i, Float rate) {
            return (String) super.selectByComparison(
                    Float.isNaN(rate) ? rate : i, rate);
        }
    }

    public final ColorGetter<String> valueColors = new ValueColorGetter(
            "#31A931", "#FFFFFF", "#FF3030"
    );

    /**
     * The three mappers are bound to this config and differ only by the index 0, 1 or 2.
     */
    public final DateFormatMapper firstListener = new DateFormatMapper(this, 0);
    public final DateFormatMapper secondListener = new DateFormatMapper(this, 1);
    public final DateFormatMapper thirdListener = new DateFormatMapper(this, 2);

}
