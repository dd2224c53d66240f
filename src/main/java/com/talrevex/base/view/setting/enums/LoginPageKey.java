/*
 * String keys for the login, member-login, fingerprint pop-up and login-choice screens, held as
 * fields of an annotation type. Such fields are implicitly public static final compile-time
 * constants, so code that reads them gets the value inlined when it is compiled.
 */
package com.talrevex.base.view.setting.enums;

public @interface LoginPageKey {
    String 登入_版本_文字 = "版本_c";
    String 登入_客服_圖片 = "客服_m";
    String 登入_加入會員_文字 = "加入會員_c";
    String 登入_加入會員_圖片 = "加入會員_m";
    String 登入_忘記密碼_文字 = "忘記密碼_c";
    String 登入_忘記密碼_圖片 = "忘記密碼_m";
    String 登入_登入Logo_圖片 = "登入Logo_m";
    /**
     * The key text is the value, not the field name: names carry a screen prefix that the values
     * leave out, so 會員登入頁_輸入提示_文字 holds just 輸入提示_c.
     */
    String 會員登入頁_輸入提示_文字 = "輸入提示_c";
    String 會員登入頁_帳號密碼_文字 = "帳號密碼_c";
    String 會員登入頁_帳號密碼_背景 = "帳號密碼_d";
    String 會員登入頁_帳號密碼_分隔線 = "帳號密碼分隔線_c";
    String 會員登入頁_輸入清空_圖片 = "輸入清空_m";
    String 會員登入頁_帳密記憶開關_文字 = "帳號密碼記憶開關文字_c";
    String 會員登入頁_登入_文字 = "登入文字_c";
    String 會員登入頁_登入_背景 = "登入背景_d";
    String 會員登入頁_指紋掃描_圖片 = "指紋掃描_m";
    String 指紋PopUp_Logo_圖片 = "指紋Logo_m";
    String 登入選擇頁_會員登入_文字 = "會員登入文字_c";
    String 登入選擇頁_會員登入_圖片 = "會員登入圖片_m";
    String 登入選擇頁_會員登入_背景 = "會員登入背景_d";
    String 登入選擇頁_臉書登入_文字 = "臉書登入文字_c";
    String 登入選擇頁_臉書登入_圖片 = "臉書登入圖片_m";
    String 登入選擇頁_臉書登入_背景 = "臉書登入背景_d";
}
