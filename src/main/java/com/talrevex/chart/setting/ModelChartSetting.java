package com.talrevex.chart.setting;

import android.content.Context;
import android.graphics.Color;

import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.chart.setting.enums.ResType;
import com.talrevex.chart.utils.StyleUtil;

/**
 * Settings of the chart views. init stores the theme flags and the text style once for the
 * process; an instance resolves the values ChartResKey hands out. ModelSetting.init fills
 * ChartResKey's theme colors with decimal color values, while keys never set keep their own name,
 * which is then looked up as a resource of that name.
 */
public class ModelChartSetting {
    public static boolean 此App為淺色底;
    public static boolean 此App為全部粗體;
    public static StyleUtil Style = new StyleUtil(false);

    private final Context mContext;

    public ModelChartSetting(Context context) {
        mContext = context;
    }

    public static void init(boolean is淺色底, boolean is全部粗體) {
        ModelChartSetting.此App為淺色底 = is淺色底;
        ModelChartSetting.此App為全部粗體 = is全部粗體;
        ModelChartSetting.Style = new StyleUtil(is全部粗體);
    }

    /**
     * For "color" a decimal value such as "-65536" is returned as that Integer, a code such as
     * "#FF0000" as its color, and any other value as the color resource of that name (0 when
     * there is none). "array" gives a String[],
     * "string" a String, and "drawable" or "mipmap" the resource id as an Integer. Other types
     * give null.
     */
    public Object getResource(String value, String type) {
        switch (type) {
            case ResType.color:
                if (value.startsWith("#")) {
                    return Color.parseColor(value);
                }
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return ResourceProvider.getColor(value, mContext);
                }
            case ResType.array:
                return ResourceProvider.getStringArray(value, mContext);
            case ResType.string:
                return ResourceProvider.getString(value, mContext);
            case ResType.drawable:
                return ResourceProvider.getDrawable(value, mContext);
            case ResType.mipmap:
                return ResourceProvider.getMipmap(value, mContext);
            default:
                return null;
        }
    }
}
