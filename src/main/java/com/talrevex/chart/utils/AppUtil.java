/*
 * Provides two static checks: a general emptiness test over strings, lists, maps, input fields and
 * activities, and a test of whether a quote record is a placeholder tick outside real trading. The
 * tick test has one rule set for symbols containing "TXF", based on a clearing flag, the session
 * and the device clock. Other symbols follow a second rule set, based on zero prices.
 */
package com.talrevex.chart.utils;

import android.app.Activity;
import android.text.format.DateFormat;
import android.widget.EditText;

import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETradingSession;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUtil {

    /**
     * A null argument matches no instanceof branch and reaches the final null check, returning
     * true; a NullPointerException raised inside any check also yields true. Lists other than
     * ArrayList and CopyOnWriteArrayList fall to the last branch, so an empty LinkedList counts as
     * non-empty.
     */
    public static Boolean isEmpty(Object object) {
        try {
            if (object instanceof String) {
                if (((String) object).trim().length() > 0) {
                    return false;
                }
            } else if (object instanceof ArrayList) {
                if (((ArrayList) object).size() > 0) {
                    return false;
                }
            } else if (object instanceof CopyOnWriteArrayList) {
                if (((CopyOnWriteArrayList) object).size() > 0) {
                    return false;
                }
            } else if (object instanceof EditText) {
                if (((EditText) object).getText().toString().trim().length() > 0) {
                    return false;
                }
            } else if (object instanceof Activity) {
                // An Activity counts as empty once it is finishing.
                if (!((Activity) object).isFinishing()) {
                    return false;
                }
            } else if (object instanceof Map) {
                if (((Map) object).size() > 0) {
                    return false;
                }
            } else {
                if (object != null) {
                    return false;
                }
            }
        } catch (NullPointerException ignored) {
        }
        return true;
    }

    /**
     * Null data returns false.
     */
    public static boolean isNonTradingTick(RFStock0Data data) {
        boolean isNonTradingTick = false;
        if (data != null && data.stockNo.contains("TXF")) {
            // kkmm is parsed as a number and compared with the same HHmm-style bounds as the
            // clock, e.g. "0840" gives 840, inside 830 up to 845. A non-numeric kkmm throws
            // NumberFormatException here, before the clearing flag is checked.
            int kkmmValue = Integer.parseInt(data.kkmm);
            if (data.清盤) {
                isNonTradingTick = true;
            } else {
                java.util.Calendar mC = java.util.Calendar.getInstance();
                String todayYmd = DateFormat.format("yyyyMMdd", mC.getTime()).toString();
                String nowHHmm = DateFormat.format("HHmm", mC.getTime()).toString();
                if (data.tradingSession == CETradingSession.盤中時段) {
                    // A tick dated today is flagged only for times 830 through 844. A tick from
                    // another date is flagged only when it is at 1344 and the device clock reads
                    // 08:30 through 08:44.
                    if (todayYmd.equals(data.yyyyMMdd)) {
                        isNonTradingTick = (kkmmValue >= 830 && kkmmValue < 845);
                    } else {
                        if (Integer.parseInt(nowHHmm) >= 830 && Integer.parseInt(nowHHmm) < 845) {
                            isNonTradingTick = (kkmmValue == 1344);
                        }
                    }
                }
            }
        } else if (data != null) {
            // Other symbols are flagged only when open, high and low are all zero; no other price
            // field is consulted.
            boolean isAllZero = data.open.floatValue() == 0 && data.high.floatValue() == 0 && data.low.floatValue() == 0;
            if (isAllZero) {
                isNonTradingTick = true;
            }
        }
        return isNonTradingTick;
    }

}
