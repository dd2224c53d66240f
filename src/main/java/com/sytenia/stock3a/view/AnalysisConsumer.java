/*
 * Rx consumer that turns one emitted result into view updates, picking its branch by the mode
 * fixed at construction. Modes 0 and 1 take an indexed list of RFOwlData, the shape
 * LayoutCallback's apply methods build. Mode 0 copies single figures from the first row of each
 * dataset into an AnalysisView. Mode 1 builds PE and PB series over trade days from trailing
 * four-quarter financials and sends a rangeBucket result to the PE/PB gauge. Mode 2 and every
 * other mode parse a JsonArray with Gson into RSI values or history rows.
 */
package com.sytenia.stock3a.view;

import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.starwave_meta.params.RFHistoryData;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnalysisConsumer implements Consumer {

    /**
     * Set once at construction: 0 to 2 run the AnalysisView branches, and any other value falls
     * through to the HistoryView branch after the switch.
     */
    public final int mode;

    public final BaseLinearLayout target;

    public AnalysisConsumer(BaseLinearLayout target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                // The casts of target and o sit outside the try blocks, so a target or payload of
                // the wrong type throws out of accept instead of being printed.
                AnalysisView dataView = (AnalysisView) target;
                AbstractList invoke = (AbstractList) o;
                int mClickedIndex = AnalysisView.defaultIndex;
                dataView.getClass();
                try {
                    // EPS is column 10 and PE column 24 of the first row of dataset 0. Each figure
                    // has its own try, so a parse error, null cell or short row skips only that
                    // setter.
                    float mFinancial = Float.parseFloat((String) ((ArrayList) ((RFOwlData) invoke.get(0)).getData().get(0)).get(10));
                    dataView.setEPS(mFinancial);
                } catch (Exception mFinancial) {
                    mFinancial.printStackTrace();
                }

                try {
                    float mFinancial1 = Float.parseFloat((String) ((ArrayList) ((RFOwlData) invoke.get(0)).getData().get(0)).get(24));
                    dataView.setPE(mFinancial1);
                } catch (Exception mFinancial1) {
                    mFinancial1.printStackTrace();
                }

                try {
                    // PB divides column 6 of dataset 1's first row by column 12 of dataset 0's
                    // first row. A zero divisor gives infinity or NaN from float division rather
                    // than an exception.
                    float mFinancial2 = Float.parseFloat((String) ((ArrayList) ((RFOwlData) invoke.get(1)).getData().get(0)).get(6)) /
                            Float.parseFloat((String) ((ArrayList) ((RFOwlData) invoke.get(0)).getData().get(0)).get(12));
                    dataView.setPB(mFinancial2);
                } catch (Exception mFinancial2) {
                    mFinancial2.printStackTrace();
                }

                try {
                    // ROA and ROE come from columns 4 and 3 of dataset 2, so all figures need the
                    // three-item list; with two items these steps throw IndexOutOfBounds and are
                    // skipped.
                    float mFinancial3 = Float.parseFloat((String) ((ArrayList) ((RFOwlData) invoke.get(2)).getData().get(0)).get(4));
                    dataView.setROA(mFinancial3);
                } catch (Exception mFinancial3) {
                    mFinancial3.printStackTrace();
                }

                try {
                    float mFinancial4 = Float.parseFloat((String) ((ArrayList) ((RFOwlData) invoke.get(2)).getData().get(0)).get(3));
                    dataView.setROE(mFinancial4);
                } catch (Exception mFinancial4) {
                    mFinancial4.printStackTrace();
                }
                return;
            case 1:
                dataView = (AnalysisView) target;
                invoke = (AbstractList) o;
                mClickedIndex = AnalysisView.defaultIndex;
                dataView.getClass();
                try {
                    // Dataset 0 holds quarterly rows whose column 10 is summed into eps and whose
                    // column 12 is read as bvps. Dataset 1 holds one row per trade day, with a
                    // yyyyMMdd date in column 0 and the close in column 6.
                    List<ArrayList<String>> financialData = ((RFOwlData) invoke.get(0)).getData();

                    List<ArrayList<String>> data1 = ((RFOwlData) invoke.get(1)).getData();

                    ArrayList<Float> peAll = new ArrayList<>();
                    ArrayList<Float> pbAll = new ArrayList<>();
                    ArrayList<String> nameAll = new ArrayList<>();
                    // Each trade day scans all of financialData. A malformed date or number in any
                    // row aborts the whole mode through the outer catch, and no view field is
                    // updated.
                    for (int i = 0; i < data1.size(); i++) {

                        String tradeDay = data1.get(i).get(0);
                        float closePrice = Float.parseFloat(data1.get(i).get(6));
                        float eps;
                        float bvps;
                        // Dates are parsed by position, so tradeDay needs at least eight
                        // characters; a shorter string throws StringIndexOutOfBounds.
                        int year = Integer.parseInt(tradeDay.substring(0, 4));
                        int month = Integer.parseInt(tradeDay.substring(4, 6));
                        int date = Integer.parseInt(tradeDay.substring(6, 8));
                        float pe;
                        float pb;
                        // sum the four latest quarters already published on the trade day
                        if (month >= 3 && !(month == 3 && date < 31)) {
                            // The nested tests split the year at Mar 31, May 15, Aug 14 and Nov
                            // 14, and each cutoff day belongs to the later window: 20230514 falls
                            // in the Mar 31 window and 20230515 in the May 15 one.
                            if (month >= 5 && !(month == 5 && date < 15)) {
                                if (month >= 8 && !(month == 8 && date < 14)) {
                                    if (month >= 11 && !(month == 11 && date < 14)) {
                                        // From Nov 14 on, the sum takes last year's quarter 4 plus
                                        // this year's quarters 1 to 3, and bvps comes from this
                                        // year's quarter 3. For 20231120, rows 202204, 202301,
                                        // 202302 and 202303 are summed.
                                        eps = 0;
                                        bvps = 0;

                                        for (ArrayList<String> s : financialData) {

                                            int financialYear = Integer.parseInt(s.get(0).substring(0, 4));
                                            int financialMonth = Integer.parseInt(s.get(0).substring(4, 6));

                                            float mFinancial = Float.parseFloat(s.get(10));

                                            if ((financialYear == year - 1 && financialMonth == 4) || (financialYear == year && financialMonth < 4)) {
                                                eps = eps + mFinancial;
                                            }
                                            if (financialYear == year && financialMonth == 3) {

                                                bvps = Float.parseFloat(s.get(12));
                                            }
                                        }
                                        // eps goes through roundToTwoDecimals before the division,
                                        // and the quotient goes through it again.
                                        pe = AnalysisView.roundToTwoDecimals(closePrice / AnalysisView.roundToTwoDecimals(eps));
                                        pb = AnalysisView.roundToTwoDecimals(closePrice / bvps);
                                        nameAll.add(tradeDay);
                                    } else {
                                        // From Aug 14 to Nov 13 the sum takes last year's quarters
                                        // 3 and 4 plus this year's 1 and 2, and bvps comes from
                                        // this year's quarter 2.
                                        eps = 0;
                                        bvps = 0;

                                        for (ArrayList<String> s : financialData) {

                                            int financialYear = Integer.parseInt(s.get(0).substring(0, 4));
                                            int financialMonth = Integer.parseInt(s.get(0).substring(4, 6));

                                            float mFinancial = Float.parseFloat(s.get(10));

                                            if ((financialYear == year - 1 && financialMonth > 2) || (financialYear == year && financialMonth < 3)) {
                                                eps = eps + mFinancial;
                                            }
                                            if (financialYear == year && financialMonth == 2) {

                                                bvps = Float.parseFloat(s.get(12));
                                            }
                                        }
                                        pe = AnalysisView.roundToTwoDecimals(closePrice / AnalysisView.roundToTwoDecimals(eps));
                                        pb = AnalysisView.roundToTwoDecimals(closePrice / bvps);
                                        nameAll.add(tradeDay);
                                    }
                                } else {
                                    // From May 15 to Aug 13 the sum takes last year's quarters 2
                                    // to 4 plus this year's quarter 1, whose row also supplies
                                    // bvps.
                                    eps = 0;
                                    bvps = 0;

                                    for (ArrayList<String> s : financialData) {

                                        int financialYear = Integer.parseInt(s.get(0).substring(0, 4));
                                        int financialMonth = Integer.parseInt(s.get(0).substring(4, 6));

                                        float mFinancial = Float.parseFloat(s.get(10));

                                        if (financialYear == year - 1 && financialMonth > 1) {
                                            eps = eps + mFinancial;
                                        }
                                        if (financialYear == year && financialMonth == 1) {
                                            eps = eps + mFinancial;
                                            bvps = Float.parseFloat(s.get(12));
                                        }
                                    }
                                    pe = AnalysisView.roundToTwoDecimals(closePrice / AnalysisView.roundToTwoDecimals(eps));
                                    pb = AnalysisView.roundToTwoDecimals(closePrice / bvps);
                                    nameAll.add(tradeDay);
                                }
                            } else {
                                // From Mar 31 to May 14 the sum takes all four quarters of last
                                // year, and bvps comes from last year's quarter 4.
                                eps = 0;
                                bvps = 0;

                                for (ArrayList<String> s : financialData) {

                                    int financialYear = Integer.parseInt(s.get(0).substring(0, 4));
                                    int financialMonth = Integer.parseInt(s.get(0).substring(4, 6));

                                    float mFinancial = Float.parseFloat(s.get(10));

                                    if (financialYear == year - 1 && financialMonth < 4) {
                                        eps = eps + mFinancial;
                                    }
                                    if (financialYear == year - 1 && financialMonth == 4) {
                                        eps = eps + mFinancial;
                                        bvps = Float.parseFloat(s.get(12));
                                    }
                                }
                                pe = AnalysisView.roundToTwoDecimals(closePrice / AnalysisView.roundToTwoDecimals(eps));
                                pb = AnalysisView.roundToTwoDecimals(closePrice / bvps);
                                nameAll.add(tradeDay);
                            }
                        } else {
                            // Before Mar 31 the sum takes last year's quarters 1 to 3 plus quarter
                            // 4 of two years back, and bvps comes from last year's quarter 3. In
                            // every window, a quarter with no matching row adds nothing, and bvps
                            // stays 0.
                            eps = 0;
                            bvps = 0;

                            for (ArrayList<String> s : financialData) {

                                int financialYear = Integer.parseInt(s.get(0).substring(0, 4));
                                int financialMonth = Integer.parseInt(s.get(0).substring(4, 6));

                                float mFinancial = Float.parseFloat(s.get(10));

                                if (financialYear == year - 1 && financialMonth < 4) {
                                    eps = eps + mFinancial;
                                }
                                if (financialYear == year - 2 && financialMonth == 4) {
                                    eps = eps + mFinancial;
                                }
                                if (financialYear == year - 1 && financialMonth == 3) {

                                    bvps = Float.parseFloat(s.get(12));
                                }
                            }
                            pe = AnalysisView.roundToTwoDecimals(closePrice / AnalysisView.roundToTwoDecimals(eps));
                            pb = AnalysisView.roundToTwoDecimals(closePrice / bvps);
                            nameAll.add(tradeDay);
                        }

                        // Zero ratios are left out, so peAll and pbAll can differ in length from
                        // each other and from the number of trade days.
                        if (pe != 0) {
                            peAll.add(pe);
                        }
                        if (pb != 0) {
                            pbAll.add(pb);
                        }
                    }
                    // These read the first non-zero ratio in trade-day order, before the reverse.
                    // If a series is empty, get throws here, and pePercent and pbPercent keep
                    // their old values.
                    float minpe = peAll.get(0);
                    float minpb = pbAll.get(0);

                    Collections.reverse(peAll);
                    Collections.reverse(nameAll);

                    float peTotal = 0;
                    for (float s : peAll) {
                        // The PE running total is rounded at each step, while the PB total below
                        // is summed unrounded.
                        peTotal = AnalysisView.roundToTwoDecimals(peTotal + s);
                    }
                    float pbTotal = 0;
                    for (float s : pbAll) {
                        pbTotal = pbTotal + s;
                    }
                    float avgpe = peTotal / peAll.size();
                    float avgpb = pbTotal / pbAll.size();

                    // Both results are stored on the view, and only the one matching peTabSelected
                    // is passed to pepbview now.
                    double pe2 = AnalysisView.rangeBucket(avgpe, minpe);
                    double pb2 = AnalysisView.rangeBucket(avgpb, minpb);

                    dataView.pePercent = pe2;
                    dataView.pbPercent = pb2;

                    if (dataView.peTabSelected) {
                        dataView.binding.pepbview.setPercent(pe2);
                    } else {
                        dataView.binding.pepbview.setPercent(pb2);
                    }
                } catch (Exception mValue) {
                    mValue.printStackTrace();
                }
                return;
            case 2:
                dataView = (AnalysisView) target;
                JsonArray invoke2 = (JsonArray) o;
                mClickedIndex = AnalysisView.defaultIndex;
                dataView.getClass();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps List<RSIValue> available to Gson at
                // runtime.
                Type listType = new TypeToken<List<RSIValue>>() {
                }.getType();
                // Gson maps each array element to an RSIValue by field name. A malformed element
                // throws JsonSyntaxException, which nothing in this branch catches.
                dataView.setRsi(gson.fromJson(invoke2, listType));
                return;
        }

        // This path runs for every mode other than 0, 1 and 2. The target must be a HistoryView
        // and o a JsonArray of history rows.
        HistoryView dataView2 = (HistoryView) target;
        JsonArray invoke3 = (JsonArray) o;
        List<String> list = HistoryView.abnormalTypeNames;
        dataView2.getClass();
        Gson gson2 = new Gson();
        Type listType = new TypeToken<List<RFHistoryData>>() {
        }.getType();
        dataView2.setHistoryList(gson2.fromJson(invoke3, listType));
    }
}
