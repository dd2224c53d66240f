/*
 * Plain mutable holder of tab bar layout and color options, with public fields and defaults.
 */
package com.talrevex.basechart.setting;

import androidx.annotation.ColorInt;

public class TabBarSetting {
    public int 項目分隔線上下間距 = 0, 四邊圓角角度 = 0;
    public int 左右兩邊margin = 0, TabBar與其他物件左右兩邊margin = 0;
    @ColorInt public int 單一背景色 = 0, 選取背景色 = 0, 未選取背景色 = 0;
    @ColorInt public int 選取文字色 = 0, 未選取文字色 = 0;
    @ColorInt public int 項目分隔線色 = 0, 底線色 = 0;
    @ColorInt public int 邊框顏色 = 0, 未選取邊框顏色 = 0, 邊框粗度 = 0;
    public boolean 底線寬度等同文字寬度 = false, 寬度是否長滿畫面 = true;
    public boolean 各項目四個角都圓角 = false;
}
