/*
 * Takes a selected data index, or -1 for no selection, and builds an HTML label for the provider's
 * chart. It then shows that label on the layout and places the crosshair views. With indicator
 * data and a selection, the label is an indicator readout chosen by the config title, or else an
 * OHLC summary. Otherwise the label is just the title prefix, or empty when plain. A summary that
 * starts with a 1, 3 or 9 multiple prefix goes to a numbered result slot with an icon. The
 * executor supplies the data and bar geometry, and the layout owns the views.
 */
package chart.handlers;

import android.content.Context;
import android.graphics.RectF;
import android.text.Html;
import android.view.View;

import com.sytenia.stock3a.object.kf.chart3a.MixChartConfig;
import com.sytenia.stock3a.object.kf.chart3a.MixChartLayout;
import com.sytenia.stock3a.object.kf.chart3a.MixChartProvider;
import com.sytenia.stock3a.object.kf.chart3a.draw.MixChartExecutor;
import com.sytenia.stock3a.object.kf.tools.ColorGetter;
import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.H5;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

// Builds the selected-point label, picks the matching multiple-icon prefix, and applies
// the result text, icon, point mask, and X/Y axis pointer views.
public final class ChartMarkerUpdater implements Consumer<Integer> {
    /**
     * The source of config, executor, layout and the hasLimit flag that decides whether the
     * crosshair shows.
     */
    private final MixChartProvider provider;

    public ChartMarkerUpdater(MixChartProvider provider) {
        this.provider = provider;
    }

    @Override
    public void accept(Integer index) {
        boolean hasSelection;
        String label;
        String multipleText;
        MixChartProvider provider = this.provider;
        provider.getClass();
        int intValue = index.intValue();
        if (intValue != -1) {
            hasSelection = true;
        } else {
            hasSelection = false;
        }
        MixChartConfig config = provider.config;
        MixChartExecutor mixChartExecutor = provider.executor;
        if (config == null) {
            label = null;
        } else {
            // Data is read only for a real selection; with -1 the indicator branch below is
            // skipped.
            RFOwlData owlData = hasSelection ? mixChartExecutor.owlData : null;
            // In plain mode the label starts empty; otherwise it starts as the title followed by a
            // separator. It stays that way when the indicator branch below does not run.
            if (config.plain) {
                label = "";
            } else {
                label = config.title + H5.separator(1);
            }
            if (config.hasIndicator && owlData != null && intValue != -1) {
                float previousK = Float.NaN;
                // Index 0 has no previous row, so every "previous" value is NaN there and each
                // value is compared against NaN.
                float previousClose = intValue == 0 ? Float.NaN : owlData.getClose(intValue - 1);
                float previousStm = intValue == 0 ? Float.NaN : ValueParser.parseFloatOrZero(owlData.getValue(intValue - 1, "stm"));
                float previousFast = intValue == 0 ? Float.NaN : ValueParser.parseFloatOrZero(owlData.getValue(intValue - 1, "fast"));
                float previousSlow = intValue == 0 ? Float.NaN : ValueParser.parseFloatOrZero(owlData.getValue(intValue - 1, "slow"));
                if (intValue != 0) {
                    previousK = ValueParser.parseFloatOrZero(owlData.getValue(intValue - 1, "k"));
                }
                String date;
                // In repeating mode, the date and the row's second column are joined before
                // thirdListener formats them. Otherwise firstListener formats the date alone. Both
                // results are coloured yellow.
                if (config.repeating) {
                    date = H5.color("#FFFF00", (String) config.thirdListener.invoke(owlData.getDate(intValue) + ((String) ((ArrayList) owlData.getData().get(intValue)).get(1)))) + H5.separator(1);
                } else {
                    date = H5.color("#FFFF00", (String) config.firstListener.invoke(owlData.getDate(intValue))) + H5.separator(1);
                }
                // The "<mode>倍" prefix leads only the summary string. For example, mode 3 yields
                // "3倍" plus a separator, which later routes the summary to result slot 1.
                if (config.compact) {
                    multipleText = config.mode + "倍" + H5.separator(1);
                } else {
                    multipleText = "";
                }

                String summary;
                // An "mts" value equal to the literal "mts" leaves the average field empty. Any
                // other value goes through Float.parseFloat, which throws on non-numeric text, and
                // is shown to two decimals. Open, high, low and close are each coloured by
                // comparison with the previous close.
                if (!owlData.getValue(intValue, "mts").equals("mts")) {
                    summary = String.format("%s%s開：%s 高：%s 低：%s 收：%s 均：%s 量：%s", multipleText, date, config.labelColors.selectByComparison(Float.valueOf(owlData.getOpen(intValue)), Float.valueOf(previousClose)), config.labelColors.selectByComparison(Float.valueOf(owlData.getHeight(intValue)), Float.valueOf(previousClose)), config.labelColors.selectByComparison(Float.valueOf(owlData.getLow(intValue)), Float.valueOf(previousClose)), config.labelColors.selectByComparison(Float.valueOf(owlData.getClose(intValue)), Float.valueOf(previousClose)), H5.color("#FFFA00", String.format("%.2f", Float.valueOf(Float.parseFloat(owlData.getValue(intValue, "mts"))))), Long.valueOf(owlData.getAmount(intValue)));
                } else {
                    summary = String.format("%s%s開：%s 高：%s 低：%s 收：%s 均：%s 量：%s", multipleText, date, config.labelColors.selectByComparison(Float.valueOf(owlData.getOpen(intValue)), Float.valueOf(previousClose)), config.labelColors.selectByComparison(Float.valueOf(owlData.getHeight(intValue)), Float.valueOf(previousClose)), config.labelColors.selectByComparison(Float.valueOf(owlData.getLow(intValue)), Float.valueOf(previousClose)), config.labelColors.selectByComparison(Float.valueOf(owlData.getClose(intValue)), Float.valueOf(previousClose)), "", Long.valueOf(owlData.getAmount(intValue)));
                }
                String title = config.title;
                title.getClass();
                int selectedIndex;
                // The title picks the readout: "Step 1" shows fast and slow, "Step 2" shows stm,
                // "加分指標" shows k, and any other title falls back to the OHLC summary.
                switch (title) {
                    case "Step 1":
                        selectedIndex = 0;
                        break;
                    case "Step 2":
                        selectedIndex = 1;
                        break;
                    case "加分指標":
                        selectedIndex = 2;
                        break;
                    default:
                        selectedIndex = -1;
                        break;
                }
                ColorGetter valueColors = config.valueColors;
                switch (selectedIndex) {
                    case 0:
                        StringBuilder fastText = new StringBuilder("fast:");
                        // The raw string is what is displayed, while its parsed float is compared
                        // with the previous row's value to choose the colour.
                        fastText.append(H5.color((String) valueColors.selectByComparison(Float.valueOf(ValueParser.parseFloatOrZero(owlData.getValue(intValue, "fast"))), Float.valueOf(previousFast)), owlData.getValue(intValue, "fast")));
                        StringBuilder slowText = new StringBuilder("slow:");
                        slowText.append(H5.color((String) valueColors.selectByComparison(Float.valueOf(ValueParser.parseFloatOrZero(owlData.getValue(intValue, "slow"))), Float.valueOf(previousSlow)), owlData.getValue(intValue, "slow")));
                        // Here label still holds the title prefix built above, and it is wrapped
                        // ahead of the indicator values.
                        label = String.format("%s %s %s", H5.wrap(label), H5.wrap(fastText.toString()) + H5.separator(1), H5.wrap(slowText.toString()) + H5.separator(1));
                        break;
                    case 1:
                        StringBuilder stmText = new StringBuilder("stm:");
                        stmText.append(H5.color((String) valueColors.selectByComparison(Float.valueOf(ValueParser.parseFloatOrZero(owlData.getValue(intValue, "stm"))), Float.valueOf(previousStm)), owlData.getValue(intValue, "stm")));
                        label = String.format("%s %s", H5.wrap(label), H5.wrap(stmText.toString()) + H5.separator(1));
                        break;
                    case 2:
                        StringBuilder kText = new StringBuilder("k:");
                        kText.append(H5.color((String) valueColors.selectByComparison(Float.valueOf(ValueParser.parseFloatOrZero(owlData.getValue(intValue, "k"))), Float.valueOf(previousK)), owlData.getValue(intValue, "k")));
                        label = String.format("%s %s", H5.wrap(label), H5.wrap(kText.toString()) + H5.separator(1));
                        break;
                    default:
                        label = summary;
                        break;
                }
            }
        }
        MixChartLayout mixChartLayout = provider.layout;
        Context context = mixChartLayout.getContext();
        // These match the multipleText prefix for modes 1, 3 and 9, which map to result slots 0, 1
        // and 2.
        String prefix1 = "1倍" + H5.separator(1);
        String prefix3 = "3倍" + H5.separator(1);
        String prefix9 = "9倍" + H5.separator(1);
        if (label == null) {
            // Without a config there is no label to show.
        } else if (label.startsWith(prefix1)) {
            // String.replace removes every occurrence of the prefix, not only the leading one.
            String replace = label.replace(prefix1, "");
            int mipmap = ResourceProvider.getMipmap("strategy_ico_multiple1", context);
            mixChartLayout.setResultAt(Html.fromHtml(replace), 0);
            // The icon is set only when the mipmap lookup returns a positive id; otherwise the
            // slot keeps just its text.
            if (mipmap > 0) {
                mixChartLayout.setResultIcon(Utils.dp2px(context, 2.0f), 0, mipmap);
            }
        } else if (label.startsWith(prefix3)) {
            String replace2 = label.replace(prefix3, "");
            int mipmap2 = ResourceProvider.getMipmap("strategy_ico_multiple3", context);
            mixChartLayout.setResultAt(Html.fromHtml(replace2), 1);
            if (mipmap2 > 0) {
                mixChartLayout.setResultIcon(Utils.dp2px(context, 2.0f), 1, mipmap2);
            }
        } else if (label.startsWith(prefix9)) {
            String replace3 = label.replace(prefix9, "");
            int mipmap3 = ResourceProvider.getMipmap("strategy_ico_multiple9", context);
            mixChartLayout.setResultAt(Html.fromHtml(replace3), 2);
            if (mipmap3 > 0) {
                mixChartLayout.setResultIcon(Utils.dp2px(context, 2.0f), 2, mipmap3);
            }
        } else {
            // Labels with no matching multiple prefix replace the whole result, including
            // indicator readouts, titles and other multiples.
            mixChartLayout.setResult(Html.fromHtml(label));
        }
        RectF point;
        if (hasSelection) {
            // The marker anchors on the bar bounds at the selected row's close value.
            point = mixChartExecutor.barBounds(intValue, mixChartExecutor.owlData.getClose(intValue));
        } else {
            point = null;
        }
        // With no selection, Float.MAX_VALUE moves the X mask far outside the visible area.
        float centerX = point != null ? point.centerX() : Float.MAX_VALUE;
        mixChartLayout.maskXView.setX(centerX);
        if (point != null) {
            mixChartLayout.maskYView.setY(mixChartLayout.chartView.getTop() + point.bottom);
            // The Y axis label is centred on the close line by subtracting half its height from
            // the same Y as maskYView.
            mixChartLayout.maskAxisYView.setY((mixChartLayout.chartView.getTop() + point.bottom) - (mixChartLayout.maskAxisYView.getHeight() / 2));
            mixChartLayout.maskAxisYView.setText(String.valueOf(mixChartExecutor.owlData.getClose(intValue)));
        }
        // The X mask follows hasLimit, not whether an index is selected.
        mixChartLayout.maskXView.setVisibility(provider.hasLimit ? View.VISIBLE : View.INVISIBLE);
        // The Y views mirror the X mask visibility only when the config is plain; otherwise, or
        // with no config, they are GONE.
        mixChartLayout.maskYView.setVisibility(config != null && config.plain ? mixChartLayout.maskXView.getVisibility() : View.GONE);
        mixChartLayout.maskAxisYView.setVisibility(config != null && config.plain ? mixChartLayout.maskXView.getVisibility() : View.GONE);
    }
}
