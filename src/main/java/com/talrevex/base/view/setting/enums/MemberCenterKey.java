package com.talrevex.base.view.setting.enums;

/**
 * String keys for the member center's function list, plan, purchase records and coin amounts, held
 * as constants in an annotation type. Values repeat the 會員中心 prefix without the name's
 * underscores.
 */
public @interface MemberCenterKey {
    String 會員中心_功能列表未選取_文字 = "會員中心功能列表未選取文字_c";
    String 會員中心_功能列表選取_背景 = "會員中心功能列表選取背景_d";
    String 會員中心_功能列表選取_文字 = "會員中心功能列表選取文字_c";
    String 會員中心_功能列表項目 = "會員中心功能列表項目_o";
    String 會員中心_功能列表_背景 = "會員中心功能列表背景_d";
    String 會員中心_功能列表_分隔線 = "會員中心功能列表分隔線_d";
    String 會員中心_到期日_文字 = "會員中心到期日_c";
    String 會員中心_列表項目_分隔線 = "會員中心列表項目分隔線_d";
    String 會員中心_分隔線 = "會員中心分隔線_d";
    String 會員中心_內容_文字 = "會員中心內容_c";
    String 會員中心_帳號_文字 = "會員中心帳號_c";
    String 會員中心_方案_文字 = "會員中心方案_c";
    /**
     * 會員中心方案_c and 會員中心方案_d share one stem, so only the final suffix keeps the plan text and plan
     * background keys apart.
     */
    String 會員中心_方案_背景 = "會員中心方案_d";
    String 會員中心_購買價格_文字 = "會員中心購買價格_c";
    String 會員中心_購買方式_文字 = "會員中心購買方式_c";
    String 會員中心_購買方式_背景 = "會員中心購買方式_d";
    String 會員中心_購買方案_文字 = "會員中心購買方案_c";
    String 會員中心_購買時間_文字 = "會員中心購買時間_c";
    String 會員中心_購買狀態_文字 = "會員中心購買狀態_c";
    String 會員中心_金幣_圖片 = "會員中心金幣_m";
    /**
     * These two keys end in _s, unlike the coin price and time keys below, which end in _c.
     */
    String 會員中心_金幣單位_色碼 = "會員中心金幣單位_s";
    String 會員中心_金幣數值_色碼 = "會員中心金幣數值_s";
    String 會員中心_金幣價格_文字 = "會員中心金幣價格_c";
    String 會員中心_金幣時間_文字 = "會員中心金幣時間_c";
}
