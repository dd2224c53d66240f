/*
 * Supplies the chart palette as Android color ints, plus a few hex strings, chosen by the
 * isWhiteApp flag fixed at construction. Most getters that test the flag pick one color for the
 * white-app case and another for the other case, while the rest return one fixed color. Some
 * getters build on others: color小報價參考價 reuses color平盤, and the high and low background getters
 * reuse color漲 and color跌, so changing those base colors also changes the dependents. ModelSetting
 * builds one instance from its own flag and copies a subset of these colors into chart keys.
 */
package com.talrevex.basechart.setting;

import android.graphics.Color;

public class ModelResourceSetting {
    /**
     * Set only by the constructor; true selects the first branch of each conditional getter.
     */
    private boolean isWhiteApp;

    public ModelResourceSetting(boolean is淺色App) {
        isWhiteApp = is淺色App;
    }

    /**
     * Unlike the int getters, this returns the hex text without parsing it, so callers receive the
     * literal exactly as written here.
     */
    public String colorCode查價資訊標題() {
        return isWhiteApp ? "#444444" : "#FFFFFF";
    }

    public String colorCode查價資訊時間() {
        return isWhiteApp ? "#494949" : "#F8C91C";
    }

    /**
     * Parsed on every call; Color.parseColor turns a six-digit string into an opaque ARGB int, so
     * #444444 becomes 0xFF444444.
     */
    public int color線圖文字色() {
        return isWhiteApp ? Color.parseColor("#444444") : Color.parseColor("#FFFFFF");
    }

    public int color籌碼圓圈邊框灰() {
        return isWhiteApp ? Color.parseColor("#DDDDDD") : Color.parseColor("#444444");
    }

    // 即時圖
    public int color即時均線色() {
        return isWhiteApp ? Color.parseColor("#00A0FF") : Color.WHITE;
    }

    public int color即時參考價文字() {
        return Color.BLACK;
    }

    /**
     * Static and independent of the flag, so ModelSetting reads it through the class rather than
     * an instance; it returns white in both cases.
     */
    public static int color即時最高最低價文字() {
        return Color.WHITE;
    }

    public int color即時量bar() {
        return Color.parseColor("#1F21FF");
    }

    public int color即時圖時間色() {
        return isWhiteApp ? Color.BLACK : Color.WHITE;
    }

    public int color即時圖中線() {
        return isWhiteApp ? Color.parseColor("#CCCCCC") : Color.parseColor("#444444");
    }

    public int color即時圖線框() {
        return isWhiteApp ? Color.parseColor("#CCCCCC") : Color.parseColor("#282828");
    }

    /**
     * Delegates to color平盤, so the small quote's reference price always matches the flat color
     * whichever way the flag is set.
     */
    public int color小報價參考價() {
        return color平盤();
    }

    public int color五檔標題文字() {
        return isWhiteApp ? Color.parseColor("#444444") : Color.WHITE;
    }

    public int color五檔量() {
        return isWhiteApp ? Color.parseColor("#444444") : Color.WHITE;
    }

    public int color即時圖查價線() {
        return isWhiteApp ? Color.parseColor("#A42C00") : Color.parseColor("#F8C91C");
    }

    /**
     * Masks off the alpha byte and formats the remaining 24 bits in hex: color漲 is 0xFFE13B3B, the
     * mask leaves 0xE13B3B, and the result is "#e13b3b", in lowercase because Integer.toHexString
     * emits lowercase digits.
     */
    public String colorCode漲() {
        return "#" + Integer.toHexString(color漲() & 0xffffff);
    }

    public int color漲() {
        return Color.parseColor("#E13B3B");
    }

    public String colorCode跌() {
        return "#" + Integer.toHexString(color跌() & 0xffffff);
    }

    public int color跌() {
        return Color.parseColor("#31A931");
    }

    /**
     * Follows the flag through color平盤: white (0xFFFFFFFF) yields "#ffffff", and #666666 yields
     * "#666666".
     */
    public String colorCode平盤() {
        return "#" + Integer.toHexString(color平盤() & 0xffffff);
    }

    public int color平盤() {
        return isWhiteApp ? Color.parseColor("#666666") : Color.WHITE;
    }

    public int color五檔現價底線() {
        return Color.parseColor("#F8C91C");
    }

    public int color即時參考價背景() {
        return isWhiteApp ? Color.parseColor("#F8C91C") : Color.parseColor("#F8C91C");
    }

    /**
     * In the white-app case the high-price background reuses color漲; otherwise it is
     * Color.TRANSPARENT, so no fill shows behind the text.
     */
    public int color即時最高價背景() {
        return isWhiteApp ? color漲() : Color.TRANSPARENT;
    }

    /**
     * Mirrors color即時最高價背景, using color跌.
     */
    public int color即時最低價背景() {
        return isWhiteApp ? color跌() : Color.TRANSPARENT;
    }

    public int color五檔分隔線() {
        return Color.parseColor("#999999");
    }

    public int colorRSI5() {
        return Color.parseColor("#EE5142");
    }

    public int colorRSI10() {
        return Color.parseColor("#146BD6");
    }

    /**
     * K and D share their values with other indicators: K matches colorRSI5 and D matches
     * colorRSI10.
     */
    public int colorK() {
        return Color.parseColor("#EE5142");
    }
    public int colorD() {
        return Color.parseColor("#146BD6");
    }
    public int colorJ() {
        return Color.parseColor("#B7A250");
    }


    /**
     * Same value as color漲 but parsed separately, so changing color漲 does not update this fill.
     */
    public int color超過80填色() {
        return Color.parseColor("#E13B3B");
    }

    /**
     * Likewise independent of color跌 despite the equal value.
     */
    public int color低於20填色() {
        return Color.parseColor("#31A931");
    }


    // 副圖
    public int colorDIPlus() {
        return Color.parseColor("#F5A623");
    }
    public int colorDISUB() {
        return Color.parseColor("#777AFF");
    }
    public int colorADX() {
        return isWhiteApp ? Color.parseColor("#00C300") : Color.parseColor("#00FF00");
    }

    // 均量圖
    public int colorB5_B20() {
        return isWhiteApp ? Color.parseColor("#00C300") : Color.parseColor("#00FF00");
    }

    public int color主力股價線() {
        return Color.parseColor("#F8C91C");
    }

    public int color投信() {
        return isWhiteApp ? Color.parseColor("#29BCDD") : Color.parseColor("#8DE7FB");
    }

    public int color融資() {
        return Color.parseColor("#FE3371");
    }

    public int color外資() {
        return isWhiteApp ? Color.parseColor("#D544F3") : Color.parseColor("#E674FE");
    }

    public int color自營避險() {
        return isWhiteApp ? Color.parseColor("#BC7F07") : Color.parseColor("#FFE73E");
    }

    public int color單色趨勢線() {
        return Color.parseColor("#F8C91C");
    }

    public int color籌碼自營賣超() {
        return Color.parseColor("#8A9516");
    }

    public int color籌碼自營買超() {
        return Color.parseColor("#DC5202");
    }

    public int color籌碼外資賣超() {
        return Color.parseColor("#03A209");
    }

    public int color籌碼外資買超() {
        return Color.parseColor("#A20342");
    }

    public int color籌碼投信賣超() {
        return Color.parseColor("#A2D90D");
    }

    public int color籌碼投信買超() {
        return Color.parseColor("#D90D0D");
    }

    public int colorKTN() {
        return Color.parseColor("#0066CB");
    }

    /**
     * The eight-digit form is parsed as #AARRGGBB, so the leading byte is alpha. The white-app
     * variant uses 0x1A and the other uses 0x33 over the same 0066CB as colorKTN, which makes the
     * band more see-through when the flag is true.
     */
    public int colorKTN背景() {
        return isWhiteApp ? Color.parseColor("#1A0066CB") : Color.parseColor("#330066CB");
    }

    public int colorMA5() {
        return Color.parseColor("#E4AD11");
    }

    public int colorMA10() {
        return Color.parseColor("#65AEE4");
    }

    public int colorMA20() {
        return Color.parseColor("#E17BB0");
    }

    public int colorMA60() {
        return Color.parseColor("#A39814");
    }

    public int colorMA120() {
        return Color.parseColor("#F8316E");
    }

    public int colorMA240() {
        return Color.parseColor("#777AFF");
    }

    public int colorDIF_MACD() {
        return isWhiteApp ? Color.parseColor("#00C300") : Color.parseColor("#00FF00");
    }

    public int colorDIF() {
        return Color.parseColor("#F5A623");
    }

    public int colorMACD() {
        return Color.parseColor("#777AFF");
    }

    public int colorBIAS5() {
        return Color.parseColor("#F5A623");
    }

    public int colorBIAS20() {
        return Color.parseColor("#777AFF");
    }

    public int color5日籌碼集中線() {
        return Color.parseColor("#2C90CB");
    }

    public int color20日籌碼集中線() {
        return Color.parseColor("#AE87FF");
    }

    public int color布林() {
        return Color.parseColor("#F48814");
    }

    /**
     * Same alpha scheme as colorKTN背景, applied over the RGB value of color布林.
     */
    public int color布林背景() {
        return isWhiteApp ? Color.parseColor("#1AF48814") : Color.parseColor("#33F48814");
    }

    public int color價量K() {
        return isWhiteApp ? Color.parseColor("#CCBDAC") : Color.parseColor("#555555");
    }

    public int color小報價開盤線() {
        return Color.parseColor("#F8C91C");
    }

    public int color內外盤灰() {
        return Color.parseColor("#999999");
    }

    /**
     * Ten pen colors follow; pens 1, 4, 5 and 10 change with the flag, and the rest are fixed.
     */
    public int color畫筆1() {
        return isWhiteApp ? Color.parseColor("#9A6517") : Color.WHITE;
    }

    public int color畫筆2() {
        return Color.parseColor("#FF5938");
    }

    public int color畫筆3() {
        return Color.parseColor("#FFCB40");
    }

    public int color畫筆4() {
        return isWhiteApp ? Color.parseColor("#94D312") : Color.parseColor("#C3FF47");
    }

    public int color畫筆5() {
        return isWhiteApp ? Color.parseColor("#1694B3") : Color.parseColor("#01CDFF");
    }

    public int color畫筆6() {
        return Color.parseColor("#B755FF");
    }

    public int color畫筆7() {
        return Color.parseColor("#F459FF");
    }

    public int color畫筆8() {
        return Color.parseColor("#D9066E");
    }

    public int color畫筆9() {
        return Color.parseColor("#FF0F0E");
    }

    public int color畫筆10() {
        return isWhiteApp ? Color.BLACK : Color.parseColor("#676767");
    }
}
