/*
 * Two string keys for the 加入會員 screen's 臉書客服 text and image.
 */
package com.talrevex.base.view.setting.enums;

public @interface RegisterKey {
    String 加入會員_臉書客服_文字 = "加入會員臉書客服_c";
    String 加入會員_臉書客服_圖片 = "加入會員臉書客服_m";
}
