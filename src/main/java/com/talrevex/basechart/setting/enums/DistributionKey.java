/*
 * Holds setting keys for the 產業分布 screen and the 大盤產業分布 screen, which has one TabBar key.
 */
package com.talrevex.basechart.setting.enums;

/**
 * 產業分布 & 大盤產業分布
 */
public @interface DistributionKey {
    String 產業分布_功能切換TabBar設定_資源 = "產業分布_功能切換TabBar設定_o";
    String 產業分布_內容_文字 = "產業分布_內容文字_c";
    String 產業分布_分隔線 = "產業分布_分隔線_c";
    String 大盤產業分布_功能切換TabBar設定_資源 = "大盤產業分布_功能切換TabBar設定_o";
}
