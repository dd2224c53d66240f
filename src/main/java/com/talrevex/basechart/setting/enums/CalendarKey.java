/*
 * Holds the setting keys for the market-calendar screen as compile-time String constants on an
 * annotation type that declares no elements.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 大盤行事曆
 */
public @interface CalendarKey {
    String 大盤行事曆_EPS本益比_文字 = "大盤行事曆_EPS本益比文字_c";
    String 大盤行事曆_事件TabBar設定_資源 = "大盤行事曆_事件TabBar設定_o";
    String 大盤行事曆_無資料_圖片 = "大盤行事曆_無資料_m";
    String 大盤行事曆_分隔線 = "大盤行事曆_分隔線_c";
    String 大盤行事曆_股號股名_文字 = "大盤行事曆_股號股名文字_c";
    String 大盤行事曆_產業名稱_文字 = "大盤行事曆_產業名稱文字_c";
    String 大盤行事曆_產業鎖頭_圖片 = "大盤行事曆_產業鎖頭_m";
    String 大盤行事曆_張數_文字 = "大盤行事曆_張數_c";
    String 大盤行事曆_日期TabBar設定_資源 = "大盤行事曆_日期TabBar設定_o";
    String 大盤行事曆_日期鎖頭_圖片 = "大盤行事曆_日期鎖頭_m";
}
