/*
 * Holds the ranking-list keys. The 排行共用 keys are shared by ranking lists, and the rest belong to
 * the 大盤指數排行 and 指數排行 screens.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 排行榜
 */
public @interface RankKey {
    String 排行共用_排名_文字色 = "排行共用_排名文字_c";
    String 排行共用_股名_文字色 = "排行共用_股名文字_c";
    String 排行共用_股號_文字色 = "排行共用_股號文字_c";
    String 排行共用_分隔線 = "排行共用_分隔線_c";
    String 大盤指數排行_背景色 = "大盤指數排行_背景色_c";
    String 大盤指數排行_功能切換TabBar設定_資源 = "大盤指數排行_功能切換TabBar設定_o";
    String 指數排行_列表標題_文字 = "指數排行_列表標題文字_c";
    String 指數排行_單量總量_文字 = "指數排行_單量總量文字_c";
}
