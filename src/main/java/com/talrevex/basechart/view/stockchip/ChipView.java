/*
 * Drives a stock's chip panel with four modes chosen by the currentType string ("籌碼", "分點",
 * "分點明細", "PK"), fetching tables over RxJava with work on the io scheduler and rendering on the
 * Android main thread. start stores the symbol, creates the two caches, prepares the chart and
 * calls callChip, which usually loads daily candles first; handleDayKLoaded then dispatches to the
 * mode's switchTo method. Loaded data is kept in fields (candle JSON, chip row, top-15 lists,
 * broker rows) so later tab changes redraw from them instead of refetching. Every subscription
 * goes into disposeList, which callChip replaces and release disposes along with the cached state.
 */
package com.talrevex.basechart.view.stockchip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.item.ChipData;
import com.talrevex.basechart.item.ChipInvestor;
import com.talrevex.basechart.item.ItemBroker;
import com.talrevex.basechart.item.ItemOwlData;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFBuySellTop15;
import com.talrevex.starwave_meta.params.RFDailyByBroker;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChipView extends ChipLayoutHolder implements StockSubView {

    /**
     * Set by start; its no field is the stock id sent with every request, so no request method may
     * run before start.
     */
    private ProductSymbol symbol;



    /**
     * Day-count-keyed lookup read by switchToChip before calling the investor request; created in
     * start and set to null by release.
     */
    private Map<String, ChipInvestor> itemChipInvestorMap;
    /**
     * The top-15 data currently drawn; setBaseValue and mappingBrokerageList dereference it, so
     * refreshChipTable needs it non-null.
     */
    private RFBuySellTop15 mBuySellTop15;
    /**
     * Top-15 cache keyed by the typeRefresh string; handlePointLoaded writes an entry only when
     * that key is non-empty, so custom date ranges are never cached.
     */
    private Map<String,RFBuySellTop15> buySellTop15Map;

    /**
     * Selected day count kept as a string; it goes through Integer.parseInt for request periods
     * and picks the column set in refreshChipData, where only "1" to "5", "10", "20", "60" and
     * "100" match.
     */
    private String chip_days = "1";

    /**
     * Buy share of the top-15 totals from setBaseValue, applied to chipSellBuyView only in "PK"
     * mode.
     */
    private float pkPercent = 0f;

    /**
     * Last parsed chip row; it holds every period, so switchToChip can redraw any day count from
     * it without a request.
     */
    private ChipData mChipData;

    /**
     * Gson JSON of the daily candles from handleDayKLoaded; while non-empty, callers redraw the
     * chart from it instead of calling callDayKApi.
     */
    private String dayKJSON;
    /**
     * Daily rows of the selected broker from showBrokerageDetail, walked in list order by
     * calculateDuringSellBuy.
     */
    private List<RFDailyByBroker> brokerList;

    public ChipView(Context context) {
        super(context);
    }


    /**
     * Holds every pending request; disposing it cancels them so no result lands on a view that
     * moved to another stock or mode.
     */
    private CompositeDisposable disposeList = new CompositeDisposable();
    /**
     * Loads the multi-period chip table for the current day count; parseChipData runs on the io
     * thread, and its RuntimeException on a bad row reaches the error consumer, so nothing is
     * redrawn.
     */
    private void callChipDataApi() {
        // A non-numeric chip_days throws here, before any request is made.
        final int days = Integer.parseInt(chip_days);
        disposeList.add(RxOwlHttpClient.getInstance().api.getTable(CEOwlTable.籌碼集中渙散_主力買賣超_個股多期.tableId, symbol.no, days)
                .map(this::parseChipData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshChipData, Functions.ERROR_CONSUMER));
    }


    /**
     * Requests the top-15 buyers and sellers for a day key or a date range; the key travels with
     * the result so handlePointLoaded can cache it.
     */
    private void callPointApi(String typeRefresh, String startDate, String endDate) {
        // A null key becomes empty, which keeps the result out of buySellTop15Map.
        if (typeRefresh == null) typeRefresh = "";
        // Dates drop their slashes, so a slash-separated date is sent as digits only; null dates
        // are passed on unchanged.
        if (startDate != null) startDate = startDate.replace("/", "");
        if (endDate != null) endDate = endDate.replace("/", "");
        final String type = typeRefresh;
        // The request passes endDate before startDate.
        disposeList.add(RxOwlHttpClient.getInstance().api.getBuySellTop15(symbol.no, type, endDate, startDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handlePointLoaded(type, data)));
    }

    /**
     * Loads the daily rows of one broker; showBrokerageDetail feeds them to the chart and keeps
     * them for the slot text sums.
     */
    private void callBrokerageDetailApi(String brokerId) {
        disposeList.add(RxOwlHttpClient.getInstance().api.getDailyByBroker(symbol.no, brokerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBrokerageDetail, Functions.ERROR_CONSUMER));
    }

    /**
     * Loads the latest 100 daily candles; parseDayKData runs on the io thread and handleDayKLoaded
     * then continues with the current mode.
     */
    private void callDayKApi() {
        disposeList.add(RxOwlHttpClient.getInstance().api.getTable(CEOwlTable.個股日K.tableId, symbol.no, 100)
                .map(ChipView::parseDayKData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleDayKLoaded, Functions.ERROR_CONSUMER));
    }

    /**
     * Loads the institutional-investor rows for the current day count; parseChipInvestor folds
     * them into one ChipInvestor.
     */
    private void callChipInvestorApi() {
        final int days = Integer.parseInt(chip_days);
        disposeList.add(RxOwlHttpClient.getInstance().api.getTable(CEOwlTable.三大法人相關.tableId, symbol.no, days)
                .map(this::parseChipInvestor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshChipInvestor, Functions.ERROR_CONSUMER));
    }



    /**
     * Returns two items, the totals over startDate..endDate and the row for selectDate, or null if
     * any date or number fails to parse. With rows newest first, e.g. days D5, D4, D3, D2 with
     * start D3, end D4 and select D2: D5 is skipped, D4 and D3 are summed (day = 2), and D2 is
     * matched but not summed, then the loop breaks. Volumes are divided by 1000 per row with
     * integer division, so a buy_volume of 2500 adds 2.
     */
    private List<ItemBroker> calculateDuringSellBuy(String startDate, String endDate, String selectDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        List<ItemBroker> list = new ArrayList<>();
        ItemBroker item_start = new ItemBroker();
        ItemBroker item_day = new ItemBroker();

        try {
            boolean startLoop = false;
            int day = 0;

            Date dateEnd = sdf.parse(endDate);
            Date dateStart = sdf.parse(startDate);
            Date dateSelect = sdf.parse(selectDate);

            boolean isSelect = false;

            for (RFDailyByBroker item : brokerList) {
                Date date = sdf.parse(item.date);
                // The selected row is matched before the range checks, so a selected day outside
                // the range is still found.
                if (date.equals(dateSelect)) {
                    item_day = new ItemBroker(item);
                    isSelect = true;
                }

                // Rows newer than endDate are skipped until the first row on or before it.
                if (!startLoop && !date.after(dateEnd)) {
                    startLoop = true;
                }

                if (!startLoop) continue;

                // Only rows on or after startDate are summed; older rows are read just to find the
                // selected day.
                if (!date.before(dateStart)) {
                    item_start.buyVolume += Long.parseLong(item.buy_volume) / 1000;
                    item_start.sellVolume += Long.parseLong(item.sell_volume) / 1000;
                    item_start.buyAvgPrice += Float.parseFloat(item.buy_avg_price);
                    item_start.sellAvgPrice += Float.parseFloat(item.sell_avg_price);
                    item_start.total += Long.parseLong(item.total) / 1000;
                    day++;
                }

                // Stops once the range is covered and the selected row is found; if it is never
                // found the loop runs to the end and item_day stays empty.
                if ((date.before(dateStart) || date.equals(dateStart)) && isSelect) break;
            }
            // Average prices become a plain mean of the daily averages, not weighted by volume;
            // with no rows in range they stay at their sums.
            if (day > 0) {
                item_start.buyAvgPrice /= day;
                item_start.sellAvgPrice /= day;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        list.add(item_start);
        list.add(item_day);

        return list;
    }



    // The listeners and tab sources use the bars and dialogs that the base's initView builds.
    @Override
    public void initView() {
        super.initView();
        initListener();
    }

    private void initListener(){

        // Broker tags clicked in the base layout route to onBrokerTagClick.
        itemClickListener = this::onBrokerTagClick;
        infoImageView.setOnClickListener(this::showInfoDialog);


        //日曆選擇
        calendarImageView.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                chipDateDialog.show();
            }
        });
        //分點
        brokerageLayout.setOnClickListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                brokerageDialog.show();
            }
        });

        // Both bars start on index 0, and their callbacks get the focus index used to read dayList
        // or typeList.
        dayTabBar.setDataSource(dayList, this::onDayTabSelect,0);
        typeTabBar.setDataSource(typeList, this::onTypeTabSelect,0);

        // Broker picks in the dialog open that broker's detail, and confirming a date range
        // reloads the point data.
        brokerageDialog.setOnItemClickListener(this::onBrokerItemClick);
        chipDateDialog.setSubmitButtonListener(this::onDateConfirm);

    }

    /**
     * Entry point for loading the current mode; currentType must be non-null, and an empty string
     * keeps the mode already set.
     */
    public void callChip(String currentType){
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // made after cancelling the old requests.
        disposeList.dispose();
        disposeList = new CompositeDisposable();
        //根據Type選擇

        if(!currentType.isEmpty()){
            int index = typeList.indexOf(currentType);
            typeTabBar.setFocusIndex(index);
            this.currentType = currentType;
        }


        // The three summary modes start from the candle load, and handleDayKLoaded continues from
        // there; "分點明細" goes straight to the broker shown in brokerageText, and any other value
        // loads nothing.
        switch (this.currentType){
            case "籌碼":
            case "分點":
            case "PK":
                callDayKApi();
                break;
            case "分點明細":
                switchToDetail(true,brokerageText.getText().toString());
				break;
        }
    }

    /**
     * Day tabs apply only in the three summary modes; they are ignored in "分點明細". In all three it
     * also refreshes the chip values, without switching the page.
     */
    private void onDayTabSelect(TextView title, int focus, MotionEvent event, int rawX) {
        if ("籌碼".equals(currentType) || "PK".equals(currentType) || "分點".equals(currentType)) {
            chip_days = dayList.get(focus);
            setDateTime(chip_days);
            switchToChip(false,chip_days);
        }
    }

    /**
     * The local currentType is the tab title and decides the page switched to, while the field is
     * set from typeList at the same index.
     */
    private void onTypeTabSelect(TextView title, int focus, MotionEvent event, int rawX) {
        String currentType = title.getText().toString();
        this.currentType = typeList.get(focus);
        String focusDay;
        switch (currentType) {
            case "籌碼":
                focusDay = chip_days;
                switchToChip(true,chip_days);
                break;
            case "分點":
                // A focus day of "-1" from the date dialog falls back to chip_days.
                focusDay = "-1".equals(chipDateDialog.getFocusDay()) ? chip_days : chipDateDialog.getFocusDay();
                setDateTime(focusDay);
                switchToPoint(true,focusDay,chipDateDialog.getStartDate(),chipDateDialog.getEndDate());
                break;
            case "分點明細":
                focusDay = "-1".equals(chipDateDialog.getFocusDay()) ? chip_days : chipDateDialog.getFocusDay();
                switchToDetail(true,brokerageText.getText().toString());
                break;
            case "PK":
                focusDay = chip_days;
                switchToPK(true,focusDay);
                break;
            default:
                focusDay = "1";
                break;
        }
        // Moves the day tab to the day in use; a value not in dayList, like "-1", clears the
        // focus.
        resetDayTabBarFocus(focusDay);
    }

    /**
     * The tag must hold the broker id as a String; an empty id leaves brokerageText unchanged and
     * switchToDetail falls back to reloading the summary.
     */
    private void onBrokerTagClick(View view) {
        // set type
        resetTypeTabBarFocus("分點明細");
        // set brokerage
        String brokerId = (String) view.getTag();
        if (!AppUtil.isEmpty(brokerId)) brokerageText.setText(brokerId);
        switchToDetail(true,brokerId);
    }

    /**
     * A new dialog is made on each click; for a mode it does not know, the dialog is made but
     * nothing is shown.
     */
    private void showInfoDialog(View view) {
        StockInfoDialog dialog = new StockInfoDialog(mContext);
        switch (currentType) {
            case "PK":
                dialog.popupPK();
                break;
            case "分點":
                dialog.popupPoint();
                break;
            case "籌碼":
                dialog.popupChip();
                break;
            case "分點明細":
                dialog.popupDetail();
                break;
            default:
                break;
        }
    }



    /**
     * The tag here is a top-15 row, and its broker_id selects the broker; false skips the page
     * switch inside switchToDetail.
     */
    private void onBrokerItemClick(View view) {
        // set type
        resetTypeTabBarFocus("分點明細");
        // set brokerage
        String brokerId = ((RFBuySellTop15.ItemData) view.getTag()).broker_id;
        if (!AppUtil.isEmpty(brokerId)) brokerageText.setText(brokerId);
        // go to brokerage detail page
        switchToDetail(false,brokerId);
    }

    /**
     * Shows the picked range, moves the day tab to the dialog's focus day and reloads the point
     * data with a null key, so the range result is not cached.
     */
    private void onDateConfirm(View v) {
        chipDateDialog.dismiss();
        //日曆設定
        startDateText.setText(chipDateDialog.getStartDateMMdd());
        endDateText.setText(chipDateDialog.getEndDateMMdd());

        String dateFocused = chipDateDialog.getFocusDay();
        resetDayTabBarFocus(dateFocused);
        switchToPoint(false,null ,chipDateDialog.getStartDate(), chipDateDialog.getEndDate());
    }

    /**
     * PK uses the same top-15 data with no date range; refreshDayKJson also clears the band in
     * this mode.
     */
    private void switchToPK(boolean typeChange ,String typeRefresh){
        if(typeChange) switchToPKPage();
        resetBasicChipData(typeRefresh,null,null);
    }

    /**
     * typeChange true switches the page first; the data load is the same either way.
     */
    private void switchToPoint(boolean typeChange ,String typeRefresh, String start, String end){
        if(typeChange) switchToPointPage();
        resetBasicChipData(typeRefresh,start,end);
    }

    /**
     * With no broker id, it reloads the summary for chip_days and the dialog range; the summary's
     * refreshChipTable then selects the first broker and calls back here with its id.
     */
    private void switchToDetail(boolean typeChange ,String brokerId){
        if(typeChange) switchToDetailPage();
        if (AppUtil.isEmpty(brokerId)) {
            resetBasicChipData(chip_days,chipDateDialog.getStartDate(),chipDateDialog.getEndDate());
        } else {
            // A non-empty id redraws the chart from cached candles, or fetches them, before
            // loading the broker's rows.
            if (!AppUtil.isEmpty(dayKJSON)) {
                refreshDayKJson(true);
            } else {
                callDayKApi();
            }
            callBrokerageDetailApi(brokerId);
        }
    }


    /**
     * Redraws the top-15 summary, then the chip values and the investor values, each from its
     * cache or by a request.
     */
    private void switchToChip(boolean typeChange ,String typeRefresh){
        if(typeChange) switchToChipPage();
        resetBasicChipData(typeRefresh,null,null);
        if(mChipData != null)
            refreshChipData(mChipData);
        else callChipDataApi();

        if(itemChipInvestorMap.get(typeRefresh) != null){
            refreshChipInvestor(itemChipInvestorMap.get(typeRefresh));
        }
        else callChipInvestorApi();
    }


    /**
     * A non-empty key with a cached entry redraws at once; e.g. "5" already loaded shows without a
     * request, while empty keys and misses call callPointApi with the given range.
     */
    private void resetBasicChipData(String typeRefresh, String start, String end){
        if(!AppUtil.isEmpty(typeRefresh)){
            mBuySellTop15 = buySellTop15Map.get(typeRefresh);
            if(mBuySellTop15 != null){
                refreshChipTable();
            }else{
                callPointApi(typeRefresh,start,end);
            }
        }else{
            callPointApi(typeRefresh,start,end);
        }

        // The candles are redrawn or fetched on every call, whatever happened to the top-15 data.
        if (!AppUtil.isEmpty(dayKJSON)) {
            refreshDayKJson(false);
        } else {
            callDayKApi();
        }
    }




    //parse
    public static ArrayList parseDayKData(RFOwlData data) throws Exception {
        //refresh day k json
        ArrayList list = new ArrayList();
        // Builds the chart JSON and the date list: each row becomes 91 slots with only 0 to 6
        // filled, taking source columns 0, 3, 4, 5, 6, 9 and 7 in that order, the numeric ones
        // formatted with two decimals, e.g. "12.5" becomes "12.50". Dates are inserted at the
        // front, so the list is in reverse source order; the result is [JSON string, date list],
        // which handleDayKLoaded reads by index.
        ArrayList dayList = new ArrayList();
        ItemOwlData itemData = new ItemOwlData();
        itemData.Data = new ArrayList();
        for (ArrayList<String> item : data.getData()) {
            String[] stringData = new String[91];
            stringData[0] = item.get(0);
            stringData[1] = String.format("%.2f", Float.parseFloat(item.get(3)));
            stringData[2] = String.format("%.2f", Float.parseFloat(item.get(4)));
            stringData[3] = String.format("%.2f", Float.parseFloat(item.get(5)));
            stringData[4] = String.format("%.2f", Float.parseFloat(item.get(6)));
            stringData[5] = String.format("%.2f", Float.parseFloat(item.get(9)));
            stringData[6] = String.format("%.2f", Float.parseFloat(item.get(7)));
            itemData.Data.add(new ArrayList(Arrays.asList(stringData)));
            dayList.add(0, item.get(0));
        }
        list.add(new Gson().toJson(itemData));
        list.add(dayList);
        return list;
    }

    /**
     * Each period takes three columns of the first row, e.g. period 1 reads 5, 6, 7 and period 100
     * reads 31, 30, 29; any failure, including an empty table, is rethrown as a RuntimeException
     * so the stream reports an error.
     */
    private ChipData parseChipData(RFOwlData data) {
        ChipData item = new ChipData();
        try {
            // Only the first row is read, and period columns are not in order. A short row stops
            // the mapping at the first missing index, and the whole parse fails.
            ArrayList<String> row = data.getData().get(0);
            item.chipPiece = row.get(5);
            item.sellBuyCounts = row.get(6);
            item.chipPercent = row.get(7);
            item.chipPiece2 = row.get(22);
            item.sellBuyCounts2 = row.get(15);
            item.chipPercent2 = row.get(11);
            item.chipPiece3 = row.get(23);
            item.sellBuyCounts3 = row.get(16);
            item.chipPercent3 = row.get(12);
            item.chipPiece4 = row.get(24);
            item.sellBuyCounts4 = row.get(17);
            item.chipPercent4 = row.get(13);
            item.chipPiece5 = row.get(25);
            item.sellBuyCounts5 = row.get(18);
            item.chipPercent5 = row.get(8);
            item.chipPiece10 = row.get(26);
            item.sellBuyCounts10 = row.get(19);
            item.chipPercent10 = row.get(9);
            item.chipPiece20 = row.get(27);
            item.sellBuyCounts20 = row.get(20);
            item.chipPercent20 = row.get(10);
            item.chipPiece60 = row.get(28);
            item.sellBuyCounts60 = row.get(21);
            item.chipPercent60 = row.get(14);
            item.chipPiece100 = row.get(31);
            item.sellBuyCounts100 = row.get(30);
            item.chipPercent100 = row.get(29);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return item;
    }

    /**
     * Sums columns 8, 15 and 22 over all rows into foreign, trust and self values, and column 26
     * into the count; a failing row is only logged, and since the fields are assigned after the
     * loop, none of them are set then.
     */
    private ChipInvestor parseChipInvestor(RFOwlData data) {
        ChipInvestor item = new ChipInvestor();
        try {
            List<ArrayList<String>> rows = data.getData();
            float foreign = 0f;
            float trust = 0f;
            float self = 0f;
            int amount = 0;
            float ratioBase = 0f;
            float lendingValue = 0f;
            for (int i = 0; i < rows.size(); i++) {
                ArrayList<String> row = rows.get(i);
                foreign += Float.parseFloat(row.get(8));
                trust += Float.parseFloat(row.get(15));
                self += Float.parseFloat(row.get(22));
                // lending values are taken from the last row only
                if (i == rows.size() - 1) {
                    ratioBase = AppUtil.isFloat(row.get(37)) ? Float.parseFloat(row.get(37)) : 0f;
                    // The lending ratio is column 32 over column 37 as a percent, e.g. 150 over
                    // 1000 gives "15.00%"; a zero or non-numeric base gives "-".
                    lendingValue = AppUtil.isFloat(row.get(32)) ? Float.parseFloat(row.get(32)) : 0f;
                }
                amount += Integer.parseInt(row.get(26));
            }
            item.foreignValue = foreign;
            item.trustValue = trust;
            item.selfValue = self;
            // Stored with the "張" suffix; refreshChipInvestor strips it and parses the number
            // back.
            item.amount = String.format("%s張", amount);
            item.lendingRatio = ratioBase != 0f ? String.format("%.2f%%", lendingValue * 100f / ratioBase) : "-";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Stores the JSON before dispatching, so the switchTo calls below find dayKJSON set and redraw
     * from it instead of fetching candles again.
     */
    private void handleDayKLoaded(ArrayList list) throws Exception{
        //refresh day k json
        dayKJSON = (String) list.get(0);
        refreshDayKJson(true);

        // The unchecked cast relies on parseDayKData putting the date list at index 1.
        chipDateDialog.setDateList((List<String>) list.get(1));

        // Only the three summary modes continue; "分點明細" and other modes just get the chart redraw
        // above.
        if(currentType.equals("籌碼")) {
            switchToChip(true,chip_days);
            setDateTime(chip_days);
        } else if(currentType.equals("分點")) {
            switchToPoint(true,chip_days,chipDateDialog.getStartDate(),chipDateDialog.getEndDate());
            setDateTime(chip_days);
        } else if(currentType.equals("PK")) {
            String focusDay = "-1".equals(chipDateDialog.getFocusDay()) ? chip_days : chipDateDialog.getFocusDay();
            switchToPK(true,focusDay);
            setDateTime(focusDay);
        }
    }



    /**
     * Caches under a non-empty key, then redraws the table, which also selects the first broker.
     */
    private void handlePointLoaded(String typeRefresh,RFBuySellTop15 data) throws Exception {
        mBuySellTop15 = data;
        if(!AppUtil.isEmpty(typeRefresh)){
            buySellTop15Map.put(typeRefresh,mBuySellTop15);
        }
        refreshChipTable();
    }

    /**
     * The same list goes to the chart as JSON and is kept for the range sums in formatSlotText.
     */
    private void showBrokerageDetail(List list) throws Exception{




        String json = new Gson().toJson(list);
        brokerList = (List) list;
        marboView.LoadBrokerData(json);
    }

    // Appends the broker's range and selected-day buy/sell summary to the text of slot 1
    private String formatSlotText(int slot, String date, String text) {
        // Any other slot, empty text or missing broker rows return the text unchanged.
        if (AppUtil.isEmpty(text)) return text;
        if (AppUtil.isEmpty(brokerList)) return text;
        if (slot != 1) return text;
        try {
            String firstWord = text.split(" ")[0];
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            DateFormat mmdd = new SimpleDateFormat("MM/dd");
            // The slot date comes as yyyyMMdd and is shown as MM/dd, as are the dialog's range
            // dates.
            String day = mmdd.format(sdf.parse(date));
            String startDate = chipDateDialog.getStartDate();
            Date dateStart = sdf.parse(startDate);
            String endDate = chipDateDialog.getEndDate();
            Date dateEnd = sdf.parse(endDate);
            List<ItemBroker> list = calculateDuringSellBuy(startDate, endDate, date);
            ItemBroker range = list.get(0);
            ItemBroker selected = list.get(1);
            // If calculateDuringSellBuy failed it returned null and the get above already threw,
            // which the catch turns back into the original text.
            if (range == null) return text;

            StringBuilder builder = new StringBuilder(String.format("%s~%s", mmdd.format(dateStart), mmdd.format(dateEnd)));
            // Buy figures use the up color, sell figures the down color, and totals follow their
            // sign; a zero value gets a plain font tag with no color.
            String up = resource.colorCode漲();
            String down = resource.colorCode跌();

            builder.append(String.format("%s %s </font>張，",
                    range.buyVolume == 0L ? " 區間買張<font>" : String.format(" 區間買張<font color=%s>", up),
                    range.buyVolume));
            builder.append(String.format(Locale.getDefault(), "%s %.2f </font>元，",
                    range.buyAvgPrice == 0f ? "買均價<font>" : String.format("買均價<font color=%s>", up),
                    range.buyAvgPrice));
            builder.append(String.format("%s %s </font>張，",
                    range.sellVolume == 0L ? "區間賣張<font>" : String.format("區間賣張<font color=%s>", down),
                    range.sellVolume));
            builder.append(String.format(Locale.getDefault(), "%s %.2f </font>元，",
                    range.sellAvgPrice == 0f ? "賣均價<font>" : String.format("賣均價<font color=%s>", down),
                    range.sellAvgPrice));
            // A line break separates the range figures from the selected day's figures, which are
            // wrapped in parentheses.
            builder.append(String.format("%s %s </font>張<br />",
                    range.total == 0L ? "<font>買賣超" : String.format("買賣超<font color=%s>", range.total > 0L ? up : down),
                    range.total));

            builder.append(String.format("%s %s </font>張，",
                    selected.buyVolume == 0L ? String.format("(%s 買張<font>", day) : String.format("(%s 買張<font color=%s>", day, up),
                    selected.buyVolume));
            builder.append(String.format(Locale.getDefault(), "%s %.2f </font>元，",
                    selected.buyAvgPrice == 0f ? "買均價<font>" : String.format("買均價<font color=%s>", up),
                    selected.buyAvgPrice));
            builder.append(String.format("%s %s </font>張，",
                    selected.sellVolume == 0L ? "賣張<font>" : String.format("賣張<font color=%s>", down),
                    selected.sellVolume));
            builder.append(String.format(Locale.getDefault(), "%s %.2f </font>元，",
                    selected.sellAvgPrice == 0f ? "賣均價<font>" : String.format("賣均價<font color=%s>", down),
                    selected.sellAvgPrice));
            builder.append(String.format("%s %s </font>張)",
                    selected.total == 0L ? "<font>買賣超" : String.format("買賣超<font color=%s>", selected.total <= 0L ? down : up),
                    selected.total));
            return builder.toString();
        } catch (Exception e) {
            return text;
        }
    }

    // Entry points of the listener, function and consumer classes of this package.
    public static String formatDuringSummary(ChipView view, int slot, String date, String text) {
        return view.formatSlotText(slot, date, text);
    }

    public static void onDayTabSelected(ChipView view, TextView title, int focus, MotionEvent event, int rawX) {
        view.onDayTabSelect(title, focus, event, rawX);
    }

    public static void onTypeTabSelected(ChipView view, TextView title, int focus, MotionEvent event, int rawX) {
        view.onTypeTabSelect(title, focus, event, rawX);
    }

    public static void onBrokerTagClicked(ChipView view, View v) {
        view.onBrokerTagClick(v);
    }

    public static void onInfoImageClicked(ChipView view, View v) {
        view.showInfoDialog(v);
    }

    public static void onBrokerItemClicked(ChipView view, View v) {
        view.onBrokerItemClick(v);
    }

    public static void onDateConfirmClicked(ChipView view, View v) {
        view.onDateConfirm(v);
    }

    public static ChipInvestor toChipInvestor(ChipView view, RFOwlData data) {
        return view.parseChipInvestor(data);
    }

    public static ChipData toChipData(ChipView view, RFOwlData data) {
        return view.parseChipData(data);
    }

    public static void applyChipInvestor(ChipView view, ChipInvestor item) {
        view.refreshChipInvestor(item);
    }

    public static void applyChipData(ChipView view, ChipData item) {
        view.refreshChipData(item);
    }

    /**
     * These three wrap the checked exceptions of the handlers, so they can be called where checked
     * exceptions are not allowed.
     */
    public static void onBrokerageDetailLoaded(ChipView view, List list) {
        try {
            view.showBrokerageDetail(list);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void onDayKLoaded(ChipView view, ArrayList list) {
        try {
            view.handleDayKLoaded(list);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void onPointLoaded(ChipView view, String typeRefresh, RFBuySellTop15 data) {
        try {
            view.handlePointLoaded(typeRefresh, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The chart handles its own touch, so the host is told this view does not scroll.
     */
    @Override
    public boolean isScrollable() {
        return false;
    }

    /**
     * The caches must exist before callChip, since switchToChip and handlePointLoaded read them;
     * resources are set up before any color lookup, and the chart starts empty with formatSlotText
     * as its slot text callback.
     */
    @Override
    public void start(RxGatewayStarwave gateway, ProductSymbol symbol) {
        this.symbol = symbol;
        itemChipInvestorMap = new ConcurrentHashMap<>();
        buySellTop15Map = new ConcurrentHashMap<>();
        ModelSetting.Factory.initResource(ResourceTag.個股籌碼);
        marboView.SetDisplayDateFormat(2, 0);
        marboView.LoadChartData("", true);
        marboView.SetSlotTextChangeListener(this::formatSlotText);


        callChip(currentType);

    }

    /**
     * Cancels pending requests and clears every cache so the next start refetches for its symbol;
     * the disposed container is replaced only by the callChip inside start.
     */
    @Override
    public void release() {
        pkPercent = 0f;
        mChipData = null;
        dayKJSON = null;
        brokerList = null;
        mBuySellTop15 = null;
        itemChipInvestorMap = null;
        buySellTop15Map = null;
        disposeList.dispose();
        disposeList.clear();
        marboView.SetBandInterval(0, "", "", "", ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間背景色_c"));
        brokerageText.setText("");
    }

    /**
     * No container object is offered.
     */
    @Override
    public Object getContainer() {
        return null;
    }

    @Override
    public void setDefaultHeight(int height, int minHeight) {

    }

    /**
     * Sets the mode that the next start or callChip loads.
     */
    @Override
    public void setSubTabName(String name) {
        currentType = name;
    }

    @Override
    public void setStatusChangedListener(Method0<Void> listener) {

    }


    //region refresh view
    private void refreshDayKJson(boolean stockinfo) {
        // Shows 61 candles and bands the dialog's date range, or no range in "PK" mode; an empty
        // dayKJSON loads an empty chart.
        marboView.SetDefaultCandlesInView(61);
        String start = "PK".equals(currentType) ? "" : chipDateDialog.getStartDate();
        String end = "PK".equals(currentType) ? "" : chipDateDialog.getEndDate();
        marboView.SetBandInterval(0, start, end, "", ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間背景色_c"));
        if (AppUtil.isEmpty(dayKJSON)) {
            marboView.LoadChartData("", stockinfo);
        } else {
            marboView.LoadChartData(dayKJSON, stockinfo);
        }
    }

    /**
     * setBaseValue must run first, since it computes the pkPercent used just below.
     */
    private void refreshChipTable(){
        setBaseValue(mBuySellTop15);

        if ("PK".equals(currentType)) {
            chipSellBuyView.setBuyPercent(pkPercent);
        }

        top15Adapter.setBrokerageList(mBuySellTop15);

        mappingBrokerageList();
    }

    /**
     * Runs in every mode: fills the broker dialog, shows the first broker and loads its rows; with
     * both lists empty it stops before that.
     */
    private void mappingBrokerageList() {
        if (mBuySellTop15 == null) return;
        if (AppUtil.isEmpty(mBuySellTop15.buyTop15) && AppUtil.isEmpty(mBuySellTop15.sellTop15)) return;
        List<RFBuySellTop15.ItemData> items = mBuySellTop15.getGridItems();
        RFBuySellTop15.ItemData firstItem = mBuySellTop15.safeGetFirst(items);
        String firstBrokerId = firstItem == null ? "" : firstItem.broker_id;

        brokerageDialog.setBrokerageList(items);
        brokerageText.setText(firstBrokerId);

        switchToDetail(false,firstBrokerId);

    }


    /**
     * pkPercent is the buy total over both totals, e.g. 300 buy and 100 sell gives 0.75.
     */
    private void setBaseValue(RFBuySellTop15 buySellTop15) {
        float[] arc = getMaxAndTotalPiece(buySellTop15.buyTop15);
        float[] src = getMaxAndTotalPiece(buySellTop15.sellTop15);
        float b = arc[0];
        float s = src[0];
        float bt = arc[1];
        float st = src[1];
        pkPercent = bt / (bt + st);

        top15Adapter.setMaxPiece(true, b); //set maxBuy
        top15Adapter.setMaxPiece(false, s); //set maxSell
        top15Adapter.setTotalPiece(true, bt); //set totalBuy
        top15Adapter.setTotalPiece(false, st); //set totalSell
    }

    /**
     * The count is read back from the "張" string, e.g. "1200張" gives 1200, and colored by its
     * sign.
     */
    private void refreshChipInvestor(ChipInvestor item) {
        int countInt = Integer.parseInt(item.amount.replace("張", ""));

        chipValue3.setTextColor(getTrendColor(countInt));
        chipValue3.setText(String.format("%s張", countInt));
        chipValue5.setText(String.format("%s", item.lendingRatio));
        chipPieView.setValue(item);
    }

    /**
     * Caches the row, then shows the three values of the period in chip_days; an unmatched day
     * count leaves them at zero with the flat color.
     */
    private void refreshChipData(ChipData item) {
        mChipData = item;
        float v1 = 0;
        float v2 = 0;
        int v4 = 0;
        // Groups thousands with no decimals, so 12345.6 shows as "12,346".
        DecimalFormat df = new DecimalFormat("###,###");
        switch (chip_days) {
            case "1":
                v1 = Float.parseFloat(item.chipPiece);
                v2 = Float.parseFloat(item.chipPercent);
                v4 = Integer.parseInt(item.sellBuyCounts);
                break;
            case "2":
                v1 = Float.parseFloat(item.chipPiece2);
                v2 = Float.parseFloat(item.chipPercent2);
                v4 = Integer.parseInt(item.sellBuyCounts2);
                break;
            case "3":
                v1 = Float.parseFloat(item.chipPiece3);
                v2 = Float.parseFloat(item.chipPercent3);
                v4 = Integer.parseInt(item.sellBuyCounts3);
                break;
            case "4":
                v1 = Float.parseFloat(item.chipPiece4);
                v2 = Float.parseFloat(item.chipPercent4);
                v4 = Integer.parseInt(item.sellBuyCounts4);
                break;
            case "5":
                v1 = Float.parseFloat(item.chipPiece5);
                v2 = Float.parseFloat(item.chipPercent5);
                v4 = Integer.parseInt(item.sellBuyCounts5);
                break;
            case "10":
                v1 = Float.parseFloat(item.chipPiece10);
                v2 = Float.parseFloat(item.chipPercent10);
                v4 = Integer.parseInt(item.sellBuyCounts10);
                break;
            case "20":
                v1 = Float.parseFloat(item.chipPiece20);
                v2 = Float.parseFloat(item.chipPercent20);
                v4 = Integer.parseInt(item.sellBuyCounts20);
                break;
            case "60":
                v1 = Float.parseFloat(item.chipPiece60);
                v2 = Float.parseFloat(item.chipPercent60);
                v4 = Integer.parseInt(item.sellBuyCounts60);
                break;

            case "100":
                v1 = Float.parseFloat(item.chipPiece100);
                v2 = Float.parseFloat(item.chipPercent100);
                v4 = Integer.parseInt(item.sellBuyCounts100);
                break;

        }

        chipValue1.setTextColor(getTrendColor(v1));
        chipValue1.setText(String.format("%s張", df.format(v1)));

        chipValue2.setTextColor(getTrendColor(v2));
        chipValue2.setText(String.format("%.2f%%", (v2)));

        chipValue4.setTextColor(getTrendColor(v4));
        chipValue4.setText(String.format("%s家", v4));

    }

    /**
     * The sign of the value picks the color; Float.compare puts NaN above zero and -0.0 below it.
     */
    private <T extends Number> int getTrendColor(T value) {
        float fv = value.floatValue();
        switch (Float.compare(fv, 0)) {
            case -1:
                return resource.color跌();
            case 1:
                return resource.color漲();
            default:
                //為平盤
                return ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c");
        }
    }


    /**
     * The max is the largest absolute raw total, while the total adds each absolute total divided
     * by 1000 and floored, e.g. "-2500" and "1800" give max 2500 and total 2 + 1 = 3.
     */
    private float[] getMaxAndTotalPiece(List<RFBuySellTop15.ItemData> list) {
        float max = 0f;
        float total = 0f;
        for (int i = 0; i < list.size(); i++) {
            RFBuySellTop15.ItemData item = list.get(i);
            max = Math.max(max, Math.abs(Float.parseFloat(item.total)));
            total += Math.floor((Math.abs(Float.parseFloat(item.total) / 1000f)));
        }
        return new float[]{max, total};
    }
    //endregion



    //region listener
    private void resetDayTabBarFocus(String day) {
        // An empty day clears the focus, as does a day not in dayList, since indexOf returns -1.
        if (AppUtil.isEmpty(day)) {
            dayTabBar.setFocusIndex(-1);
        } else {
            int index = dayList.indexOf(day);
            dayTabBar.setFocusIndex(index);
        }
    }
    //endregion
}
