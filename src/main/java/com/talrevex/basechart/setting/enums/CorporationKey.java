/*
 * Holds the 法人佈局 screen's setting keys. Only the TabBar key ends in _o; every other key ends in
 * _c.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 法人佈局
 */
public @interface CorporationKey {
    String 法人佈局_Cell下方資料_背景 = "法人佈局_Cell下方資料背景_c";
    String 法人佈局_Cell下方資料標題_文字 = "法人佈局_Cell下方資料標題文字_c";
    String 法人佈局_內容_背景 = "法人佈局_內容背景_c";
    String 法人佈局_功能切換TabBar設定_資源 = "法人佈局_功能切換TabBar設定_o";
    String 法人佈局_標題_文字 = "法人佈局_標題文字_c";
    String 法人佈局_標題_背景 = "法人佈局_標題背景_c";
}
