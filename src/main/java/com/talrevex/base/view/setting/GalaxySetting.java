package com.talrevex.base.view.setting;

import com.talrevex.basechart.utils.StyleUtil;

/**
 * Global configuration of the member and shell screens, held in static fields like
 * ModelSetting's for the chart views. init must run before they are read, and a later init call
 * replaces every value.
 */
public class GalaxySetting {
    public static StyleUtil Style;
    public static ResourceFactory Factory;
    public static boolean 此App為淺色底;
    public static boolean 此App為全部粗體;

    public static void init(boolean is淺色底, boolean is全部粗體, ResourceFactory factory) {
        GalaxySetting.此App為淺色底 = is淺色底;
        GalaxySetting.此App為全部粗體 = is全部粗體;
        GalaxySetting.Style = new StyleUtil(is全部粗體);
        GalaxySetting.Factory = factory;
    }
}
