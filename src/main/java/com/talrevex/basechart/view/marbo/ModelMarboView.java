/*
 * Configures a MarboView chart for stock and exchange screens. The constructor applies display
 * options, optional colors and column remapping; the init*Setting methods switch the chart between
 * layouts. refreshChartType turns checkbox or SharedPreferences state into chart, cost and slot
 * flags, then requests a render. Static setters save those choices under keys of the form
 * viewKey_type, the same pattern the four-argument refreshChartType reads back. resetLineMapping
 * ties chart column ids to positions in the title list, so the order of title decides which data
 * column each line draws.
 */
package com.talrevex.basechart.view.marbo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.kline.KLineCheckBox;
import com.talrevex.basechart.view.kline.KLineTab;
import com.talrevex.marbo.MarboView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ModelMarboView extends MarboView {
    /**
     * Key prefixes for saved settings; a stock-screen checkbox is stored as 個股_ followed by its
     * tag, an exchange-screen one as TechnologyView_ followed by its tag.
     */
    public final static String StockMarboViewKey = "個股";
    public final static String TwseMarboViewKey = "TechnologyView";

    // 圖表欄位標題，索引對應圖表資料欄位
    public final ArrayList<String> title = new ArrayList<>(Arrays.asList(new String[]{"\u65e5\u671f",
            "\u958b\u76e4\u50f9", "\u6700\u9ad8\u50f9", "\u6700\u4f4e\u50f9", "\u6536\u76e4\u50f9", "\u6f32\u5e45(%)",
            "\u6210\u4ea4\u91cf", "K(9)", "D(9)", "MACD", "DIF-MACD", "DIF",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u9802\u90e8\u503c",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u5e95\u90e8\u503c", "RSI(5)", "RSI(10)",
            "\u5916\u8cc7\u8cb7\u8ce3\u8d85", "\u6295\u4fe1\u8cb7\u8ce3\u8d85", "\u4e3b\u529b\u8cb7\u8ce3\u8d85",
            "\u81ea\u71df\u5546\u8cb7\u8ce3\u8d85", "MACD - EMA_MAJOR", "MACD - EMA_MINOR", null, null, null,
            "RSI(5) - EMA_U", "RSI(5) - EMA_D", "RSI(10) - EMA_U", "RSI(10) - EMA_D", "\u80a1\u7968\u540d\u7a31",
            "\u5e74\u6708", null, null, null, "\u81ea\u71df\u5546\u8cb7\u8ce3\u8d85(\u907f\u96aa)", null, null, null,
            null, null, null, "\u6210\u4ea4\u91d1\u984d(\u767e\u842c)", "\u5916\u8cc7\u8cb7\u5f35", "\u8cc7\u8cb7",
            "\u6295\u4fe1\u8cb7\u5f35", "\u4e3b\u529b\u8cb7\u5f35(\u5f35\u6578)",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u9802\u90e8\u503c(20,2)",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u9802\u90e8\u503c(20,1)",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u5e73\u5747\u503c(20)",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u5e95\u90e8\u503c(20,1)",
            "\u4fdd\u5229\u52a0\u901a\u9053\u2013\u5e95\u90e8\u503c(20,2)", "\u5916\u8cc7\u6301\u80a1\u6210\u672c",
            "\u6295\u4fe1\u6301\u80a1\u6210\u672c", "\u4e3b\u529b\u6210\u672c\u7dda",
            "\u878d\u8cc7\u6210\u672c(\u63a8\u4f30)", null, null, null, null, null, null, "\u5716\u793a", "+DI(14)",
            "-DI(14)", "ADX(14)", "+DM(14)", "-DM(14)", "TR(14)",
            "\u80af\u7279\u7d0d\u901a\u9053\u2013\u9802\u90e8\u503c(10,2)",
            "\u80af\u7279\u7d0d\u901a\u9053\u2013\u9802\u90e8\u503c(10,1)",
            "\u80af\u7279\u7d0d\u901a\u9053\u2013\u5e73\u5747\u503c(10)",
            "\u80af\u7279\u7d0d\u901a\u9053\u2013\u5e95\u90e8\u503c(10,1)",
            "\u80af\u7279\u7d0d\u901a\u9053\u2013\u5e95\u90e8\u503c(10,2)",
            "\u80af\u7279\u7d0d\u901a\u9053\u2013EMA_TR(10)", null, null, "\u8cc7\u9918\u5f35\u6578",
            "\u8cc7\u589e\u6e1b", "\u5238\u589e\u6e1b", "\u73fe\u80a1\u7576\u6c96\u91cf(\u5343\u80a1)",
            "\u501f\u5238\u8ce3\u51fa", "\u501f\u5238\u8ce3\u51fa\u9918\u984d(\u5f35)",
            "\u878d\u5238\u9918\u984d(\u5f35)", null, null, null, null, null, null, null, null, "\u4e8b\u4ef6\u65e5"}));

    public ModelMarboView(Context context) {
        super(context);
        super.SetDisplayOptions(0x7);
        super.SetAutoCrossLineType(1);
        super.SetVolumeColorRule(1);

        // Colors are applied only when this setting flag is on; otherwise the chart keeps its own
        // defaults.
        if (ModelSetting.MarboView成本線跟進公版顏色) {
            resetCostLineColor();
        }

        resetLineMapping();

        // Logs the chart library build number under the DEVLOG tag on every construction.
        Log.d("DEVLOG", "GetBuildNumber = " + MarboView.GetBuildNumber());
    }

    public void ClearChartData() {
        LoadChartData("", true);
    }

    /**
     * One exception stops the loop, so entries after it are not saved while earlier ones stay
     * written. A map value of null unboxes to boolean in the call below and throws
     * NullPointerException, which this catch absorbs.
     */
    public static void setStockCostLine(SharedPreferences pref, Map<KLineCheckBox, Boolean> map) {
        if (!AppUtil.isEmpty(map)) {
            try {
                for (KLineCheckBox item : map.keySet()) {
                    setStockCostLine(pref, item, map.get(item));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setStockCostLine(SharedPreferences pref, KLineCheckBox item, boolean enable) {
        String key = StockMarboViewKey;
        String type = item.tag;
        setCostLine(pref, key, type, enable);
    }

    public static void setTwseCostLine(SharedPreferences pref, Map<KLineCheckBox, Boolean> map) {
        if (!AppUtil.isEmpty(map)) {
            try {
                for (KLineCheckBox item : map.keySet()) {
                    setTwseCostLine(pref, item, map.get(item));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setTwseCostLine(SharedPreferences pref, KLineCheckBox item, boolean enable) {
        String key = TwseMarboViewKey;
        String type = item.tag;
        setCostLine(pref, key, type, enable);
    }

    /**
     * Joins key and type with an underscore, giving for example TechnologyView_ plus the tag;
     * apply writes asynchronously.
     */
    private static void setCostLine(SharedPreferences pref, String key, String type, boolean isChecked) {
        String keyName = String.format("%1$s_%2$s", key, type);
        pref.edit().putBoolean(keyName, isChecked).apply();
    }

    /**
     * Saves the tab's property int under 個股_marboview_chart_type.
     */
    public static void setStockSubChartView(SharedPreferences pref, KLineTab item) {
        String key = StockMarboViewKey;
        String type = "marboview_chart_type";
        setSubChartView(pref, key, type, item.property);
    }

    /**
     * Saves under TechnologyView_exchange_marboview_chart_type, a different type string from the
     * stock variant.
     */
    public static void setTwseSubChartView(SharedPreferences pref, KLineTab item) {
        String key = TwseMarboViewKey;
        String type = "exchange_marboview_chart_type";
        setSubChartView(pref, key, type, item.property);
    }

    private static void setSubChartView(SharedPreferences pref, String key, String type, int value) {
        String keyName = String.format("%1$s_%2$s", key, type);
        pref.edit().putInt(keyName, value).apply();
    }

    /**
     * Compared with subType in refreshChartType: choosing it opens the range slider and sends an
     * empty slot array.
     */
    public static final int CT_GUID_SLIDER = 161061273;

    /**
     * Differs from initMinuteKSetting only in the SetDisplayDateFormat arguments, (2, 0) here
     * against (3, 1) there.
     */
    public void initDayWeekMonthKSetting() {
        super.SetDefaultCandlesInView(45);
        super.SetDisplayOptions(0xF);
        super.SetDisplayDateFormat(2, 0);
        super.SetDetailListType(0);

        super.RemapChartColumnIndex(4, 4);
        resetLineMapping();
    }

    public void initMinuteKSetting() {
        super.SetDefaultCandlesInView(45);
        super.SetDisplayOptions(0xF);
        super.SetDisplayDateFormat(3, 1);
        super.SetDetailListType(0);

        super.RemapChartColumnIndex(4, 4);
        resetLineMapping();
    }

    /**
     * Changes only the detail list type; every other option keeps whatever an earlier init call
     * set.
     */
    public void init大股東Setting() {
        super.SetDetailListType(0);
    }

    public void init財務Setting() {
        super.RemapChartColumnIndex(4, 4);
        super.SetDetailListType(0);
    }

    /**
     * Maps column 4 to 6, where the other layouts map 4 to 4.
     */
    public void init河流圖Setting() {
        super.SetDetailListType(0);
        super.RemapChartColumnIndex(0x04, 6);
    }

    /**
     * Four slot values fill the sub-chart slots, and detail list type 1 is used instead of 0.
     */
    public void init法人Setting() {
        super.SetDefaultCandlesInView(45);
        super.RemapChartColumnIndex(0x04, 4);
        super.SetDisplayDateFormat(2, 0);
        super.SetDisplayOptions(0b1_1111);
        super.SetChartTypes(1);
        super.SetCostTypes(0);
        int[] list = {0x100, 0x200, 0x300, 0x400};
        super.SetChartSlotTypes(list);
        super.SetDetailListType(1);
    }

    /**
     * Remaps columns 66 to 72 onto 76 to 82 and 90 onto 83. An exception stops the remaining
     * calls, leaving a partial setup; detail list type 2 is set only if every call succeeds.
     */
    public void init資券Setting() {
        try {
            super.SetDefaultCandlesInView(45);
            super.SetDisplayDateFormat(2, 0);
            super.SetDisplayOptions(0b1_1111);
            super.SetChartTypes(1);
            super.SetCostTypes(0);

            super.RemapChartColumnIndex(0x04, 4);
            super.RemapChartColumnIndex(66, 76);
            super.RemapChartColumnIndex(67, 77);
            super.RemapChartColumnIndex(68, 78);
            super.RemapChartColumnIndex(69, 79);
            super.RemapChartColumnIndex(70, 80);
            super.RemapChartColumnIndex(71, 81);
            super.RemapChartColumnIndex(72, 82);
            super.RemapChartColumnIndex(90, 83);
            super.SetDetailListType(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two masks differ only in bit 0x100 (0x10F against 0x0F). refreshChartType calls this, so
     * the 0x1F set by init法人Setting or init資券Setting is replaced here.
     */
    public void openRangSlider(boolean openGuide) {
        if (openGuide) {
            super.SetDisplayOptions(0b1_0000_1111);
        } else {
            super.SetDisplayOptions(0b0_1111);
        }
    }

    /**
     * 依「圖表類型」及「成本線」checkbox狀態提供新的軸線、成本線圖表
     *
     * @param pref       設定儲存
     * @param viewKey    SharedPreferences's view key
     * @param tabList    圖表類型
     * @param subType    子圖類型
     * @param justDayK   是否為日K，false 時略過只適用日K的項目
     */
    public void refreshChartType(SharedPreferences pref, String viewKey, List<KLineCheckBox> tabList, int subType, boolean justDayK) {
        // Non-cost checked items OR their marboViewIndex into chartFlags, and cost-line items into
        // marboCostFlags. Items marked justDayK are skipped unless justDayK is true.
        int chartFlags = 0;
        int marboSubChartType = subType;
        int marboCostFlags = 0;

        for (KLineCheckBox item : tabList) {

            // For example, with justDayK false, a checked item whose own justDayK is true is
            // ignored, while a checked item without that mark is counted.
            if ((item.isChecked(pref, viewKey)) && (justDayK || !item.justDayK)) {
                if (!item.isCostLine) {
                    chartFlags |= item.marboViewIndex;

                    // 4112 is 0x1010, the value the other overload tests. With both index 1 and
                    // index 2 checked, the slot value becomes 0x1013.
                    if (subType == 4112) {
                        if (item.marboViewIndex == 1) {
                            marboSubChartType |= 1;
                        }
                        if (item.marboViewIndex == 2) {
                            marboSubChartType |= 2;
                        }
                    }
                } else {
                    marboCostFlags |= item.marboViewIndex;
                }
            }
        }

        // Applied after the loop, so a subType of 64 always ends as 0x40000.
        if (subType == 64) {
            marboSubChartType = 0x40000;
        }

        // 控制展開【延伸版面】滑條
        openRangSlider(subType == CT_GUID_SLIDER);

        super.SetChartTypes(chartFlags);
        super.SetCostTypes(marboCostFlags);
        int[] list;
        // The slider subtype sends an empty array, so no sub-chart slot is set.
        if (subType == CT_GUID_SLIDER) {
            // 【延伸版面】不設定子圖
            list = new int[0];
        } else {
            list = new int[]{marboSubChartType};
        }
        super.SetChartSlotTypes(list);

        // Renders once after all three setters, so the chart never draws a half-applied state.
        requestRender();
    }

    /**
     * 依「圖表類型」及「成本線」checkbox狀態提供新的軸線、成本線圖表
     * @param pref       設定儲存
     * @param viewKey    viewKey
     * @param subType    子圖類型
     * @param justDayK   是否為日K，false 時不顯示成本線、成交價量K及事件提示
     */
    public void refreshChartType(SharedPreferences pref, String viewKey, int subType, boolean justDayK) {
        // Same result as the list overload, but read straight from SharedPreferences keys named
        // viewKey_ plus a fixed suffix.
        int marboSubChartType = subType;
        int marboCostFlags = 0;
        int chartFlags = 0;

        if (subType == 64) {
            marboSubChartType = 0x40000;
        }

        // 軸線設定
        // 布林通道
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_boll"), false)) {
            chartFlags |= 0x4;
        }
        // 移動平均線
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_ma_short"), true)) {
            // Short moving average is the only flag that defaults to on when the key has never
            // been saved.
            chartFlags |= 0x1;
        }
        // 移動平均線(長)
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_ma_long"), false)) {
            chartFlags |= 0x2;
        }

        if (subType == 0x1010) {
            // Merges only the flags gathered so far; SAR is added afterwards, so 0x800000 never
            // enters the slot value. With the bands and short MA on, chartFlags is 0x5 and the
            // slot value becomes 0x1015.
            marboSubChartType |= chartFlags;
        }

        // SAR
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marbo_sar"), false)) {
            chartFlags |= 0x800000;
        }

        // 控制展開【延伸版面】滑條
        openRangSlider(pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_guide"), false));

        // The slot value is final at this point; nothing below changes it.
        int[] list = {marboSubChartType};

        // 成本線
        // 外資
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_cost_foreign"), false) && justDayK) {
            // This and the next four switches apply only when justDayK is true; on other periods
            // they stay off even if saved as on.
            marboCostFlags |= 0x1;
        }
        // 投信
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_cost_domestic"), false) && justDayK) {
            marboCostFlags |= 0x2;
        }
        // 主力
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"MARBOVIEW_COST_MAJOR"), false) && justDayK) {
            marboCostFlags |= 0x4;
        }
        // 融資
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_cost_other"), false) && justDayK) {
            marboCostFlags |= 0x10;
        }
        // 成交價量K
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_volume_k"), false) && justDayK) {
            chartFlags |= 0x20000;
        }
        // 事件提示
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marboview_events"), false) && justDayK) {
            chartFlags |= 0x20000000;
        }
        // 肯特納通道
        if (pref.getBoolean(String.format("%1$s_%2$s", viewKey,"marbo_ktn"), false)) {
            // The three bits total 0x1A0, and unlike the other cost lines they do not depend on
            // justDayK.
            marboCostFlags |= 0x20;
            marboCostFlags |= 0x80;
            marboCostFlags |= 0x100;
        }

        super.SetChartTypes(chartFlags);
        super.SetCostTypes(marboCostFlags);
        super.SetChartSlotTypes(list);

        // Renders once after chart, cost and slot types are all set.
        requestRender();

    }


    /**
     * 重設自動成本線圖表顏色
     */
    public void resetCostLineColor() {
        // Built with the light-background setting, which decides the palette the color getters
        // return.
        ModelResourceSetting setting = new ModelResourceSetting(ModelSetting.此App為淺色底);
        // Bold text follows the app-wide bold setting, at size 18.
        super.SetAutoBoldFont(ModelSetting.此App為全部粗體, 18);
        super.SetBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));

        // kline color
        super.SetChartColor(0, setting.color漲());
        // Indexes 0, 1 and 2 take the up, down and flat colors, set out of order.
        super.SetChartColor(2, setting.color平盤());
        super.SetChartColor(1, setting.color跌());
        super.SetChartColor(18, setting.color即時圖查價線());

        // ma color
        super.SetMAColor(0, setting.colorMA5());
        super.SetMAColor(1, setting.colorMA10());
        super.SetMAColor(2, setting.colorMA20());
        super.SetMAColor(3, setting.colorMA60());
        super.SetMAColor(4, setting.colorMA120());
        super.SetMAColor(5, setting.colorMA240());

        // boll color
        super.SetChartColor(17, setting.color布林背景());
        super.SetChartColor(5, setting.color布林());

        // Index 34 takes the down color and 35 the up color.
        super.SetChartColor(34, setting.color跌());
        super.SetChartColor(35, setting.color漲());

        // cost color
        super.SetCostColor(0, setting.color外資());
        super.SetCostColor(1, setting.color投信());
        super.SetCostColor(4, setting.color融資());
        // Cost slots 5 through 9 all take the same colorKTN value.
        super.SetCostColor(5, setting.colorKTN());
        super.SetCostColor(6, setting.colorKTN());
        super.SetCostColor(7, setting.colorKTN());
        super.SetCostColor(8, setting.colorKTN());
        super.SetCostColor(9, setting.colorKTN());

        super.SetCostFillColor(0, 5, 8, setting.colorKTN背景());

        // sub chart color
        super.SetChartColor(9, setting.colorK());
        super.SetChartColor(10, setting.colorD());
        super.SetChartColor(20, setting.colorJ());

        super.SetChartColor(6, setting.colorDIF());
        super.SetChartColor(7, setting.colorMACD());
        super.SetChartColor(8, setting.colorDIF_MACD());

        super.SetChartColor(27, setting.colorBIAS5());
        super.SetChartColor(28, setting.colorBIAS20());
        super.SetChartColor(24, setting.colorB5_B20());

        super.SetChartColor(11, setting.colorRSI5());
        super.SetChartColor(12, setting.colorRSI10());

        super.SetChartColor(14, setting.colorDIPlus());
        super.SetChartColor(15, setting.colorDISUB());
        super.SetChartColor(16, setting.colorADX());
        super.SetChartColor(13, setting.color自營避險());
        super.SetChartColor(25, setting.color平盤());

        super.SetChartColor(36, setting.color價量K());
        super.SetChartColor(29, setting.color超過80填色());
        super.SetChartColor(30, setting.color低於20填色());

        // Indexes 31 and 32 reuse the fill colors set for 29 and 30.
        super.SetChartColor(31, setting.color超過80填色());
        super.SetChartColor(32, setting.color低於20填色());

        // The drawing palette is reset last, from the same setting object.
        resetPaintColorSetting(setting);
    }

    /**
     * 重設畫筆線條顏色
     */
    public void resetPaintColorSetting(ModelResourceSetting setting) {
        // Palette slots 0 to 9 take 畫筆1 to 畫筆10, each index one less than the number in the name.
        super.SetEditImagePaletteColor(0, setting.color畫筆1());
        super.SetEditImagePaletteColor(1, setting.color畫筆2());
        super.SetEditImagePaletteColor(2, setting.color畫筆3());
        super.SetEditImagePaletteColor(3, setting.color畫筆4());
        super.SetEditImagePaletteColor(4, setting.color畫筆5());
        super.SetEditImagePaletteColor(5, setting.color畫筆6());
        super.SetEditImagePaletteColor(6, setting.color畫筆7());
        super.SetEditImagePaletteColor(7, setting.color畫筆8());
        super.SetEditImagePaletteColor(8, setting.color畫筆9());
        super.SetEditImagePaletteColor(9, setting.color畫筆10());
    }

    /**
     * 重設成本線對像
     */
    public void resetLineMapping() {
        // Also called by the constructor and by both K-line init methods, so the cross-line type
        // is set again each time.
        super.SetAutoCrossLineType(1);


        // title 連接圖表id
        super.RemapChartColumnIndex(0x0c, this.title.indexOf("保利加通道–頂部值(20,2)"));
        // indexOf returns the first matching position in title, or -1 if the label is absent, and
        // that value is passed on unchanged. Inserting or removing a title entry shifts every
        // later index and changes what each chart id reads.
        super.RemapChartColumnIndex(0x0d, this.title.indexOf("保利加通道–底部值(20,2)"));

        // 外資持股成本
        super.RemapChartColumnIndex(0x2e, this.title.indexOf("外資持股成本"));
        // 投信持股成本
        super.RemapChartColumnIndex(0x2f, this.title.indexOf("投信持股成本"));
        // Cost ids 0x2e, 0x2f and 0x32 are each linked to the title position of their cost label.
        super.RemapChartColumnIndex(0x32, this.title.indexOf("融資成本(推估)"));

        // The Keltner ids are not in label order: 0x33, 0x35 and 0x36 take the (10,1) and average
        // labels, while 0x34 and 0x37 take the (10,2) labels.
        super.RemapChartColumnIndex(0x33, this.title.indexOf("肯特納通道–頂部值(10,1)"));
        super.RemapChartColumnIndex(0x35, this.title.indexOf("肯特納通道–平均值(10)"));
        super.RemapChartColumnIndex(0x36, this.title.indexOf("肯特納通道–底部值(10,1)"));

        super.RemapChartColumnIndex(0x34, this.title.indexOf("肯特納通道–頂部值(10,2)"));
        super.RemapChartColumnIndex(0x37, this.title.indexOf("肯特納通道–底部值(10,2)"));

        // Links id 0x59 to the event-day column, the last entry in title.
        super.RemapChartColumnIndex(0x59, this.title.indexOf("事件日"));
    }

    public void resetSetting() {
        // Sets the aurora types to 0 and the band interval to zeros with empty strings.
        super.SetAuroraTypes(0);
        super.SetBandInterval(0, "", "", "", 0);
    }
}
