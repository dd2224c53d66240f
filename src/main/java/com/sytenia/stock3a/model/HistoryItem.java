/*
 * Holds one history record that Gson fills through the SerializedName keys. Every string field
 * starts as "", so a key missing from the JSON leaves an empty string rather than null. getType
 * turns the value code into a label, and isWeakType checks for the two 低估 labels. printTime
 * formats the date through getDateTime.
 */
package com.sytenia.stock3a.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class HistoryItem implements Serializable {
    @SerializedName("symbol")
    public String symbol = "";
    @SerializedName("value")
    public String value = "";
    @SerializedName("date")
    public String date = "";
    @SerializedName("close")
    public String close = "";
    @SerializedName("漲跌")
    public String 漲跌 = "";
    @SerializedName("漲跌幅")
    public String 漲跌幅 = "";
    @SerializedName("isHead")
    public boolean isHead;

    public String getType() {
        String type = "";
        // Codes other than "0", "1", "3" and "4" (for example "2") match no case and return the
        // empty type.
        switch (value) {
            case "0":
                type = "再低估";
                break;
            case "1":
                type = "低估";
                break;
            case "3":
                type = "過熱";
                break;
            case "4":
                type = "超過熱";
                break;
        }
        return type;
    }

    public boolean isWeakType() {
        String type = getType();
        return "再低估".equals(type) || "低估".equals(type);
    }

    public DateTime getDateTime() {
        DateTime dateTime = null;
        try {
            if (!TextUtils.isEmpty(date)) {
                // Expects eight compact digits in yyyyMMdd order; a string that does not fit is
                // caught below and leaves the result null.
                dateTime = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public String printTime() {
        DateTime dateTime = getDateTime();
        // A null from getDateTime (empty or unparseable date) prints as ""; otherwise month 1, day
        // 5 prints as 01/05.
        return dateTime != null ? DateTimeFormat.forPattern("MM/dd").print(dateTime) : "";
    }
}
