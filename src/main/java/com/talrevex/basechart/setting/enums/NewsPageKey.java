/*
 * Holds the news screen's string setting keys. The avatar image key ends in _m, and the rest end
 * in _c.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 新聞
 */
public @interface NewsPageKey {
    String 新聞_來源_文字 = "新聞_來源文字_c";
    String 新聞_內容_文字 = "新聞_內容文字_c";
    String 新聞_內容_背景色 = "新聞_內容背景色_c";
    String 新聞_時間_文字 = "新聞_時間文字_c";
    String 新聞_詳讀原文_文字 = "新聞_詳讀原文文字_c";
    String 新聞_頭像_圖片 = "新聞_頭像_m";
}
