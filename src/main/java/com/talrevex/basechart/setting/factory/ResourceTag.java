/*
 * Tags grouped into stock pages, market pages and shared views; ordinal() follows declaration
 * order, so inserting a constant shifts every later ordinal.
 */
package com.talrevex.basechart.setting.factory;

public enum ResourceTag {

    // 個股
    個股頁,
    個股即時,
    個股價量,
    個股K線,
    個股基金持股,
    個股主力,
    個股籌碼,
    個股新聞,
    個股日曆,
    個股董監,
    個股公司,
    個股排序PupUp,

    // 大盤
    指數內頁,
    大盤_資金淨流,
    大盤_台指盤後籌碼快訊,
    大盤_排行,
    大盤_小台散戶多空比,
    指數排行內頁,
    法人佈局排行內頁,
    大盤_產業分布,
    產業分布內頁,
    漲跌家數內頁,
    產業多空內頁,
    產業群內頁,
    分點戰報,
    分點查詢,
    行事曆內頁,
    法人動向內頁,

    快訊,

    TitleView,
    StockCell,
    SortView,

}
