package com.talrevex.basechart.setting.enums;

/**
 * Value suffixes differ from constant names: 列表 constants map to _o values and 文字大小 maps to an _i
 * value. The value string is the key.
 */
public @interface UpDownKey {
    /** 漲跌家數-TabBar 資源 */
    String 漲跌家數_TabBar_資源 = "漲跌家數_TabBar_o";
    /** 漲跌家數-價格篩選TabBar-是否複選 布林 */
    String 漲跌家數_價格篩選TabBar_是否複選 = "漲跌家數_價格篩選TabBar_是否複選_b";
    /** 漲跌家數-價格篩選TabBar-項目資源 */
    String 漲跌家數_價格篩選TabBar_資源 = "漲跌家數_價格篩選TabBar_o";
    /** 漲跌家數-價格篩選-項目 資源 	*/
    String 漲跌家數_價格篩選項目_列表 = "漲跌家數_價格篩選項目_o";
    /** 漲跌家數-排序項目 資源 	*/
    String 漲跌家數_排序項目_列表 = "漲跌家數_排序項目_o";
    /** 漲跌家數-資料為空圖片 	整數 */
    String 漲跌家數_列表為空_圖片 = "漲跌家數_列表為空_m";
    /** 漲跌家數-資料為空文字內容 	字串 */
    String 漲跌家數_列表為空_文字 = "漲跌家數_列表為空文字_s";
    /** 漲跌家數-資料為空文字大小	尺寸	 	 */
    String 漲跌家數_列表為空_文字大小 = "漲跌家數_列表為空文字_i";
    /** 漲跌家數-資料為空文字色 	色碼 */
    String 漲跌家數_列表為空_文字色 = "漲跌家數_列表為空文字色_c";
    /** 漲跌家數-資料為空文字與圖片距離	尺寸	 	 */
    String 漲跌家數_列表為空_文字與圖片距離 = "漲跌家數_列表為空文字與圖片距離_i";
}
