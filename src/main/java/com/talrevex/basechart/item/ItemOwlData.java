/*
 * Holds a table of chart rows as lists of strings, with a list of column titles that names each
 * position in a row. Readers look a column up by title through getIndex, which caches the
 * position, and then parse the cell, falling back to zero, an empty string or "0" when the title,
 * row or number is missing. Feeds add whole rows through addItem, which replaces the row with the
 * same date or appends a new one. Live ticks are folded into the last row by the merge methods.
 * preAmount and preAmounts carry the previous cumulative volume and turnover between calls, so a
 * merge adds only the growth since the last tick.
 */
package com.talrevex.basechart.item;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItemOwlData {

    /**
     * Column names in row order: the cell at position i of every row belongs to Title.get(i).
     * getIndex throws while this is null and the lookup is not cached, so the lookup accessors
     * return their defaults until setTitle or addTitle runs.
     */
    private ArrayList<String> Title;
    /**
     * Rows of the main table, created lazily by the add methods. The merge methods update the row
     * at the end of this list in place.
     */
    public ArrayList<ArrayList<String>> Data;
    /**
     * Extra rows keyed by integer, read only through the two getMapValue overloads.
     */
    private SparseArray<ArrayList<String>> listData;
    /**
     * Maps a column title to its position, filled by getIndex on the first successful lookup.
     * Titles that are not found are not stored, so they are searched again on every call.
     */
    private Map<String, Integer> index = new HashMap<>();


    /**
     * Cumulative volume from the previous tick or added row. mergeLiveKbar and the non-realtime
     * branch of mergeLastkData add only the difference from it.
     */
    private long preAmount = 0;
    /**
     * Previous cumulative turnover in millions, used the same way by mergeLiveKbarIndex.
     */
    private float preAmounts = 0;


    public void addItem(ArrayList<String> item) {
        if (null == Data) {
            Data = new ArrayList<>();
        }
        // Rows are keyed by their date cell. A row whose date equals a stored one replaces that
        // row in place; otherwise it is appended. A row without a date column yields an empty
        // date, which matches any stored row that also yields an empty date.
        int index = getPositionByDate(getDate(item));
        if (index == -1) {
            Data.add(item);
        } else {
            updateItem(index, item);
        }
        try {
            // Records the row's volume as the baseline for the next volume merge. A missing or
            // non-integer cell keeps the old baseline and only prints the stack trace.
            preAmount = Long.parseLong(item.get(getIndex("成交量")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same baseline in millions for the next mergeLiveKbarIndex delta.
            preAmounts = Float.parseFloat(item.get(getIndex("成交金額(百萬)")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addItem(int positon, ArrayList<String> item) {
        if (null == Data) {
            Data = new ArrayList<>();
        }
        // Inserts without the date lookup that addItem(item) does, and leaves both baselines
        // untouched. ArrayList throws here for a position outside 0..size, and nothing catches it.
        Data.add(positon, item);
    }

    /**
     * Call once per column, in the same order as the cells of each row.
     */
    public void addTitle(String item) {
        if (null == Title) {
            Title = new ArrayList<>();
        }
        Title.add(item);
    }

    /**
     * 取得20MA
     */
    public Float get20MA(int position) {
        float value = 0;
        try {
            // An absent column, a bad position or an unparsable cell all end in the catch and give
            // 0. The primitive is boxed on return, so callers never receive null.
            value = Float.valueOf(Data.get(position).get(getIndex("20MA")));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 取得60MA
     */
    public Float get60MA(int position) {
        float value = 0;
        try {
            value = Float.valueOf(Data.get(position).get(getIndex("60MA")));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 取得RSI6
     */
    public Float getRSI6(int position) {
        float value = 0;
        try {
            value = Float.valueOf(Data.get(position).get(getIndex("RSI(6)")));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 取得K9
     */
    public Float getK9(int position) {
        float value = 0;
        try {
            // Takes the first column in title order whose name is any of the K(9) variants, so one
            // method reads whichever variant the table carries.
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "K(9)":
                    case "週K(9)":
                    case "月K(9)":
                        return Float.valueOf(Data.get(position).get(i));
                }
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 取得D9
     */
    public Float getD9(int position) {
        float value = 0;
        try {
            value = Float.valueOf(Data.get(position).get(getIndex("D(9)")));
        } catch (Exception e) {
        }
        return value;
    }

    public String getMACD(int position) {
        String value = "";
        try {
            // Unlike getK9, the choice here follows a fixed preference: a monthly column wins over
            // a weekly one, which wins over the plain one, whatever their order in Title. A null
            // Title ends in the catch and gives an empty string.
            if (Title.contains("月MACD")) {
                value = Data.get(position).get(getIndex("月MACD"));
            } else if (Title.contains("週MACD")) {
                value = Data.get(position).get(getIndex("週MACD"));
            } else {
                value = Data.get(position).get(getIndex("MACD"));
            }
        } catch (Exception e) {
        }
        return value;
    }

    public String getDIF(int position) {
        String value = "";
        try {
            // Same monthly, weekly, plain preference as getMACD.
            if (Title.contains("月DIF")) {
                value = Data.get(position).get(getIndex("月DIF"));
            } else if (Title.contains("週DIF")) {
                value = Data.get(position).get(getIndex("週DIF"));
            } else {
                value = Data.get(position).get(getIndex("DIF"));
            }
        } catch (Exception e) {
        }
        return value;
    }

    public String getDIFMACD(int position) {
        String value = "";
        try {
            // Same preference, applied to the combined difference columns.
            if (Title.contains("月DIF-月MACD")) {
                value = Data.get(position).get(getIndex("月DIF-月MACD"));
            } else if (Title.contains("週DIF-週MACD")) {
                value = Data.get(position).get(getIndex("週DIF-週MACD"));
            } else {
                value = Data.get(position).get(getIndex("DIF-MACD"));
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 取得“+DI(14)”項
     */
    public Float getDI_PLUS(int position) {
        Float result = 0f;
        try {
            // The result starts as a boxed 0f, so a failed lookup still returns a non-null value.
            result = Float.valueOf(Data.get(position).get(getIndex("+DI(14)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“-DI(14)”項
     */
    public Float getDI_LESS(int position) {
        Float result = 0f;
        try {
            result = Float.valueOf(Data.get(position).get(getIndex("-DI(14)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“+DM(14)”項
     */
    public Float getDM_PLUS(int position) {
        Float result = 0f;
        try {
            result = Float.valueOf(Data.get(position).get(getIndex("+DM(14)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“-DM(14)”項
     */
    public Float getDM_LESS(int position) {
        Float result = 0f;
        try {
            result = Float.valueOf(Data.get(position).get(getIndex("-DM(14)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“TR(14)”項
     */
    public Float getTR(int position) {
        Float result = 0f;
        try {
            result = Float.valueOf(Data.get(position).get(getIndex("TR(14)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“ADX(14)”項
     */
    public Float getADX(int position) {
        Float result = 0f;
        try {
            result = Float.valueOf(Data.get(position).get(getIndex("ADX(14)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“保力加通道–頂部(20)”項
     */
    public Float getBOLL_UP(int position) {
        Float result = 0f;
        try {
            // The title contains an en dash, so the lookup succeeds only if the column name uses
            // that exact character.
            result = Float.valueOf(Data.get(position).get(getIndex("保力加通道–頂部(20)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得“保力加通道–底部(20)”項
     */
    public Float getBOLL_DOWN(int position) {
        Float result = 0f;
        try {
            result = Float.valueOf(Data.get(position).get(getIndex("保力加通道–底部(20)")));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取得日期訊息
     */
    public String getDate(int position) {
        String result = "";
        try {
            // getPositionByDate uses this as the row key. It returns an empty string for a row
            // without a date column or a position past the end.
            result = Data.get(position).get(getIndex("日期"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 取得股票名稱
     */
    public String getName(int position) {
        String result = "";
        try {
            result = Data.get(position).get(getIndex("股票名稱"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 取得股票代號
     */
    public String getSymbol(int position) {
        String result = "";
        try {
            result = Data.get(position).get(getIndex("股票代號"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 取得開盤價
     */
    public float getOpen(int position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(Data.get(position).get(getIndex("開盤價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得最高價
     */
    public float getHeight(int position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(Data.get(position).get(getIndex("最高價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得最低價
     */
    public float getLow(int position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(Data.get(position).get(getIndex("最低價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得收盤價
     */
    public float getClose(int position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(Data.get(position).get(getIndex("收盤價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得成交量
     */
    public float getTotalAmount(int position) {
        float result = 0.0f;
        try {
            // Reads the same volume column as getAmount(int), but parses it as float, so a decimal
            // cell still reads here while getAmount returns 0 for it.
            result = Float.parseFloat(Data.get(position).get(getIndex("成交量")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得成交金額
     */
    public float getDealAmount(int position) {
        float result = 0.0f;
        try {
            // The cell holds millions and is scaled to units after the try; for example "12.5"
            // becomes 12,500,000. A failure returns 0 before any scaling.
            result = Float.parseFloat(Data.get(position).get(getIndex("成交金額(百萬)")));
        } catch (Exception e) {
            return 0.0f;
        }

        result = result * 1000000;
        return result;
    }

    public long getAmount(int position) {
        long result = 0;
        try {
            result = Long.parseLong(Data.get(position).get(getIndex("成交量")));
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 取得漲幅
     */
    public float getRate(int position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(Data.get(position).get(getIndex("漲幅(%)")));
        } catch (Exception e) {
        }

        return result;
    }

    public String get外資(int position) {
        try {
            // Returns the first column, in title order, among the daily, 5-day and 20-day
            // variants. No match gives an empty string.
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "外資買賣超":
                    case "外資近20日買賣超":
                    case "外資近5日買賣超":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get外資買賣超金額(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "外資買賣超金額(千)":
                    case "外資近20日買賣超金額(千)":
                    case "外資近5日買賣超金額(千)":
                        // Cells are in thousands, so three zeros are appended as text instead of
                        // multiplying: "1234" yields "1234000" and "-56" yields "-56000".
                        return String.format("%s000", Data.get(position).get(i));
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String get外資持股成本(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    // Only these two cost titles are recognised.
                    case "外資持股成本":
                    case "近5日平均外資持股成本":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get投信(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "投信買賣超":
                    case "投信近5日買賣超":
                    case "投信近20日買賣超":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get投信買賣超金額(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "投信買賣超金額(千)":
                    case "投信近5日買賣超金額(千)":
                    case "投信近20日買賣超金額(千)":
                        // Same textual thousands-to-units step as the foreign-investor amount.
                        return String.format("%s000", Data.get(position).get(i));
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String get投信持股成本(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "投信持股成本":
                    case "近5日平均投信持股成本":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get自營(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "自營商買賣超":
                    case "自營商近5日買賣超":
                    case "自營商近20日買賣超":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get自營商近5日買賣超金額(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "自營商買賣超金額(千)":
                    case "自營商近5日買賣超金額(千)":
                    case "自營商近20日買賣超金額(千)":
                        // Matches all three dealer amount titles, returning whichever comes first
                        // in Title.
                        return String.format("%s000", Data.get(position).get(i));
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String get自營避險(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "自營商買賣超(避險)":
                    case "自營商近5日買賣超(避險)":
                    case "自營商近20日買賣超(避險)":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get主力(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "主力買賣超":
                    case "近5日主力買賣超":
                    case "近20日主力買賣超":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get主力成本線(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                switch (Title.get(i)) {
                    case "主力成本線":
                    case "近5日平均主力成本線":
                        return Data.get(position).get(i);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String get融資成本(int position) {
        try {
            for (int i = 0; i < Title.size(); i++) {
                // Accepts one exact title only, so any table without it gives an empty string.
                if ("融資成本(推估)".equals(Title.get(i)))
                    return Data.get(position).get(i);
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 更新
     */
    public void updateItem(int position, ArrayList<String> item) {
        // Does nothing before any row exists. Otherwise it replaces the row at the given position,
        // and ArrayList.set throws for an index outside the list.
        if (null == Data) {
            return;
        }
        Data.set(position, item);
    }

    public void setData(ArrayList<ArrayList<String>> item) {
        // Keeps the caller's list object itself, so later changes made through either reference
        // are seen by both.
        Data = item;
    }

    public void setMapData(SparseArray<ArrayList<String>> item) {
        this.listData = item;
    }

    public void setTitle(ArrayList<String> item) {
        Title = item;
    }

    public void mergeLastkData(ArrayList<String> item, boolean isRealTime) {
        ArrayList<String> actual = getPosition(getCount() - 1);

        // A parse failure or a missing title stops the loop. Columns before that point are already
        // changed and the rest are left untouched.
        try {
            // Data must already hold at least one row. The stored row's cells are walked and
            // paired with the incoming cell at the same position, so both rows must follow Title's
            // column order.
            for (int i = 0; i < actual.size(); i++) {
                String title = Title.get(i);
                if (title == null) {
                    continue;
                }

                switch (title) {
                    case "開盤價":
                        // The bar keeps its stored open.
                        break;

                    case "最高價":
                        // High only rises and low only falls, so the bar keeps the extremes of
                        // every tick merged into it.
                        if (Float.parseFloat(item.get(i)) > Float.parseFloat(actual.get(i))) {
                            actual.set(i, item.get(i));
                        }
                        break;

                    case "最低價":
                        if (Float.parseFloat(item.get(i)) < Float.parseFloat(actual.get(i))) {
                            actual.set(i, item.get(i));
                        }
                        break;
                    case "成交量":
                        // A realtime tick carries the bar's own volume and simply replaces it.
                        // Otherwise the incoming value is cumulative and only its growth since
                        // preAmount is added.
                        if (isRealTime) {
                            actual.set(i, item.get(i));
                        } else {
                            // For example, with 1000 stored, preAmount 300 and 450 arriving, the
                            // cell becomes 1000 + 450 - 300 = 1150 and preAmount becomes 450.
                            actual.set(i, String.valueOf(Integer.parseInt(actual.get(i)) + Integer.parseInt(item.get(i)) - preAmount));
                            preAmount = Integer.parseInt(item.get(i));
                        }
                        break;

                    case "外資持股成本":
                    case "投信持股成本":
                    case "主力成本線":
                    case "融資成本(推估)":
                    case "外資買賣超":
                    case "投信買賣超":
                    case "主力買賣超":
                    case "自營商買賣超":
                    case "自營商買賣超(避險)":
                        // Chip and cost columns are overwritten only when the tick supplies a
                        // non-empty value, so a tick without them keeps the stored figures.
                        String temp = item.get(i);
                        if (temp != null && !"".equals(temp)) {
                            actual.set(i, temp);
                        }
                        break;

                    default:
                        // Other columns take the tick's value when it has one at that position. A
                        // shorter tick leaves the remaining cells unchanged.
                        if (i < item.size()) {
                            actual.set(i, item.get(i));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // 可能會有抓不到欄位的狀況
            e.printStackTrace();
        }
    }

    public ArrayList<String> getPosition(int position) {
        // Positions at or past the end give null, including every position while Data is null.
        // Negative positions reach Data.get and throw.
        if (position >= getCount()) {
            return null;
        }
        return Data.get(position);
    }

    public int getPositionByDate(String date) {
        // Linear scan from the first row. The first match wins, and -1 means no row has that date.
        for (int i = 0; i < getCount(); i++) {
            if (getDate(i).equals(date)) {
                return i;
            }
        }
        return -1;
    }

    public String getDataValue(int position, String tag) {
        // Defaults to the text "0", not an empty string, when the tag or the row is missing.
        String result = "0";
        try {
            result = Data.get(position).get(getIndex(tag));
        } catch (Exception e) {
        }
        return result;
    }

    public int getCount() {
        if (null == Data) {
            return 0;
        }
        return Data.size();
    }

    public int getIndex(@Nullable String value) throws Exception {

        // A cached position skips the linear scan on later lookups of the same title.
        if (index.containsKey(value)) {
            return index.get(value);
        }

        // Thrown only while the title is not yet cached. Callers catch it and fall back to their
        // defaults.
        if (Title == null) {
            throw new Exception("Title Null Error");
        }

        for (int i = 0; i < Title.size(); i++) {
            if (value.equals(Title.get(i))) {
                index.put(value, i);
                return i;
            }
        }
        // -1 is returned rather than thrown. List.get(-1) then throws inside each caller's try,
        // which is how absent columns reach the defaults.
        return -1;
    }

    public void reverse() {
        if (null == Data) {
            return;
        }
        // Reverses row order in place. Afterwards, the merge methods and addItem's append act on
        // the other end of the series.
        Collections.reverse(Data);
    }

    public boolean haveYear() {
        try {
            // True when the table has a 年月 column. Without any titles, the exception is printed
            // and the method returns false.
            if (getIndex("年月") != -1)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getYear(int position) {
        String result = "";
        try {
            result = Data.get(position).get(getIndex("年月"));
        } catch (Exception e) {
        }
        return result;
    }

    public String getMapValue(String subTitle, String tag) {
        String result = "0";
        try {
            // subTitle is parsed as the integer key. A non-numeric string or a key not in listData
            // ends in the catch and gives "0".
            result = listData.get(Integer.parseInt(subTitle)).get(getIndex(tag));
        } catch (Exception e) {
        }
        return result;
    }

    public String getMapValue(int position, String tag) {
        String result = "0";
        try {
            // Takes the entry at that index in key order, since SparseArray keeps its keys sorted
            // ascending.
            result = listData.valueAt(position).get(getIndex(tag));
        } catch (Exception e) {

        }
        return result;
    }

    public ArrayList<String> getTitle() {
        return Title;
    }

    public void mergeLiveKbarIndex(ArrayList<String> item) {
        // Same last-row precondition as mergeLastkData. It updates high, low and close, then
        // turnover in millions, then name and date, and leaves volume untouched. A failure
        // part-way keeps whatever was already set.
        ArrayList<String> actual = getPosition(getCount() - 1);

        try {
            if (Float.parseFloat(item.get(getIndex("最高價"))) > Float.parseFloat(actual.get(getIndex("最高價")))) {
                actual.set(getIndex("最高價"), item.get(getIndex("最高價")));
            }

            if (Float.parseFloat(item.get(getIndex("最低價"))) < Float.parseFloat(actual.get(getIndex("最低價")))) {
                actual.set(getIndex("最低價"), item.get(getIndex("最低價")));
            }

            actual.set(getIndex("收盤價"), item.get(getIndex("收盤價")));

            int amount_index = getIndex("成交量");
            int million_index = getIndex("成交金額(百萬)");
            // The tick's 成交量 cell is read as a cumulative amount in units and converted to
            // millions before the delta is taken.
            float million = Float.parseFloat(actual.get(million_index));

            // For example, with 120.5 stored, preAmounts 3.0 and 5,000,000 arriving, the cell
            // becomes 5 + 120.5 - 3 = 122.5 and preAmounts becomes 5.
            actual.set(million_index, String.valueOf(
                    Float.parseFloat(item.get(amount_index)) / 1000000 + million - preAmounts));
            preAmounts = (Float.parseFloat(item.get(amount_index)) / 1000000);

            actual.set(getIndex("股票名稱"), item.get(getIndex("股票名稱")));
            actual.set(getIndex("日期"), item.get(getIndex("日期")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mergeLiveKbar(ArrayList<String> item) {
        // Volume counterpart of mergeLiveKbarIndex: turnover is left alone, and volume grows by
        // the change since preAmount.
        ArrayList<String> actual = getPosition(getCount() - 1);

        try {

            if (Float.parseFloat(item.get(getIndex("最高價"))) > Float.parseFloat(actual.get(getIndex("最高價")))) {
                actual.set(getIndex("最高價"), item.get(getIndex("最高價")));
            }

            if (Float.parseFloat(item.get(getIndex("最低價"))) < Float.valueOf(actual.get(getIndex("最低價")))) {
                actual.set(getIndex("最低價"), item.get(getIndex("最低價")));
            }

            actual.set(getIndex("收盤價"), item.get(getIndex("收盤價")));

            int amount_index = getIndex("成交量");

            // For example, with 2000 stored, preAmount 1500 and a tick of 1800, the cell becomes
            // 2000 + 1800 - 1500 = 2300, and the baseline then moves to 1800. A non-integer cell
            // throws here and leaves the name and date unchanged.
            actual.set(amount_index, String.valueOf(Integer.parseInt(actual.get(amount_index)) +
                                                    Integer.parseInt(item.get(amount_index)) - preAmount));
            preAmount = Long.parseLong(item.get(amount_index));

            actual.set(getIndex("股票名稱"), item.get(getIndex("股票名稱")));
            actual.set(getIndex("日期"), item.get(getIndex("日期")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mergeLiveKbar2(ArrayList<String> item) {
        // Unlike mergeLiveKbar, the tick's volume replaces the stored one outright, and preAmount
        // is neither read nor updated.
        ArrayList<String> actual = getPosition(getCount() - 1);

        try {

            if (Float.parseFloat(item.get(getIndex("最高價"))) > Float.parseFloat(actual.get(getIndex("最高價")))) {
                actual.set(getIndex("最高價"), item.get(getIndex("最高價")));
            }

            if (Float.parseFloat(item.get(getIndex("最低價"))) < Float.parseFloat(actual.get(getIndex("最低價")))) {
                actual.set(getIndex("最低價"), item.get(getIndex("最低價")));
            }

            actual.set(getIndex("收盤價"), item.get(getIndex("收盤價")));

            int amount_index = getIndex("成交量");

            actual.set(amount_index, item.get(amount_index));

            actual.set(getIndex("股票名稱"), item.get(getIndex("股票名稱")));
            actual.set(getIndex("日期"), item.get(getIndex("日期")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得漲幅
     */
    public float getRate(ArrayList<String> position) {
        float result = 0.0f;
        try {
            // Looks up the title 漲幅, not 漲幅(%) as getRate(int) does, so each overload reads only
            // tables that use its own title.
            result = Float.parseFloat(position.get(getIndex("漲幅")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得漲跌
     */
    public float getUpDown(ArrayList<String> position) {
        float result = 0.0f;
        try {
            // Parses the change as a number, while getUpDown(int) returns the raw text.
            result = Float.parseFloat(position.get(getIndex("漲跌")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得股票代號
     */
    public String getSymbol(ArrayList<String> position) {
        String result = "";
        try {
            // The overloads that take a row read a row passed in, such as a tick before merging,
            // using this table's column positions. That row must follow Title's order.
            result = position.get(getIndex("股票代號"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 取得日期
     */
    public String getDate(ArrayList<String> position) {
        String result = "";
        try {
            result = position.get(getIndex("日期"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 取得開盤價
     */
    public float getOpen(ArrayList<String> position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(position.get(getIndex("開盤價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得最高價
     */
    public float getHeight(ArrayList<String> position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(position.get(getIndex("最高價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得最低價
     */
    public float getLow(ArrayList<String> position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(position.get(getIndex("最低價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得收盤價
     */
    public float getClose(ArrayList<String> position) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(position.get(getIndex("收盤價")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得成交量
     */
    public float getAmount(ArrayList<String> position) {
        float result = 0.0f;
        try {
            // Returns float, unlike getAmount(int), which returns long and gives 0 for a decimal
            // cell.
            result = Float.parseFloat(position.get(getIndex("成交量")));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 取得年月
     */
    public String getYear(ArrayList<String> position) {
        String result = "";
        try {
            result = position.get(getIndex("年月"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 取得漲跌
     */
    public String getUpDown(int position) {
        String result = "";
        try {
            result = Data.get(position).get(getIndex("漲跌"));
        } catch (Exception e) {
        }
        return result;
    }
}
