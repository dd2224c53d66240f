/*
 * String keys for the tutorial list items, their text, divider color and custom-title flag.
 */
package com.talrevex.base.view.setting.enums;

public @interface TutorialPageKey {
    String 使用說明_列表項目 = "使用說明列表項目_o";
    String 使用說明_列表項目_文字 = "使用說明列表項目_c";
    String 使用說明_列表項目_分隔線色 = "使用說明列表項目分隔線_c";
    String 使用說明_是否自定義標題 = "使用說明是否自定義標題_b";
}
