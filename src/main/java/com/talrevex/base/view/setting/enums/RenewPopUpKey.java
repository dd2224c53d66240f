/*
 * String keys for the renewal pop-up; the three button values keep underscores, as in
 * 續訂PopUp_按鈕1內容_c.
 */
package com.talrevex.base.view.setting.enums;

public @interface RenewPopUpKey {
    String 續訂PopUp_方案_文字 = "續訂PopUp方案_c";
    String 續訂PopUp_方案_背景 = "續訂PopUp方案背景_d";
    String 續訂PopUp_按鈕1內容_文字 = "續訂PopUp_按鈕1內容_c";
    String 續訂PopUp_按鈕2內容_文字 = "續訂PopUp_按鈕2內容_c";
    String 續訂PopUp_按鈕3內容_文字 = "續訂PopUp_按鈕3內容_c";
}
