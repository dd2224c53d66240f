package com.talrevex.basechart.view.item;

import java.util.List;

/**
 * A stock calendar event, from a calendar table row: stock number, stock name, date
 * (yyyyMMdd...), event, message and link, in that column order.
 */
public class Calender {
    public String stockNo;
    public String stockName;
    public String dateTime;
    public String event;
    public String message;
    public String url;

    public Calender() {
    }

    public Calender(List<String> row) {
        stockNo = row.get(0);
        stockName = row.get(1);
        dateTime = row.get(2);
        event = row.get(3);
        message = row.get(4);
        url = row.get(5);
    }
}
