package com.talrevex.starwave_meta.params.enums;

/**
 * K-bar period. getMinute() is the bar length in minutes (a day counts 1440, a week 10080, a
 * month 43200), so any value below TickDay's is an intraday period. The revert periods use
 * restored (ex-right adjusted) prices and keep their base period's length. getOptName() is the
 * tab label of the period.
 */
public enum CETick {
    Tick1(1, "1分"),
    Tick2(2, "2分"),
    Tick3(3, "3分"),
    Tick5(5, "5分"),
    Tick15(15, "15分"),
    Tick30(30, "30分"),
    Tick60(60, "60分"),
    TickDay(1440, "日"),
    TickWeek(10080, "週"),
    TickMonth(43200, "月"),
    TickDayRevert(1440, "還原日"),
    TickWeekRevert(10080, "還原週"),
    TickMonthRevert(43200, "還原月");

    private final int minute;
    private final String optName;

    CETick(int minute, String optName) {
        this.minute = minute;
        this.optName = optName;
    }

    public int getMinute() {
        return minute;
    }

    public String getOptName() {
        return optName;
    }
}
