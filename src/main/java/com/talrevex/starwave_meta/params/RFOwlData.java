package com.talrevex.starwave_meta.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A table as the Owl2 server sends it: column titles and rows of string cells that line up with
 * the titles by position. On the wire it is {"Title":[...],"Data":[[...],[...]]}; every cell is a
 * string or null. Cells are found by column title, so the column order of a table may change.
 * Getters that parse a number return 0 when the row, the column or the number is missing.
 */
public class RFOwlData {
    private ArrayList<String> Title;
    private List<ArrayList<String>> Data;
    /**
     * Set on tables that one thread fills while another reads them; row changes and row reads then
     * lock the table. Not sent on the wire.
     */
    public transient boolean syncSafe;
    /**
     * Running volume of the previous merge, the baseline of the next one.
     */
    private transient long preAmount;

    public ArrayList<String> getTitle() {
        return Title;
    }

    public void setTitle(ArrayList<String> title) {
        this.Title = title;
    }

    public void addTitle(String item) {
        if (Title == null) {
            Title = new ArrayList<>();
        }
        Title.add(item);
    }

    public List<ArrayList<String>> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list itself, so later changes on either side are shared.
     */
    public void setData(List<ArrayList<String>> data) {
        this.Data = data;
    }

    /**
     * Appends a row. A row whose date equals the last row's is still appended; callers that merge
     * use mergeLastkData or updateItem.
     */
    public void addItem(ArrayList<String> item) {
        if (syncSafe) {
            synchronized (this) {
                append(item);
            }
        } else {
            append(item);
        }
    }

    private void append(ArrayList<String> item) {
        if (Data == null) {
            Data = new ArrayList<>();
        }
        Data.add(item);
    }

    /**
     * Replaces row position; a position out of range throws.
     */
    public void updateItem(int position, ArrayList<String> item) {
        if (syncSafe) {
            synchronized (this) {
                Data.set(position, item);
            }
        } else {
            Data.set(position, item);
        }
    }

    /**
     * Folds a live bar into the last row, column by column; item must use this table's column
     * order. The open stays, the high and low widen, and every other non-empty cell replaces the
     * stored one. The volume is replaced when recordIfMerge is set (the live bar is the last bar
     * itself); otherwise item carries a running volume and the last row grows by its increase
     * since the previous merge (a week or month bar taking in today's bar).
     */
    public void mergeLastkData(ArrayList<String> lastData, boolean recordIfMerge) {
        if (syncSafe) {
            synchronized (this) {
                mergeLast(lastData, recordIfMerge);
            }
        } else {
            mergeLast(lastData, recordIfMerge);
        }
    }

    private void mergeLast(ArrayList<String> lastData, boolean recordIfMerge) {
        ArrayList<String> actual = getPosition(getCount() - 1);
        for (int i = 0; i < actual.size() && i < lastData.size(); i++) {
            String name = Title.get(i);
            String value = lastData.get(i);
            if (name == null || value == null || value.isEmpty()) {
                continue;
            }
            try {
                switch (name) {
                    case "開盤價":
                        break;
                    case "最高價":
                        if (Float.parseFloat(value) > Float.parseFloat(actual.get(i))) {
                            actual.set(i, value);
                        }
                        break;
                    case "最低價":
                        if (Float.parseFloat(value) < Float.parseFloat(actual.get(i))) {
                            actual.set(i, value);
                        }
                        break;
                    case "成交量":
                        if (recordIfMerge) {
                            actual.set(i, value);
                        } else {
                            long running = Double.valueOf(value).longValue();
                            long stored = Double.valueOf(actual.get(i)).longValue();
                            actual.set(i, String.valueOf(stored + running - preAmount));
                            preAmount = running;
                        }
                        break;
                    default:
                        actual.set(i, value);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCount() {
        List<ArrayList<String>> rows = Data;
        return rows == null ? 0 : rows.size();
    }

    /**
     * Row at position, or null when position is past the last row.
     */
    public ArrayList<String> getPosition(int position) {
        if (syncSafe) {
            synchronized (this) {
                return position >= getCount() ? null : Data.get(position);
            }
        }
        return position >= getCount() ? null : Data.get(position);
    }

    public ArrayList<String> getLastData() {
        return getCount() == 0 ? null : getPosition(getCount() - 1);
    }

    /**
     * Column position of a title, or -1 when the table has no such column.
     */
    public int getIndex(String name) {
        return Title == null ? -1 : Title.indexOf(name);
    }

    /**
     * Cell of row under the column title, or null when either is missing.
     */
    public String getValue(ArrayList<String> row, String name) {
        return get(name, row);
    }

    public String getValue(int position, String name) {
        try {
            return get(name, getPosition(position));
        } catch (Exception e) {
            return null;
        }
    }

    public String get(String name, List<String> row) {
        int index = getIndex(name);
        if (row == null || index < 0 || index >= row.size()) {
            return null;
        }
        return row.get(index);
    }

    /**
     * Throws when the cell is missing or not a number.
     */
    public Float getFloatValue(int position, String name) {
        return Float.valueOf(getValue(position, name));
    }

    /**
     * Null when the cell is missing or not a number.
     */
    public Double getDoubleValue(int position, String name) {
        try {
            return Double.valueOf(getValue(position, name));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the cell is missing or not a number; a fraction is cut off.
     */
    public Long getLongValue(int position, String name) {
        try {
            return Double.valueOf(getValue(position, name)).longValue();
        } catch (Exception e) {
            return null;
        }
    }

    private float floatOf(ArrayList<String> row, String name) {
        try {
            return Float.parseFloat(get(name, row));
        } catch (Exception e) {
            return 0f;
        }
    }

    private float floatOf(int position, String name) {
        try {
            return floatOf(getPosition(position), name);
        } catch (Exception e) {
            return 0f;
        }
    }

    private String textOf(int position, String name) {
        String value = getValue(position, name);
        return value == null ? "" : value;
    }

    /**
     * 日期 column; "" when missing.
     */
    public String getDate(ArrayList<String> row) {
        String value = get("日期", row);
        return value == null ? "" : value;
    }

    public String getDate(int position) {
        return textOf(position, "日期");
    }

    public String getName(int position) {
        return textOf(position, "股票名稱");
    }

    public String getYear(int position) {
        return textOf(position, "年月");
    }

    public float getOpen(ArrayList<String> row) {
        return floatOf(row, "開盤價");
    }

    public float getOpen(int position) {
        return floatOf(position, "開盤價");
    }

    public float getHeight(ArrayList<String> row) {
        return floatOf(row, "最高價");
    }

    public float getHeight(int position) {
        return floatOf(position, "最高價");
    }

    public float getLow(ArrayList<String> row) {
        return floatOf(row, "最低價");
    }

    public float getLow(int position) {
        return floatOf(position, "最低價");
    }

    public float getClose(ArrayList<String> row) {
        return floatOf(row, "收盤價");
    }

    public float getClose(int position) {
        return floatOf(position, "收盤價");
    }

    public float getAvg(ArrayList<String> row) {
        return floatOf(row, "平均價");
    }

    /**
     * 成交量 as a whole number; a fraction is cut off.
     */
    public long getAmount(ArrayList<String> row) {
        try {
            return Double.valueOf(get("成交量", row)).longValue();
        } catch (Exception e) {
            return 0L;
        }
    }

    public long getAmount(int position) {
        try {
            return getAmount(getPosition(position));
        } catch (Exception e) {
            return 0L;
        }
    }

    public float getK9(int position) {
        return floatOf(position, "K(9)");
    }

    public float getD9(int position) {
        return floatOf(position, "D(9)");
    }

    public float getDI_PLUS(int position) {
        return floatOf(position, "+DI(14)");
    }

    public float getDI_LESS(int position) {
        return floatOf(position, "-DI(14)");
    }

    public float getDM_PLUS(int position) {
        return floatOf(position, "+DM(14)");
    }

    public float getDM_LESS(int position) {
        return floatOf(position, "-DM(14)");
    }

    public float getTR(int position) {
        return floatOf(position, "TR(14)");
    }

    public float getADX(int position) {
        return floatOf(position, "ADX(14)");
    }

    /**
     * Turnover in millions, as sent.
     */
    public String get成交金額(int position) {
        return getValue(position, "成交金額(百萬)");
    }

    /**
     * The investors' net buy/sell amounts, in thousands, as sent.
     */
    public String get外資金額(int position) {
        return getValue(position, "外資買賣超金額(千)");
    }

    public String get投信金額(int position) {
        return getValue(position, "投信買賣超金額(千)");
    }

    public String get主力金額(int position) {
        return getValue(position, "主力買賣超金額(千)");
    }

    public String get自營金額(int position) {
        return getValue(position, "自營商買賣超金額(千)");
    }

    public String get避險金額(int position) {
        return getValue(position, "自營避險買賣超金額(千)");
    }
}
