package com.talrevex.basechart.setting.enums;

/**
 * Constant-only annotation type. Each field is an implicitly static key string, not an annotation
 * element.
 */
public @interface TwseChipKey {
    /** 大盤台指盤後籌碼快訊-標題-日期 色碼 */
    String 大盤台指盤後籌碼快訊_日期_文字 = "大盤台指盤後籌碼快訊_日期文字_c";
    /** 大盤台指盤後籌碼快訊-更新-文字 色碼 */
    String 大盤台指盤後籌碼快訊_更新_文字 = "大盤台指盤後籌碼快訊_更新文字_c";
    /** 大盤台指盤後籌碼快訊-標題-文字 色碼 */
    String 大盤台指盤後籌碼快訊_標題_文字 = "大盤台指盤後籌碼快訊_標題文字_c";
    /** 大盤台指盤後籌碼快訊-項目-標題 色碼 */
    String 大盤台指盤後籌碼快訊_項目標題_文字 = "大盤台指盤後籌碼快訊_項目標題文字_c";
}
