/*
 * String keys for the 個股 pages and their sub-groups such as K線, 價量, 即時, 基金持股, 日曆 and 董監, again
 * held in an annotation type without elements. Every value starts with the group prefix of its
 * name and ends in _c, _m, _o or _d, with image and resource names dropping 圖片 or 資源. Unlike the
 * other key types, the marker and the exact wording cannot always be read off the name, so the
 * value string, not the name, is what to match.
 */
package com.talrevex.basechart.setting.enums;

/**
 * Annotation-type fields are implicitly public static final, and as compile-time constants their
 * values are copied into each class that reads them, so changing a value means recompiling those
 * readers.
 */
public @interface StockPageKey {

	
	/**
	 * The value says 背景 where the name says 背景色.
	 */
	public static final String 個股_背景色 = "個股_背景_c";
	
	public static final String 個股K線_一般K線_圖片 = "個股K線_一般K線_m";

	public static final String 個股K線_使用說明_圖片 = "個股K線_使用說明_m";

	public static final String 個股K線_分K下拉_圖片 = "個股K線_分K下拉_m";

	public static final String 個股K線_分日週月TabBar設定_資源 = "個股K線_分日週月TabBar設定_o";

	public static final String 個股K線_大K_圖片 = "個股K線_大K_m";

	public static final String 個股K線_大K畫圖_圖片 = "個股K線_大K畫圖_m";

	public static final String 個股K線_成本線TabBar設定_資源 = "個股K線_成本線TabBar設定_o";

	public static final String 個股K線_成本線未選取_圖片 = "個股K線_成本線未選取_m";

	public static final String 個股K線_成本線選取_圖片 = "個股K線_成本線選取_m";
	
	public static final String 個股K線_附圖TabBar設定_資源 = "個股K線_附圖TabBar設定_o";

	public static final String 個股K線_還原K線_圖片 = "個股K線_還原K線_m";

	/**
	 * The 個股_ image keys drop 圖片 from the value, as in 個股_不可先買不可先賣_m.
	 */
	public static final String 個股_不可先買不可先賣_圖片 = "個股_不可先買不可先賣_m";

	public static final String 個股_全額_圖片 = "個股_全額_m";
	
	public static final String 個股_期貨_圖片 = "個股_期貨_m";
	
	public static final String 個股_分盤_圖片 = "個股_分盤_m";

	public static final String 個股_功能列設定_資源 = "個股_功能列設定_o";

	public static final String 個股_加入個股_圖片 = "個股_加入個股_m";

	public static final String 個股_加入個股上鎖_圖片 = "個股_加入個股上鎖_m";

	public static final String 個股_可先買不可先賣_圖片 = "個股_可先買不可先賣_m";

	public static final String 個股_可先買可先賣_圖片 = "個股_可先買可先賣_m";

	public static final String 個股_數值_文字 = "個股_數值文字_c";

	public static final String 個股_標題_文字 = "個股_標題文字_c";

	public static final String 個股_櫃買_圖片 = "個股_櫃買_m";

	public static final String 個股_產業_文字 = "個股_產業文字_c";
	
	public static final String 個股_產業鎖頭_圖片 = "個股_產業鎖頭_m";

	public static final String 個股_禁沖_圖片 = "個股_禁沖_m";

	public static final String 個股_試撮_文字 = "個股_試撮文字_c";

	/**
	 * Here too the value drops 色, giving 個股_試撮背景_c.
	 */
	public static final String 個股_試撮_背景色 = "個股_試撮背景_c";

	public static final String 個股_警示_圖片 = "個股_警示_m";

	public static final String 個股主力_內容_文字 = "個股主力_內容文字_c";

	public static final String 個股主力_功能TabBar設定_資源 = "個股主力_功能TabBar設定_o";

	public static final String 個股主力_查價資訊標題_文字 = "個股主力_查價資訊標題文字_c";

	public static final String 個股主力_標題_文字 = "個股主力_標題文字_c";
	
	public static final String 個股主力_標題_背景色 = "個股主力_標題背景色_c";

	public static final String 個股價量_交易明細時間_文字 = "個股價量_交易明細時間文字_c";

	public static final String 個股價量_分價比成交量_文字 = "個股價量_分價比成交量文字_c";

	public static final String 個股價量_分價比比例_文字 = "個股價量_分價比比例文字_c";

	public static final String 個股價量_分價比比例_背景色 = "個股價量_分價比比例背景色_c";
	
	public static final String 個股價量_分價比現_文字 = "個股價量_分價比現文字_c";

	public static final String 個股價量_分價比開_文字 = "個股價量_分價比開文字_c";

	/**
	 * These four bar colours each carry their full name joined with 背景色 in the value, as in
	 * 個股價量_分價量N日Bar未選取背景色_c.
	 */
	public static final String 個股價量_分價量N日Bar未選取_背景色 = "個股價量_分價量N日Bar未選取背景色_c";
	
	public static final String 個股價量_分價量N日Bar選取_背景色 = "個股價量_分價量N日Bar選取背景色_c";

	public static final String 個股價量_分價量今日Bar未選取_背景色 = "個股價量_分價量今日Bar未選取背景色_c";

	public static final String 個股價量_分價量今日Bar選取_背景色 = "個股價量_分價量今日Bar選取背景色_c";
	
	public static final String 個股價量_分價量查價框_背景色 = "個股價量_分價量查價框背景色_c";

	public static final String 個股價量_分價量查價框數值_文字 = "個股價量_分價量查價框數值文字_c";

	public static final String 個股價量_分價量查價框標題_文字 = "個股價量_分價量查價框標題文字_c";

	public static final String 個股價量_功能列TabBar設定_資源 = "個股價量_功能列TabBar設定_o";
	
	public static final String 個股價量_標題_文字 = "個股價量_標題文字_c";
	
	public static final String 個股價量_標題_背景色 = "個股價量_標題背景色_c";

	public static final String 個股價量_累N日列TabBar設定_資源 = "個股價量_累N日列TabBar設定_o";

	public static final String 個股即時_五檔買賣力TabBar設定_資源 = "個股即時_五檔買賣力TabBar設定_o";

	public static final String 個股即時_即時圖切換_圖片 = "個股即時_即時圖切換_m";

	public static final String 個股即時_即時圖放大_圖片 = "個股即時_即時圖放大_m";

	public static final String 個股即時_即時圖縮小_圖片 = "個股即時_即時圖縮小_m";

	public static final String 個股即時_大戶買賣力標題_分隔線 = "個股即時_大戶買賣力標題分隔線_c";
	
	public static final String 個股即時_大戶買賣力標題_文字 = "個股即時_大戶買賣力標題文字_c";

	public static final String 個股即時_大戶買賣力標題_背景色 = "個股即時_大戶買賣力標題背景色_c";
	
	public static final String 個股即時_大戶買賣力線圖_中線色 = "個股即時_大戶買賣力線圖中線色_c";

	public static final String 個股即時_大戶買賣力量_文字 = "個股即時_大戶買賣力量文字_c";

	/**
	 * By contrast this value keeps 背景色 whole: 個股即時_背景色_c.
	 */
	public static final String 個股即時_背景色 = "個股即時_背景色_c";

	public static final String 個股基金持股_列表_分隔線 = "個股基金持股_列表分隔線_c";

	public static final String 個股基金持股_列表內容_文字 = "個股基金持股_列表內容文字_c";

	public static final String 個股基金持股_列表標題_文字 = "個股基金持股_列表標題文字_c";
	
	/**
	 * A 背景 name ending in _d, as in the other key types.
	 */
	public static final String 個股基金持股_列表標題_背景 = "個股基金持股_列表標題背景_d";

	public static final String 個股基金持股_總覽內容_文字 = "個股基金持股_總覽內容文字_c";
	
	public static final String 個股基金持股_總覽標題_文字 = "個股基金持股_總覽標題文字_c";

	
	
	public static final String 個股基金持股_背景色 = "個股基金持股_背景色_c";
	
	
	public static final String 個股日曆_未來事件_文字 = "個股日曆_未來事件文字_c";

	public static final String 個股日曆_過去事件_文字 = "個股日曆_過去事件文字_c";
	
	public static final String 個股日曆_重點事件_文字 = "個股日曆_重點事件文字_c";
	
	public static final String 個股日曆_重點事件_背景色 = "個股日曆_重點事件背景色_c";

	/**
	 * This 背景 name, like the other 持股比 背景 keys of 個股董監, ends in _c rather than _d.
	 */
	public static final String 個股董監_其他持股比_背景 = "個股董監_其他持股比背景_c";
	
	public static final String 個股董監_分隔線 = "個股董監_分隔線_c";
	
	public static final String 個股董監_外資持股比_背景 = "個股董監_外資持股比背景_c";
	
	public static final String 個股董監_投信持股比_背景 = "個股董監_投信持股比背景_c";

	/**
	 * The value reads 持股張數內容內容文字, so lookups must use that exact spelling.
	 */
	public static final String 個股董監_持股張數內容_文字 = "個股董監_持股張數內容內容文字_c";

	public static final String 個股董監_持股比_文字 = "個股董監_持股比文字_c";

	public static final String 個股董監_標題_文字 = "個股董監_標題文字_c";

	public static final String 個股董監_標題_背景色 = "個股董監_標題背景色_c";
	
	/**
	 * No 文字 appears before _c in this value.
	 */
	public static final String 個股董監_總發行張數_文字 = "個股董監_總發行張數_c";
	
	public static final String 個股董監_背景色 = "個股董監_背景色_c";
	
	
	
	public static final String 個股董監_自營商持股比_背景 = "個股董監_自營商持股比背景_c";

	public static final String 個股董監_項目內容_文字 = "個股董監_項目內容文字_c";

	/**
	 * The only key in this type with nothing between the group prefix and the marker: 個股設定_m.
	 */
	public static final String 個股設定_圖片 = "個股設定_m";
	
}
