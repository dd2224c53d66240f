/*
 * Holds process-wide chart configuration in static fields and sets it up through init. The Context
 * overload wraps the context in a ResourceFactory and forwards to the three-argument init. That
 * init stores the flags, a StyleUtil and the factory, initializes ModelChartSetting, pushes colors
 * from a ModelResourceSetting into ChartResKey, and then runs a version check. Because every field
 * is static, a later init call overwrites what earlier callers saw.
 */
package com.talrevex.basechart.setting;

import android.content.Context;

import com.talrevex.basechart.setting.factory.ResourceFactory;
import com.talrevex.basechart.utils.GetVersionsMethod;
import com.talrevex.basechart.utils.StyleUtil;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;

public class ModelSetting {
    /**
     * Public and mutable, defaulting to true; init never changes it, so callers set it directly.
     */
    public static boolean MarboView成本線跟進公版顏色 = true;
    /**
     * Style and Factory stay null until init runs, so reading them earlier gives null.
     */
    public static StyleUtil Style;
    public static ResourceFactory Factory;
    public static boolean 此App為淺色底;
    public static boolean 此App為全部粗體;

    /**
     * Chains invoke() on a fresh GetVersionsMethod and calls checkVersion on the result; init runs
     * this as its last step.
     */
    private static void checkVersion() {
        new GetVersionsMethod().invoke()
                        .checkVersion();
    }

    public static void init(Context context, boolean is淺色底, boolean is全部粗體) {
        ModelSetting.init(is淺色底,is全部粗體,new ResourceFactory(context));
    }

    /**
     * Reads the static 此App為淺色底, so it must run after init assigns that field; otherwise it would
     * build the palette from the previous value or the default false.
     */
    private static void initChartSetting() {
        ModelResourceSetting resourceSetting = new ModelResourceSetting(此App為淺色底);

        ChartResKey.setter("color\u8dcc", resourceSetting.color跌());
        ChartResKey.setter("color\u6f32", resourceSetting.color漲());
        ChartResKey.setter("color\u5e73\u76e4", resourceSetting.color平盤());
        ChartResKey.setter("color\u5373\u6642\u5716\u67e5\u50f9\u7dda", resourceSetting.color即時圖查價線());
        ChartResKey.setter("color\u5c0f\u5831\u50f9\u958b\u76e4\u7dda", resourceSetting.color小報價開盤線());
        ChartResKey.setter("color\u5373\u6642\u91cfbar", resourceSetting.color即時量bar());
        ChartResKey.setter("color\u5373\u6642\u5747\u7dda\u8272", resourceSetting.color即時均線色());
        ChartResKey.setter("color\u5373\u6642\u6700\u9ad8\u50f9\u80cc\u666f", resourceSetting.color即時最高價背景());
        ChartResKey.setter("color\u5373\u6642\u6700\u9ad8\u6700\u4f4e\u50f9\u6587\u5b57", ModelResourceSetting.color即時最高最低價文字());
        ChartResKey.setter("color\u5373\u6642\u6700\u4f4e\u50f9\u80cc\u666f", resourceSetting.color即時最低價背景());
        ChartResKey.setter("color\u4e94\u6a94\u5206\u9694\u7dda", resourceSetting.color五檔分隔線());
        ChartResKey.setter("color\u5373\u6642\u53c3\u8003\u50f9\u80cc\u666f", resourceSetting.color即時參考價背景());
        ChartResKey.setter("color\u5373\u6642\u53c3\u8003\u50f9\u6587\u5b57", resourceSetting.color即時參考價文字());
        ChartResKey.setter("color\u5c0f\u5831\u50f9\u53c3\u8003\u50f9", resourceSetting.color小報價參考價());
        ChartResKey.setter("color\u5373\u6642\u5716\u4e2d\u7dda", resourceSetting.color即時圖中線());
        ChartResKey.setter("color\u5373\u6642\u5716\u6642\u9593\u8272", resourceSetting.color即時圖時間色());
        ChartResKey.setter("color\u7dda\u5716\u6587\u5b57\u8272", resourceSetting.color線圖文字色());
        ChartResKey.setter("color\u5373\u6642\u5716\u7dda\u6846", resourceSetting.color即時圖線框());
        ChartResKey.setter("color\u5167\u5916\u76e4\u7070", resourceSetting.color內外盤灰());
    }

    public static void init(boolean is淺色底, boolean is全部粗體,ResourceFactory factory) {
        ModelSetting.此App為淺色底 = is淺色底;
        ModelSetting.此App為全部粗體 = is全部粗體;
        ModelSetting.Style = new StyleUtil(is全部粗體);
        ModelSetting.Factory = factory;

        // Runs before initChartSetting, so the ChartResKey values written next come after
        // ModelChartSetting's own setup.
        ModelChartSetting.init(is淺色底, is全部粗體);
        initChartSetting();

        checkVersion();
    }
}
