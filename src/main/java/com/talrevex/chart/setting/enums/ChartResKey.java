/*
 * Holds one private static String per chart resource key, each initialised to its own field name,
 * and reads or replaces these values by name through reflection. getter and both setter overloads
 * look up the field declared on this class whose Java name equals the key, so callers can address
 * any entry with a plain string. A key that names no field is silently ignored by the setters and
 * makes getter return an empty string.
 */
package com.talrevex.chart.setting.enums;

import java.lang.reflect.Field;

@SuppressWarnings("all")
public class ChartResKey {
    //20日籌碼集中線
    private static String color20日籌碼集中線 = "color20日籌碼集中線";
    //5日籌碼集中線
    private static String color5日籌碼集中線 = "color5日籌碼集中線";
    //查價資訊標題
    private static String colorCode查價資訊標題 = "colorCode查價資訊標題";
    /**
     * Each value starts equal to its field name, so getter("colorMa3") gives "colorMa3" until a
     * setter replaces it.
     */
    private static String colorMa3 = "colorMa3";
    private static String colorMa5 = "colorMa5";
    private static String color主力股價線 = "color主力股價線";
    private static String color五檔分隔線 = "color五檔分隔線";
    private static String color內外盤灰 = "color內外盤灰";
    private static String color即時參考價文字 = "color即時參考價文字";
    private static String color即時參考價背景 = "color即時參考價背景";
    private static String color即時圖中線 = "color即時圖中線";
    private static String color即時圖時間色 = "color即時圖時間色";
    private static String color即時圖查價線 = "color即時圖查價線";
    private static String color即時圖線框 = "color即時圖線框";
    private static String color即時均線色 = "color即時均線色";
    private static String color即時最低價背景 = "color即時最低價背景";
    private static String color即時最高價背景 = "color即時最高價背景";
    private static String color即時最高最低價文字 = "color即時最高最低價文字";
    private static String color即時量bar = "color即時量bar";
    private static String color小報價參考價 = "color小報價參考價";
    private static String color小報價開盤線 = "color小報價開盤線";
    private static String color平盤 = "color平盤";
    private static String color漲 = "color漲";
    private static String color線圖文字色 = "color線圖文字色";
    private static String color跌 = "color跌";
    private static String 個股主力_查價資訊標題_文字 = "個股主力_查價資訊標題_文字";
    private static String 個股價量_分價量查價框_背景色 = "個股價量_分價量查價框_背景色";
    private static String 個股即時_大戶買賣力_自定標題 = "個股即時_大戶買賣力_自定標題";
    private static String 個股即時_大戶買賣力標題_分隔線 = "個股即時_大戶買賣力標題_分隔線";
    private static String 個股即時_大戶買賣力標題_文字 = "個股即時_大戶買賣力標題_文字";
    private static String 個股即時_大戶買賣力標題_背景色 = "個股即時_大戶買賣力標題_背景色";
    private static String 個股即時_大戶買賣力線圖_中線色 = "個股即時_大戶買賣力線圖_中線色";
    private static String 個股即時_大戶買賣力量_文字 = "個股即時_大戶買賣力量_文字";
    private static String 分點戰報上方文字背景 = "分點戰報上方文字背景";

    /**
     * setAccessible is needed because the fields are private, and get(null) works because they are
     * static. A value replaced with null through setter(key, null) comes back as null.
     */
    public static String getter(String key) {
        String value = "";
        Field field;
        try {
            // getDeclaredField matches the exact field name, Chinese characters included, and
            // finds only fields declared on this class.
            field = (ChartResKey.class).getDeclaredField(key);
            field.setAccessible(true);
            value = (String) field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return value;
    }

    /**
     * The fields are not final, so Field.set can replace them; being static, the new value is seen
     * by every later getter call for that key.
     */
    public static void setter(String key, String value) {
        Field field;
        try {
            field = (ChartResKey.class).getDeclaredField(key);
            field.setAccessible(true);
            field.set(null, value);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    /**
     * Stores the decimal text of value, so setter(key, 5) followed by getter(key) gives "5".
     */
    public static void setter(String key, int value) {
        Field field;
        try {
            field = (ChartResKey.class).getDeclaredField(key);
            field.setAccessible(true);
            field.set(null, String.valueOf(value));
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }
}
