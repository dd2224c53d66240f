/*
 * Holds the setting keys shared across screens. Blank lines split them into groups: sort headers
 * and stock status tag images, common list cells and the empty-state image, the title bar with its
 * switch buttons, and multi-select titles.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 共用
 */
public @interface PageKey {
    String 內容_背景色 = "內容背景色_c";
    String 通用_排序項目_背景 = "通用_排序項目背景_c";
    /**
     * This value drops the 通用 prefix that the constant name carries, as do the values below it,
     * while 通用_排序項目_背景 above keeps it.
     */
    String 通用_排序項目_文字 = "排序項目文字_c";
    String 通用_排序項目上箭頭選取_圖片 = "排序項目上箭頭選取_m";
    String 通用_排序項目上箭頭未選取_圖片 = "排序項目上箭頭未選取_m";
    String 通用_排序項目下箭頭選取_圖片 = "排序項目下箭頭選取_m";
    String 通用_排序項目下箭頭未選取_圖片 = "排序項目下箭頭未選取_m";
    /**
     * Tag image values end in 標籤_m, a word that is absent from the constant names.
     */
    String 通用_集合競價_圖片 = "集合競價標籤_m";
    String 通用_注意股票_圖片 = "注意股票標籤_m";
    String 通用_期貨_圖片 = "期貨標籤_m";
    String 通用_禁沖_圖片 = "禁沖標籤_m";
    String 通用_禁賣_圖片 = "禁賣標籤_m";
    String 通用_處置股票_圖片 = "處置股票標籤_m";
    String 通用_暫停交易_圖片 = "暫停交易標籤_m";
    String 通用_除權息_圖片 = "除權息標籤_m";
    String 通用_全額交割_圖片 = "全額交割標籤_m";
    String 通用_櫃買_圖片 = "櫃買標籤_m";

    String 通用_Cell_背景色 = "共用Cell背景色_c";
    String 通用_Cell產業_文字 = "共用Cell產業_c";
    String 通用_Cell股名_文字 = "共用Cell股名文字_c";
    String 通用_Cell股號_文字 = "共用Cell股號文字_c";
    String 通用_Cell買賣超_文字 = "共用Cell買賣超_c";
    String 無資料_圖片 = "無資料_m";

    /**
     * Unlike every other key here, this value carries three suffix letters, _m_d_c, rather than
     * one.
     */
    String 標題_背景 = "標題背景_m_d_c";
    String 標題_返回_圖片 = "標題返回_m";
    String 標題_上一檔_圖片 = "標題上一檔_m";
    String 標題_下一檔_圖片 = "標題下一檔_m";
    String 標題_按鈕鎖頭_圖片 = "標題按鈕鎖頭_m";
    String 標題_按鈕_文字 = "標題按鈕文字_c";
    String 標題_按鈕_背景 = "標題按鈕背景_d";
    String 標題_文字 = "標題文字_c";
    String 標題Switch按鈕左未選取_背景 = "標題Switch按鈕左未選取_d";
    String 標題Switch按鈕左選取_背景 = "標題Switch按鈕左選取_d";
    String 標題Switch按鈕選左_圖片 = "標題Switch按鈕選左_m";
    String 標題Switch按鈕右未選取_背景 = "標題Switch按鈕右未選取_d";
    String 標題Switch按鈕右選取_背景 = "標題Switch按鈕右選取_d";
    String 標題Switch按鈕選右_圖片 = "標題Switch按鈕選右_m";
    String 標題Switch按鈕未選取_文字 = "標題Switch按鈕未選取_c";
    String 標題Switch按鈕選取_文字 = "標題Switch按鈕選取_c";

    String 多選標題未選取_文字 = "多選題按鈕未選取_c";
    String 多選標題選取_文字 = "多選標題按鈕選取_c";
    String 多選標題_TabBar設定 = "多選標題TabBar設定_o";
}
