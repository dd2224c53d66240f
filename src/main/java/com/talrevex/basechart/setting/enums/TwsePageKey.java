/*
 * Holds string constants for the 大盤指數頁 price-volume section; each value ends in a suffix matching
 * its comment's kind: _c for colour codes, _m for images, _o for TabBar settings. Constants in an
 * annotation type are implicitly public static final.
 */
package com.talrevex.basechart.setting.enums;

public @interface TwsePageKey {
    /** 大盤指數頁-價量-列表標題-背景 色碼 */
    String 大盤指數頁_價量列表標題_背景 = "大盤指數頁_價量列表標題背景_c";
    /** 大盤指數頁-價量-列表標題-文字 色碼 */
    String 大盤指數頁_價量列表標題_文字 = "大盤指數頁_價量列表標題文字_c";
    /** 大盤指數頁-價量-列表內容-文字 色碼 */
    String 大盤指數頁_價量列表內容_文字 = "大盤指數頁_價量列表內容文字_c";
    /** 大盤指數頁-價量-技術成本線-未選取 圖片 */
    String 大盤指數頁_技術成本線未選取_圖片 = "大盤指數頁_技術成本線未選取_m";
    /** 大盤指數頁-價量-技術成本線-選取 圖片 */
    String 大盤指數頁_技術成本線選取_圖片 = "大盤指數頁_技術成本線選取_m";
    /** 大盤指數頁-價量-價量技術TabBar設定 */
    String 大盤指數頁_價量技術TabBar設定_資源 = "大盤指數頁_價量技術TabBar設定_o";
    /** 大盤指數頁-價量-分K-TabBar設定 */
    String 大盤指數頁_分KTabBar設定_資源 = "大盤指數頁_分KTabBar設定_o";
    /** 大盤指數頁-價量-分日週月-TabBar設定 */
    String 大盤指數頁_分日週月TabBar設定_資源 = "大盤指數頁_分日週月TabBar設定_o";
    /** 大盤指數頁-價量-成本線TabBar設定 */
    String 大盤指數頁_成本線TabBar設定_資源 = "大盤指數頁_成本線TabBar設定_o";
    /** 大盤指數頁-價量-附圖TabBar設定 */
    String 大盤指數頁_附圖TabBar設定_資源 = "大盤指數頁_附圖TabBar設定_o";
}
