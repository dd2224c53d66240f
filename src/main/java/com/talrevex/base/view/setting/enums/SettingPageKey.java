/*
 * String keys for the settings list, push alert, data source and fan page image.
 */
package com.talrevex.base.view.setting.enums;

public @interface SettingPageKey {
    String 設定_下一頁_圖片 = "設定下一頁_m";
    String 設定_列表項目_文字 = "設定列表項目_c";
    String 設定_列表項目_分隔線 = "設定列表項目分隔線_d";
    String 設定_推播警示_文字 = "設定推播警示_c";
    /**
     * Both data-source keys share the stem 設定資料來源 and differ only in suffix, _s versus _c.
     */
    String 設定_資料來源 = "設定資料來源_s";
    String 設定_資料來源_文字 = "設定資料來源_c";
    String 設定_粉絲團_圖片 = "設定粉絲團_m";
}
