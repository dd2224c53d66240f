package com.talrevex.starwave_meta.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** The Owl2 table the charts and lists read: lookups by column title and the merge of a live bar. */
public class RFOwlDataTest {
    private static ArrayList<String> row(String... cells) {
        return new ArrayList<>(Arrays.asList(cells));
    }

    private static RFOwlData dailyBars() {
        RFOwlData table = new RFOwlData();
        table.setTitle(row("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量"));
        table.addItem(row("20240627", "100", "105", "99", "104", "1000"));
        table.addItem(row("20240628", "104", "106", "103", "105", "500.7"));
        return table;
    }

    @Test
    public void readsCellsByColumnTitle() {
        RFOwlData table = dailyBars();
        assertEquals(2, table.getCount());
        assertEquals("20240628", table.getDate(1));
        assertEquals(104f, table.getClose(0), 0f);
        assertEquals(Long.valueOf(500), table.getLongValue(1, "成交量"));
        assertEquals(-1, table.getIndex("漲跌"));
        assertNull(table.getValue(0, "漲跌"));
        assertNull(table.getDoubleValue(5, "收盤價"));
    }

    @Test
    public void largeVolumesAreReadWhole() {
        RFOwlData table = dailyBars();
        table.addItem(row("20240701", "105", "107", "104", "106", "123456789"));
        assertEquals(123456789L, table.getAmount(2));
    }

    @Test
    public void mergingALiveBarWidensTheLastBarAndAddsTheVolumeIncrease() {
        RFOwlData table = dailyBars();
        table.mergeLastkData(row("20240628", "90", "108", "101", "107", "100"), false);
        table.mergeLastkData(row("20240628", "90", "107", "102", "106", "160"), false);
        assertEquals(row("20240628", "104", "108", "101", "106", "660"), table.getLastData());

        table.mergeLastkData(row("20240628", "90", "107", "102", "106", "42"), true);
        assertEquals("42", table.getValue(1, "成交量"));
    }
}
