package com.talrevex.basechart.item;

import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Company profile, read from the first row of the company table by column title: 公司名稱,
 * 產業別, 資本額, 成立日期, 上市日期, 上櫃日期 (yyyyMMdd, empty when not listed there), 業務, 地址,
 * 營收比重, 董事長, 總經理, 商品服務, 員工人數, and 主要競爭對手, 主要供應商, 主要客戶 as
 * comma-separated stock numbers.
 */
public class ItemDetail {
    public String companyName;
    public String industry;
    public String 資本額;
    public String 業務;
    public String address;
    public String revenues;
    public String 董事長;
    public String 總經理;
    public String 商品服務;
    private final String 成立日期;
    private final String 上市日期;
    private final String 上櫃日期;
    private final String 員工人數;
    private final String 主要競爭對手;
    private final String 主要供應商;
    private final String 主要客戶;

    public ItemDetail(RFOwlData table) {
        companyName = table.getValue(0, "公司名稱");
        industry = table.getValue(0, "產業別");
        資本額 = table.getValue(0, "資本額");
        業務 = table.getValue(0, "業務");
        address = table.getValue(0, "地址");
        revenues = table.getValue(0, "營收比重");
        董事長 = table.getValue(0, "董事長");
        總經理 = table.getValue(0, "總經理");
        商品服務 = table.getValue(0, "商品服務");
        成立日期 = table.getValue(0, "成立日期");
        上市日期 = table.getValue(0, "上市日期");
        上櫃日期 = table.getValue(0, "上櫃日期");
        員工人數 = table.getValue(0, "員工人數");
        主要競爭對手 = table.getValue(0, "主要競爭對手");
        主要供應商 = table.getValue(0, "主要供應商");
        主要客戶 = table.getValue(0, "主要客戶");
    }

    public boolean is上市() {
        return 上市日期 != null && !上市日期.isEmpty();
    }

    public boolean is上櫃() {
        return 上櫃日期 != null && !上櫃日期.isEmpty();
    }

    public String get成立日期() {
        return formatDate(成立日期);
    }

    /**
     * The listing date, or the OTC date when the company is not listed.
     */
    public String get上市上櫃日期() {
        return formatDate(is上市() ? 上市日期 : 上櫃日期);
    }

    public String get員工人數() {
        return 員工人數;
    }

    public List<String> get主要競爭對手() {
        return split(主要競爭對手);
    }

    public List<String> get主要供應商() {
        return split(主要供應商);
    }

    public List<String> get主要客戶() {
        return split(主要客戶);
    }

    /**
     * "yyyyMMdd" becomes "yyyy/MM/dd"; any other text is kept.
     */
    private static String formatDate(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
    }

    private static List<String> split(String codes) {
        return codes == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(codes.split(",")));
    }
}
