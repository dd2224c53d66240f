/*
 * String keys for the purchase item buttons, the coupon code screen and the purchase logo, held as
 * annotation constants.
 */
package com.talrevex.base.view.setting.enums;

public @interface PurchaseKey {
    String 購買項目_購買課程_背景 = "購買項目購買課程背景_d";
    String 購買項目_購買課程_文字 = "購買項目購買課程_c";
    String 購買項目_購買金幣_背景 = "購買項目購買金幣背景_d";
    String 購買項目_購買金幣_文字 = "購買項目購買金幣_c";
    /**
     * These two keys carry the prefix 使用優惠碼 rather than 購買項目, in both their names and their
     * values.
     */
    String 使用優惠碼_內容_文字 = "使用優惠碼內容_c";
    String 使用優惠碼_小標題_文字 = "使用優惠碼小標題_c";
    String 購買項目_使用優惠代碼_文字 = "購買項目使用優惠代碼_c";
    String 購買項目_使用優惠代碼_背景 = "購買項目使用優惠代碼背景_d";
    String 購買項目_訂閱方案_文字 = "購買項目訂閱方案_c";
    String 購買項目_訂閱方案_背景 = "購買項目訂閱方案背景_d";
    String 購買項目_Logo_圖片 = "購買項目Logo_m";
}
