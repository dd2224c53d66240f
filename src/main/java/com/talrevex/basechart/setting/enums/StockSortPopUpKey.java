package com.talrevex.basechart.setting.enums;

/**
 * Holds only String constants, which are implicitly public static final in an annotation type.
 */
public @interface StockSortPopUpKey {
    /** 個股排序-分隔線 色碼 */
    String 個股排序_分隔線 = "個股排序_分隔線_c";
    /** 個股排序-項目-背景 色碼 */
    String 個股排序_項目_背景 = "個股排序_項目背景_d";
    /** 個股排序-項目-文字 色碼 */
    String 個股排序_項目_文字 = "個股排序_項目文字_c";
}
