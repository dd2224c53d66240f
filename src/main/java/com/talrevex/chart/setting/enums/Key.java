/*
 * Exposes public static String fields with the same names and initial values as the private fields
 * of ChartResKey. Key.colorMa3 can therefore be passed as the key to ChartResKey.getter or setter,
 * and a misspelt Key field fails at compile time instead of being silently ignored at run time.
 */
package com.talrevex.chart.setting.enums;

@SuppressWarnings("all")
public class Key {
    //20日籌碼集中線
    public static String color20日籌碼集中線 = "color20日籌碼集中線";
    //5日籌碼集中線
    public static String color5日籌碼集中線 = "color5日籌碼集中線";
    //查價資訊標題
    public static String colorCode查價資訊標題 = "colorCode查價資訊標題";
    /**
     * These fields are not final, so any code may reassign one, after which it no longer names a
     * ChartResKey field unless the new value does.
     */
    public static String colorMa3 = "colorMa3";
    public static String colorMa5 = "colorMa5";
    public static String color主力股價線 = "color主力股價線";
    public static String color五檔分隔線 = "color五檔分隔線";
    public static String color內外盤灰 = "color內外盤灰";
    public static String color即時參考價文字 = "color即時參考價文字";
    public static String color即時參考價背景 = "color即時參考價背景";
    public static String color即時圖中線 = "color即時圖中線";
    public static String color即時圖時間色 = "color即時圖時間色";
    public static String color即時圖查價線 = "color即時圖查價線";
    public static String color即時圖線框 = "color即時圖線框";
    public static String color即時均線色 = "color即時均線色";
    public static String color即時最低價背景 = "color即時最低價背景";
    public static String color即時最高價背景 = "color即時最高價背景";
    public static String color即時最高最低價文字 = "color即時最高最低價文字";
    public static String color即時量bar = "color即時量bar";
    public static String color小報價參考價 = "color小報價參考價";
    public static String color小報價開盤線 = "color小報價開盤線";
    public static String color平盤 = "color平盤";
    public static String color漲 = "color漲";
    public static String color線圖文字色 = "color線圖文字色";
    public static String color跌 = "color跌";
    public static String 個股主力_查價資訊標題_文字 = "個股主力_查價資訊標題_文字";
    public static String 個股價量_分價量查價框_背景色 = "個股價量_分價量查價框_背景色";
    public static String 個股即時_大戶買賣力_自定標題 = "個股即時_大戶買賣力_自定標題";
    public static String 個股即時_大戶買賣力標題_分隔線 = "個股即時_大戶買賣力標題_分隔線";
    public static String 個股即時_大戶買賣力標題_文字 = "個股即時_大戶買賣力標題_文字";
    public static String 個股即時_大戶買賣力標題_背景色 = "個股即時_大戶買賣力標題_背景色";
    public static String 個股即時_大戶買賣力線圖_中線色 = "個股即時_大戶買賣力線圖_中線色";
    public static String 個股即時_大戶買賣力量_文字 = "個股即時_大戶買賣力量_文字";
    public static String 分點戰報上方文字背景 = "分點戰報上方文字背景";
}
