package com.talrevex.base.view.setting;

/**
 * Pages and popups of the member and shell screens whose colors, images and texts
 * ResourceFactory.initResource loads. Reordering or inserting constants changes their ordinal()
 * values.
 */
public enum ResourceTag {

    // 登入與會員
    啟動頁,
    登入選擇頁,
    會員登入頁,
    客服頁,
    聯絡我們頁,
    免責聲明,
    加入會員,
    忘記密碼,
    特色說明,
    修改密碼頁,
    會員中心,
    使用說明頁,

    // 主頁與自選
    首頁,
    自選,
    新增個股,
    編輯個股,
    排序Item,
    情報,
    語音播放頁,
    設定,

    // 購買
    購買項目,
    優惠代碼,

    // 共用
    TitleView,
    PopUp,
    AdPopUp,
    查詢個股PopUp,
    批次加入自選PopUp,
    續訂PopUp,
}
