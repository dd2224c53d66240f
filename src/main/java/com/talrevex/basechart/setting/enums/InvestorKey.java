/*
 * Holds the 法人動向 screen's keys: three TabBar settings ending in _o and one text colour.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 法人動向
 */
public @interface InvestorKey {
    String 法人動向_天數TabBar設定_資源 = "法人動向_天數TabBar設定_o";
    String 法人動向_更新日期_文字 = "法人動向_更新日期文字_c";
    String 法人動向_買賣超TabBar設定_資源 = "法人動向_買賣超TabBar設定_o";
    String 法人動向_類型TabBar設定_資源 = "法人動向_類型TabBar設定_o";
}
