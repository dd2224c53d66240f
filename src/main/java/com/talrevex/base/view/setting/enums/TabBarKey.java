/*
 * String keys for the tab bar's item lists, maximum counts, text styling and background.
 */
package com.talrevex.base.view.setting.enums;

public @interface TabBarKey {
    String 功能列_未訂閱_物件列表 = "功能列未訂閱物件列表_o";
    String 功能列_未訂閱_最大個數 = "功能列未訂閱最大個數_i";
    String 功能列_未選取_文字 = "功能列未選取_c";
    String 功能列_已訂閱_物件列表 = "功能列已訂閱物件列表_o";
    String 功能列_已訂閱_最大個數 = "功能列已訂閱最大個數_i";
    String 功能列_已選取_文字 = "功能列已選取_c";
    /**
     * Only this value here ends in two suffixes, _m_d.
     */
    String 功能列_背景_資源 = "功能列背景_m_d";
    String 功能列_文字是否粗體 = "功能列文字是否粗體_b";
}
