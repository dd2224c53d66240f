package com.talrevex.basechart.setting.enums;

/**
 * Constant-only annotation type. Each value, not the constant name, is the key text, and the two
 * split words differently.
 */
public @interface TwseCashFlowKey {
    /** 大盤資金淨流-分隔線 色碼 */
    String 大盤資金淨流_分隔線 = "大盤資金淨流_分隔線_c";
    /**
     * The name splits 標題_文字 but the value joins them as 標題文字, so match the value exactly when
     * adding keys.
     */
    String 大盤資金淨流_標題_文字 = "大盤資金淨流_標題文字_c";
    /** 大盤資金淨流-標題-日期 色碼 */
    String 大盤資金淨流_日期_文字 = "大盤資金淨流_日期文字_c";
    /** 大盤資金淨流-更新-文字 色碼 */
    String 大盤資金淨流_更新_文字 = "大盤資金淨流_更新文字_c";
    /** 大盤資金淨流-數值 色碼 */
    String 大盤資金淨流_數值_文字 = "大盤資金淨流_數值文字_c";
    /** 大盤資金淨流-付費解鎖-背景 色碼 */
    String 大盤資金淨流_付費解鎖_背景 = "大盤資金淨流_付費解鎖背景_c";
    /** 大盤資金淨流-付費解鎖按鈕-文字 色碼 */
    String 大盤資金淨流_付費解鎖按鈕_文字 = "大盤資金淨流_付費解鎖按鈕文字_c";
    /** 大盤資金淨流-付費解鎖按鈕-背景 色碼 */
    String 大盤資金淨流_付費解鎖按鈕_背景 = "大盤資金淨流_付費解鎖按鈕背景_c";
    /** 大盤資金淨流-看更多-圖片 */
    String 大盤資金淨流_看更多_圖片 = "大盤資金淨流_看更多_m";
    /** 大盤資金淨流-看更多-上鎖 圖片 */
    String 大盤資金淨流_看更多上鎖_圖片 = "大盤資金淨流_看更多上鎖_m";
    /** 大盤資金淨流-鎖頭-圖片 */
    String 大盤資金淨流_鎖頭_圖片 = "大盤資金淨流_鎖頭_m";
}
