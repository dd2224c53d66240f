/*
 * Holds the setting keys for generic pop-ups, including the text and background of a second
 * button. It also holds the title and item text keys for the 使用說明 pop-up.
 */
package com.talrevex.basechart.setting.enums;

/**
 * PopUp
 */
public @interface PopUpKey {
    String PopUp_背景色 = "PopUp_背景色_c";
    String PopUp_關閉_圖片 = "PopUp_關閉_m";
    String PopUp_標題_文字 = "PopUp_標題文字_c";
    String PopUp_內容_文字 = "PopUp_內容文字_c";
    String PopUp_輸入框_文字 = "PopUp_輸入框文字_c";
    String PopUp_輸入框_背景 = "PopUp_輸入框背景_d";
    String PopUp_按鈕_文字 = "PopUp_按鈕文字_c";
    String PopUp_按鈕_背景 = "PopUp_按鈕背景_d";
    String PopUp_按鈕2_文字 = "PopUp_按鈕2文字_c";
    String PopUp_按鈕2_背景 = "PopUp_按鈕2背景_d";
    String 使用說明PopUp_標題_文字 = "使用說明PopUp_標題文字_c";
    String 使用說明PopUp_項目標題_文字 = "使用說明PopUp_項目標題文字_c";
    String 使用說明PopUp_項目內容_文字 = "使用說明PopUp_項目內容文字_c";
}
