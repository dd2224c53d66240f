/*
 * String keys for the 個股公司 group; each value joins the name's last two parts and adds _c, or _d
 * for the 背景 key.
 */
package com.talrevex.basechart.setting.enums;

public @interface StockDetailKey {

	public static final String 個股公司_內容_文字 = "個股公司_內容文字_c";

	public static final String 個股公司_個股項目_背景 = "個股公司_個股項目背景_d";
	
	public static final String 個股公司_個股項目_文字 = "個股公司_個股項目文字_c";

	public static final String 個股公司_列表_分隔線 = "個股公司_列表分隔線_c";
	
	public static final String 個股公司_標題_文字 = "個股公司_標題文字_c";
}
