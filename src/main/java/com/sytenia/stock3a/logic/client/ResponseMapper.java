/*
 * RxJava map function that converts a stream item into the type a caller needs. An int mode set at
 * construction picks the conversion, and target is the object that conversion works on or returns.
 * Modes 0 and 1 handle logic API results, and modes 2 to 9 hand raw data to chart view classes
 * that parse it. Any other mode parses a String through the RxCacheManager given as target. Item
 * and target must have the types each mode casts to, or apply throws ClassCastException.
 */
package com.sytenia.stock3a.logic.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talrevex.basechart.view.calendar.AllCalendarView;
import com.talrevex.basechart.view.calendar.CalendarView;
import com.talrevex.basechart.view.detail.DetailView;
import com.talrevex.basechart.view.fund.FundView;
import com.talrevex.basechart.view.supervisor.SupervisorView;
import com.talrevex.basechart.view.taiex.TwseNewsView;
import com.talrevex.basechart.view.txf.TxfDataView;
import com.talrevex.basechart.view.updown.UpDownActivityView;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ResponseMapper implements Function {

    public final int mode;
    public final Object target;

    public ResponseMapper(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        switch (mode) {
            case 0:
                // Mode 0 re-serializes the symbols array and reads it back as List<String>; if
                // Gson yields null the caller still gets an empty list.
                final JsonObject response2 = (JsonObject) o;
                final String symbols = new Gson().toJson(response2.getAsJsonArray("symbols"));
                final List<String> symbolList = new Gson().fromJson(symbols, new TypeToken<List<String>>() {
                }.getType());
                return symbolList == null ? new ArrayList<>() : symbolList;
            case 1:
                // Mode 1 expects an Integer item, as updateMemberStocks emits, and emits the
                // target list in its place.
                final List<String> payload = (List<String>) target;
                final Integer response = (Integer) o;
                return payload;
            case 2:
                final List dataList = (List) o;
                return AllCalendarView.updateEpsFromMatch((AllCalendarView) target, dataList);
            case 3:
                final RFOwlData rawCalendarData = (RFOwlData) o;
                return CalendarView.parseOwlData((CalendarView) target, rawCalendarData);
            case 4:
                final RFOwlData rawDetailData = (RFOwlData) o;
                return DetailView.parseDetail((DetailView) target, rawDetailData);
            case 5:
                final RFOwlData rawFundData = (RFOwlData) o;
                return ((FundView) target).parseFundList(rawFundData);
            case 6:
                final RFOwlData rawSupervisorData = (RFOwlData) o;
                return ((SupervisorView) target).parseSupervisorData(rawSupervisorData);
            case 7:
                final RFOwlData rawNewsData = (RFOwlData) o;
                return TwseNewsView.parseNewsListOf((TwseNewsView) target, rawNewsData);
            case 8:
                final RFOwlData rawTxfData = (RFOwlData) o;
                return ((TxfDataView) target).mapping(rawTxfData);
            case 9:
                final List responseList = (List) o;
                return UpDownActivityView.filterByPrice(
                        (UpDownActivityView) target, responseList
                );
            default:
                // Every mode outside 0 to 9 lands here, so target must be an RxCacheManager and
                // the item a String.
                return RxCacheManager.parseData((RxCacheManager) target, (String) o);
        }
    }
}
