/*
 * Holds string setting keys for two screens, 分點戰報 and 分點查詢, as constants on an element-less
 * annotation type. Each value is built from its constant's name and ends in a one-letter suffix
 * that follows the kind of setting. Here, text colours, colours and divider lines end in _c,
 * images in _m, backgrounds named 背景 in _d, and TabBar settings in _o.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 分點戰報
 */
public @interface ChipPointKey {
    String 分點戰報_個股價格_文字 = "分點戰報_個股價格文字_c";
    String 分點戰報_個股列表_背景色 = "分點戰報_個股列表背景色_c";
    String 分點戰報_個股股名_文字 = "分點戰報_個股股名文字_c";
    String 分點戰報_個股股號_文字 = "分點戰報_個股股號文字_c";
    String 分點戰報_個股量_文字 = "分點戰報_個股量文字_c";
    String 分點戰報_列表_分隔線 = "分點戰報_列表分隔線_c";
    /**
     * Item and box backgrounds such as this one end in _d, while area colours named 背景色, like the
     * next key, end in _c.
     */
    String 分點戰報_券商Grid_項目背景 = "分點戰報_券商Grid項目背景_d";
    String 分點戰報_券商Grid區域_背景色 = "分點戰報_券商Grid區域背景色_c";
    String 分點戰報_券商Grid_項目文字 = "分點戰報_券商Grid項目文字_c";
    String 分點戰報_券商選擇區域_背景色 = "分點戰報_券商選擇區域背景色_c";
    String 分點戰報_券商選擇框_文字 = "分點戰報_券商選擇框文字_c";
    String 分點戰報_券商選擇框_背景 = "分點戰報_券商選擇框背景_d";
    String 分點戰報_券商選擇框下拉_圖片 = "分點戰報_券商選擇框下拉_m";
    String 分點戰報_功能TabBar設定_資源 = "分點戰報_功能TabBar設定_o";
    String 分點戰報_天數TabBar設定_資源 = "分點戰報_天數TabBar設定_o";
    String 分點戰報_展開_圖片 = "分點戰報_展開_m";
    String 分點戰報_期貨_圖片 = "分點戰報_期貨_m";
    String 分點戰報_收合_圖片 = "分點戰報_收合_m";
    String 分點戰報_櫃買_圖片 = "分點戰報_櫃買_m";
    String 分點戰報_搜尋結果券商_文字 = "分點戰報_搜尋結果券商文字_c";
    String 分點戰報_搜尋結果券商_背景色 = "分點戰報_搜尋結果券商背景色_c";
    String 分點戰報_產業別_文字 = "分點戰報_產業別文字_c";
    String 分點戰報_說明_圖片 = "分點戰報_說明_m";


    //===================================分點查詢=====================================
    String 分點查詢_副標題_文字 = "分點查詢_副標題文字_c";
    String 分點查詢_副標題_背景色 = "分點查詢_副標題背景色_c";
    String 分點查詢_列表_文字 = "分點查詢_列表文字_c";
    String 分點查詢_放大鏡_圖片 = "分點查詢_放大鏡_m";
    String 分點查詢_查詢歷史_文字 = "分點查詢_查詢歷史文字_c";
    String 分點查詢_查詢結果_文字 = "分點查詢_查詢結果文字_c";
    String 分點查詢_查詢結果_背景色 = "分點查詢_查詢結果背景色_c";
    String 分點查詢_查詢結果_分隔線 = "分點查詢_查詢結果分隔線_c";
    String 分點查詢_確認按鈕_文字 = "分點查詢_確認按鈕文字_c";
    String 分點查詢_確認按鈕_背景 = "分點查詢_確認按鈕背景_d";
    String 分點查詢_輸入框_文字 = "分點查詢_輸入框文字_c";
    String 分點查詢_輸入框_背景 = "分點查詢_輸入框背景_d";
    /**
     * This value drops the trailing 文字 instead of folding it into the name, so it reads 輸入框提示_c.
     */
    String 分點查詢_輸入框提示_文字 = "分點查詢_輸入框提示_c";
}
