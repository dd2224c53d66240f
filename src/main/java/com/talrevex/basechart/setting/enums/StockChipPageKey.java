/*
 * String keys for the 個股籌碼 group's text, colour, image and TabBar settings, held in an annotation
 * type that declares no elements. Each value keeps the name's 個股籌碼_ prefix and ends in a marker
 * that, in this type, follows the name's last part: _c for 文字, 背景色, 邊框色 and 分隔線, _m for 圖片, _o for
 * 資源 and _d for 背景.
 */
package com.talrevex.basechart.setting.enums;

public @interface StockChipPageKey {

	/**
	 * Text and colour values join the last two name parts, so 個股籌碼_PK列表內容_文字 becomes 個股籌碼_PK列表內容文字
	 * plus _c.
	 */
	public static final String 個股籌碼_PK列表內容_文字 = "個股籌碼_PK列表內容文字_c";

	public static final String 個股籌碼_PK列表長條圖漲內容_文字 = "個股籌碼_PK列表長條圖漲內容文字_c";

	public static final String 個股籌碼_PK列表長條圖跌內容_文字 = "個股籌碼_PK列表長條圖跌內容文字_c";

	public static final String 個股籌碼_PK買方圓圈_文字 = "個股籌碼_PK買方圓圈文字_c";
	
	public static final String 個股籌碼_PK買方圓圈_背景色 = "個股籌碼_PK買方圓圈背景色_c";

	public static final String 個股籌碼_PK買賣方圓圈_邊框色 = "個股籌碼_PK買賣方圓圈邊框色_c";

	public static final String 個股籌碼_PK賣方圓圈_文字 = "個股籌碼_PK賣方圓圈文字_c";
	
	public static final String 個股籌碼_PK賣方圓圈_背景色 = "個股籌碼_PK賣方圓圈背景色_c";

	/**
	 * Image values drop 圖片 instead of joining it, so this name maps to 個股籌碼_分點使用說明_m.
	 */
	public static final String 個股籌碼_分點使用說明_圖片 = "個股籌碼_分點使用說明_m";

	public static final String 個股籌碼_分點列表內容_文字 = "個股籌碼_分點列表內容文字_c";

	public static final String 個股籌碼_分點列表標題_文字 = "個股籌碼_分點列表標題文字_c";
	
	public static final String 個股籌碼_分點列表標題_背景色 = "個股籌碼_分點列表標題背景色_c";

	public static final String 個股籌碼_分點列表箭頭_圖片 = "個股籌碼_分點列表箭頭_m";

	public static final String 個股籌碼_分點日期區間_文字 = "個股籌碼_分點日期區間文字_c";

	public static final String 個股籌碼_分點日期區間_背景色 = "個股籌碼_分點日期區間背景色_c";

	public static final String 個股籌碼_分點明細券商PopUp_分隔線 = "個股籌碼_分點明細券商PopUp分隔線_c";

	public static final String 個股籌碼_分點明細券商PopUp_文字 = "個股籌碼_分點明細券商PopUp文字_c";
	
	public static final String 個股籌碼_分點明細券商PopUp_背景色 = "個股籌碼_分點明細券商PopUp背景色_c";

	public static final String 個股籌碼_分點明細券商PopUp關閉_圖片 = "個股籌碼_分點明細券商PopUp關閉_m";

	public static final String 個股籌碼_分點明細券商_文字 = "個股籌碼_分點明細券商文字_c";

	/**
	 * Names ending in 背景 without 色 take the _d marker rather than _c.
	 */
	public static final String 個股籌碼_分點明細券商_背景 = "個股籌碼_分點明細券商背景_d";

	public static final String 個股籌碼_分點明細券商下箭頭_圖片 = "個股籌碼_分點明細券商下箭頭_m";

	public static final String 個股籌碼_分點選取日期_圖片 = "個股籌碼_分點選取日期_m";

	public static final String 個股籌碼_功能列TabBar_資源 = "個股籌碼_功能列TabBar_o";

	public static final String 個股籌碼_天數TabBar_資源 = "個股籌碼_天數TabBar_o";

	/**
	 * This value omits 文字 before _c, so it cannot be rebuilt from the name by joining its parts.
	 */
	public static final String 個股籌碼_籌碼上方標題_文字 = "個股籌碼_籌碼上方標題_c";

	public static final String 個股籌碼_籌碼列表_分隔線 = "個股籌碼_籌碼列表分隔線_c";

	public static final String 個股籌碼_籌碼列表內容_文字 = "個股籌碼_籌碼列表內容文字_c";

	public static final String 個股籌碼_籌碼列表張數_文字 = "個股籌碼_籌碼列表張數文字_c";

	public static final String 個股籌碼_籌碼列表標題_文字 = "個股籌碼_籌碼列表標題文字_c";

	public static final String 個股籌碼_籌碼列表標題_背景 = "個股籌碼_籌碼列表標題背景_d";

	public static final String 個股籌碼_籌碼圓餅圖_背景色 = "個股籌碼_籌碼圓餅圖背景色_c";

	public static final String 個股籌碼_買賣方TabBar_資源 = "個股籌碼_買賣方TabBar_o";

	public static final String 個股籌碼_選擇日期日期_文字 = "個股籌碼_選擇日期日期文字_c";

	public static final String 個股籌碼_選擇日期日期項目_背景 = "個股籌碼_選擇日期日期項目背景_d";
	
	public static final String 個股籌碼_選擇日期箭頭_圖片 = "個股籌碼_選擇日期箭頭_m";
}
