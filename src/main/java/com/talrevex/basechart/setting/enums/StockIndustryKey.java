/*
 * String keys for the 產業群 group: image values drop 圖片 and end in _m, the TabBar value drops 資源 and
 * ends in _o, and text values join 文字 and end in _c.
 */
package com.talrevex.basechart.setting.enums;

public @interface StockIndustryKey{

	public static final String 產業群_全部加入_圖片 = "產業群_全部加入_m";

	public static final String 產業群_小報價開啟_圖片 = "產業群_小報價開啟_m";

	public static final String 產業群_小報價關閉_圖片 = "產業群_小報價關閉_m";

	public static final String 產業群_期貨_圖片 = "產業群_期貨_m";

	public static final String 產業群_粗細產業TabBar設定_資源 = "產業群_粗細產業TabBar設定_o";

	public static final String 產業群_股名_文字 = "產業群_股名文字_c";

	public static final String 產業群_股號_文字 = "產業群_股號文字_c";

	public static final String 產業群_量_文字 = "產業群_量文字_c";
}
