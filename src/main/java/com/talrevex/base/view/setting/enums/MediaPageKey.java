/*
 * String keys for the 情報 screen's icons, article cards, video items, category tabs and article
 * search, kept as constants in an annotation type. Each value ends in a short suffix after its
 * last underscore, and keys that share a stem are told apart only by that suffix.
 */
package com.talrevex.base.view.setting.enums;

public @interface MediaPageKey {
    String 情報_關閉_圖片 = "情報關閉_m";
    String 情報_頭像_圖片 = "情報頭像_m";
    String 情報_新增文章_圖示 = "情報新增文章_m";
    String 情報_列表新音檔_圖片 = "情報列表新音檔_m";
    String 情報_音檔_圖片 = "情報音檔_m";
    String 情報_影片播放_圖片 = "情報影片播放_m";
    String 情報_無列表資料_圖片 = "情報無列表資料_m";
    String 情報_播放速率按鈕_文字 = "情報播放速率按鈕_c";
    String 情報_播放速率按鈕_背景 = "情報播放速率按鈕_d";
    String 情報_分類項目_背景 = "情報分類項目背景_d";
    String 情報_分類項目選取_文字 = "情報分類項目選取文字_c";
    String 情報_分類項目選取_背景 = "情報分類項目選取背景_d";
    String 情報_分類項目未選取_文字 = "情報分類項目未選取文字_c";
    String 情報_分類項目未選取_背景 = "情報分類項目未選取背景_d";
    String 情報_分類項目_分隔線 = "情報分類項目分隔線_d";
    /**
     * This name has no suffix part, yet its value, like every other value here, ends in one after
     * an underscore (_b).
     */
    String 情報_分類項目是否顯示底線 = "情報分類項目底線_b";
    /**
     * Unlike most values in this type, this value and the one below keep an underscore after 情報,
     * so they must be written exactly as shown.
     */
    String 情報_搜尋文章搜尋按鈕_圖片 = "情報_搜尋文章搜尋按鈕圖片_m";
    String 情報_搜尋文章搜尋按鈕_背景 = "情報_搜尋文章搜尋按鈕背景_d";
    String 情報_搜尋文章放大鏡_圖示 = "情報搜尋文章放大鏡_m";
    String 情報_搜尋文章輸入關鍵字_文字 = "情報搜尋文章輸入關鍵字文字_c";
    String 情報_搜尋文章輸入關鍵字_背景 = "情報搜尋文章輸入關鍵字背景_d";
    String 情報_搜尋文章輸入關鍵字提示_文字 = "情報搜尋文章輸入關鍵字提示文字_c";
    String 情報_搜尋文章返回_圖示 = "情報搜尋文章返回_m";
    String 情報_文章_背景 = "情報文章背景_d";
    String 情報_文章時間_文字 = "情報文章時間_c";
    String 情報_文章標籤列表_文字 = "情報文章標籤列表_c";
    String 情報_文章標籤列表_背景 = "情報文章標籤列表背景_d";
    String 情報_文章標題_文字 = "情報文章標題_c";
    /**
     * The title has two background keys, 情報文章標題背景色_c and 情報文章標題背景_d, which differ in both stem and
     * suffix.
     */
    String 情報_文章標題_背景色 = "情報文章標題背景色_c";
    String 情報_文章標題_背景 = "情報文章標題背景_d";
    String 情報_文章上鎖_文字 = "情報文章上鎖文字_c";
    String 情報_文章上鎖_背景 = "情報文章上鎖背景_d";
    String 情報_文章鎖頭_圖片 = "情報文章鎖頭_m";
    String 情報_文章內容_文字 = "情報文章內容_c";
    String 情報_文章內容_背景 = "情報文章內容背景_d";
    String 情報_文章內容展開_圖示 = "情報文章內容展開_m";
    String 情報_文章內容收合_圖示 = "情報文章內容收合_m";
    String 情報_文章展開收合_文字 = "情報文章展開收合文字_c";
    String 情報_文章個股列表_文字 = "情報文章個股列表文字_c";
    /**
     * The value holds 個股列表頓號文字 while the name reads 個股頓號, so changing the name leaves the key
     * unchanged.
     */
    String 情報_文章個股頓號_文字 = "情報文章個股列表頓號文字_c";
    String 情報_影片鎖頭_圖片 = "情報影片鎖頭_m";
    String 情報_影片縮圖_圖片 = "情報影片縮圖_m";
    String 情報_影片標題_文字 = "情報影片標題_c";
    String 情報_影片時間_文字 = "情報影片時間_c";
    String 情報_影片解鎖按鈕_文字 = "情報影片解鎖按鈕_c";
    /**
     * The value drops the 色 found in the name and ends in _c, the same suffix as the button text
     * key above it.
     */
    String 情報_影片解鎖按鈕_背景色 = "情報影片解鎖按鈕背景_c";
}
