/*
 * Holds the four string setting keys of the 產業多空 screen as constants.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 產業多空
 */
public @interface IndustryKey {
    String 產業多空_多空TabBar設定_資源 = "產業多空_多空TabBar設定_o";
    String 產業多空_比例_文字 = "產業多空_比例文字_c";
    String 產業多空_分隔線 = "產業多空_分隔線_c";
    String 產業多空_產業名稱_文字 = "產業多空_產業名稱文字_c";
}
