/*
 * String keys for the stock search header, search box, results and query history list.
 */
package com.talrevex.base.view.setting.enums;

public @interface SearchStockKey {
    String 查詢個股_Header_文字 = "查詢個股Header文字_c";
    String 查詢個股_Header_背景色 = "查詢個股Header背景_c";
    String 查詢個股_搜尋框_文字 = "查詢個股搜尋框文字_c";
    String 查詢個股_搜尋框_背景 = "查詢個股搜尋框_d";
    String 查詢個股_搜尋放大鏡_圖片 = "查詢個股搜尋放大鏡_m";
    String 查詢個股_搜尋結果_背景 = "查詢個股搜尋結果背景_d";
    /**
     * The tapped-result background ends in _c, while the plain result background above it ends in
     * _d.
     */
    String 查詢個股_搜尋結果點選_背景 = "查詢個股搜尋結果點選背景_c";
    String 查詢個股_查詢記錄列表_文字 = "查詢個股查詢記錄列表文字_c";
    String 查詢個股_查詢記錄列表_分隔線 = "查詢個股查詢記錄列表分隔線_d";
    String 查詢個股_新增個股_圖示 = "查詢個股查新增個股_m";
    String 查詢個股_清空_文字 = "查詢個股清空文字_c";
}
