/*
 * Drives a quote chart for one product symbol, with a function tab bar that switches the content
 * area between a "價量" trend-and-detail page, a "技術" K-bar page and pages supplied by callbacks.
 * The methods start() and stop() bracket its use: start() stores the gateway and symbol,
 * subscribes to stock0, and subscribes to whatever stream the current tab needs. Each stream
 * follows the same RxJava pattern: the work runs on the io scheduler, a progress overlay shows
 * while it waits, and results are delivered on the main thread to a handler. Snapshot data lands
 * in currentItem, which later parsing, colouring and clock-window choices read. Match or history-K
 * data becomes detail rows, a trend line and a volume-weighted average line, while K-bar data is
 * serialized to JSON for the chart view.
 */
package com.talrevex.basechart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.item.DetailItem;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.OtcTwseContentView;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.exchange.OtcTwseView;
import com.talrevex.basechart.view.exchange.view.TechnologyView;
import com.talrevex.chart.view.base.ModelTrendView;
import com.talrevex.marbo.MarboView;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFMatchsData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETick;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.H5;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.talrevex.starwave_meta.tools.methods.Method1;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtcTwseChart extends OtcTwseView
{
    /**
     * Null until start() runs and set back to null by stop(); every subscribe method dereferences
     * it.
     */
    private RxGatewayStarwave rxStarWave;
    /**
     * Null before start() and after stop(), which makes subscribeOtherTopic return without
     * subscribing.
     */
    private ProductSymbol symbol;

    /**
     * Latest stock0 snapshot; detail parsing, header text and the pre-open checks all read it, so
     * it must arrive before match data can produce rows.
     */
    private RFStock0Data currentItem;
    private SparseArray<RFOwlData> txfKBars;
    private List<DetailItem> txfDetailList;
    /**
     * Average series last handed to setTrendView; getInformationText searches it for the value at
     * the focused time.
     */
    private RFOwlData expectedData;
    /**
     * Converts K-bar data before LoadChartData serializes it; if it is null, the resulting
     * exception is caught and printed.
     */
    public Method1<RFOwlData, RFOwlData> loadMarboView;
    /**
     * Invoked once, with the chart view, when the technology page is first created.
     */
    public Method1<MarboView, Void> customSetupMarboView;
    /**
     * Builds the view for a tab that is neither "價量" nor "技術"; returning null leaves that tab's
     * content area empty.
     */
    public Method1<Integer, View> createCustomView;
    public Method1<Integer, Void> clickCustomView;
    /**
     * Invoked each time a tab is picked on the K tab bar, before the new period is subscribed.
     */
    public Method0<Void> initCheckBoxList;
    /**
     * Index into dataArray of the tab on screen; it starts at 0, which the constructor opens.
     */
    private int currentTagPosition = 0;
    /**
     * Time and last bar date of the last chart draw; LoadChartData uses them to skip redraws, and
     * clearChartData and stop reset them.
     */
    private long timeStamp = 0;
    private String getLastKDate = "";

    /**
     * Each holder is disposed before it is replaced, because a disposed CompositeDisposable
     * disposes anything added to it later.
     */
    private CompositeDisposable disposeStock0 = new CompositeDisposable();
    /**
     * Set to null by releaseMatchSubscribe, so both match subscribers create a fresh holder before
     * adding to it.
     */
    private CompositeDisposable disposeMatch = new CompositeDisposable();
    private CompositeDisposable disposeSwitchPage = new CompositeDisposable();
    /**
     * K period used by the technology page; getCeTick recomputes it from both tab bars on every
     * tab click.
     */
    public CETick ceTick = CETick.TickDay;
    /**
     * Content views cached by tab position, so a page is built once and reused on later visits.
     */
    public Map<Integer, View> contentViewMap = new HashMap<>();

    /**
     * Routes focus changes on the trend view to updateInformationText, which rewrites the quote
     * line under the chart.
     */
    private void initPriceVolumeListener()
    {
        mPriceVolumePage.mTrendView.setOnFocusDataListener(this::updateInformationText);
    }

    /**
     * Both listeners read the focus of both bars through getCeTick; only the K bar listener also
     * calls initCheckBoxList.
     */
    TabBar.OnItemClickListener kBarListener = this::handleKTickSelected;
    TabBar.OnItemClickListener minuteKListener = this::handleMinuteTickSelected;

    /**
     * Resetting the throttle state lets the next LoadChartData draw at once, and loading "" with
     * true empties the chart while new data loads.
     */
    private void clearChartData()
    {
        timeStamp = 0;
        getLastKDate = "";
        if(mTechnologyPage != null && mTechnologyPage.marboView != null)
            mTechnologyPage.marboView.LoadChartData("", true);
    }

    /**
     * Runs once, when the technology page is first built.
     */
    private void initTechnologyPage()
    {
        //K線切換的監聽
        mTechnologyPage.mKTabBar.setClickListener(kBarListener, 0);
        //分K切換的監聽
        mTechnologyPage.mMinuteKTabBar.setClickListener(minuteKListener, 0);
        //設定圖面
        mTechnologyPage.switchKBarMode(ceTick);
        //Call客製化 Marbo設定
        if(customSetupMarboView != null)
            customSetupMarboView.invoke(mTechnologyPage.marboView);
    }

    public OtcTwseChart(Context context, String jsonStringOutside)
    {
        super(context);
        // Fills the tab bar from dataArray and opens tab 0; symbol is still null here, so no
        // stream is subscribed until start().
        funcTabBar.setDataSource(new ArrayList<>(Arrays.asList(dataArray)), this::handleFuncTabSelected, 0);
        onFuncTabBarClick(currentTagPosition);
    }

    void handleFuncTabSelected(TextView textView, int position, MotionEvent motionEvent, int textViewIndex)
    {
        onFuncTabBarClick(position);
    }

    /**
     * Rebuilds the detail rows, trend bars and average line from history-K data of non-weighted
     * symbols. Only rows whose first 8 characters match currentItem.yyyyMMdd are kept; the loop
     * stops at once if no snapshot has arrived yet.
     */
    void subscribeFutureMatchInfo(RFOwlData owlData)
    {
        Log.d("TwseTest", new Gson().toJson(owlData));
        if(owlData == null)
            return;

        // This local shadows the inherited detailList; parseFutureDetailList later copies these
        // rows into the inherited one.
        ArrayList<DetailItem> detailList = new ArrayList<>();
        SparseArray<RFOwlData> KBars = new SparseArray<>();

        // Either helper returns null if building throws; the loop's catch then absorbs the
        // resulting exceptions.
        RFOwlData rfOwlData = getOwlData();
        RFOwlData avgData = getAverageCacheData();
        int currentAmount = 0;
        float totalVolume = 0f;
        float priceMean = 0f;
        for (ArrayList<String> line: owlData.getData()) {
            try
            {
                DetailItem detail = new DetailItem();

                if(currentItem == null)
                    break;
                if(currentItem.yyyyMMdd == null  || !currentItem.yyyyMMdd.equals(line.get(0).substring(0, 8)))
                    continue;

                // The first column holds the date followed by the time; appending "00" gives the
                // seconds that compareDetailItems parses.
                detail.dateTime = String.format("%1$s00", line.get(0));
                detail.index = line.get(4);
                detail.dealSingle = BigDecimal.valueOf(Float.parseFloat(line.get(6)));
                detail.dealAmounts = line.get(6);
                // A running sum of column 6, so each row carries the volume up to and including
                // itself; a non-integer value throws and the line is skipped.
                currentAmount += Integer.parseInt(line.get(6));
                detail.totalAmount = String.valueOf(currentAmount);
                detail.preClose = String.format("%.2f", currentItem.ref);
                rfOwlData.syncSafe = true;
                // Columns 0 to 4 and 6 map to the six titles set in getOwlData, with the date cut
                // to characters 8 to 12.
                ArrayList<String> kData = new ArrayList<>();
                kData.add(line.get(0).substring(8, 12));
                kData.add(line.get(1));
                kData.add(line.get(2));
                kData.add(line.get(3));
                kData.add(line.get(4));
                kData.add(line.get(6));
                rfOwlData.addItem(kData);
                avgData.syncSafe = true;
                ArrayList<String> avgKData = new ArrayList<>();
                float price = Float.parseFloat(line.get(4));
                float count = Float.parseFloat(line.get(6));
                totalVolume += count;
                // Running volume-weighted mean: for price 100 with volume 2, the rate is 1 and the
                // mean is 100. Next, for price 110 with volume 3, the total is 5, the rate is 0.6
                // and the mean is 66+40=106. A zero total forces a rate of 1.
                float rate = totalVolume == 0 ? 1 : (count / totalVolume);
                priceMean = price * rate + (1 - rate) * priceMean;
                avgKData.add(line.get(0).substring(8, 12));
                avgKData.add(String.valueOf(priceMean));
                avgData.addItem(avgKData);

                if(detailList.size() != owlData.getData().size()) {
                    detailList.add(detail);
                }
                // The trend view reads key 1, in setTrendView.
                KBars.put(1, rfOwlData);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        txfDetailList = detailList;
        // This sorts txfDetailList in place, newest first; the local list is the same object, so
        // index 0 below is the latest row.
        parseFutureDetailList(txfDetailList);
        String totalAmount = detailList.size() > 0 ? detailList.get(0).totalAmount : "";
        // Only plain integers are grouped, so "1234567" becomes "1,234,567"; strings already
        // scaled with a unit suffix are left as they are.
        if (!totalAmount.isEmpty() && !totalAmount.contains("億") && !totalAmount.contains("萬")) {
            int totalInt = Integer.parseInt(totalAmount);
            DecimalFormat dfh = new DecimalFormat("###,###");
            totalAmount = dfh.format(totalInt) ;
        }
        setInformation(totalAmount);
        setTrendView(KBars, avgData);
    }

    /**
     * Weighted-index path: rows come from the match strings, while the bars and the average come
     * ready-made from the message.
     */
    void subscribeMatchInfo(ExtendsMatchData extendsMatchData)
    {
        if(extendsMatchData == null)
            return;

        List<DetailItem> detailList = parseDetailList(extendsMatchData);
        // Read before sorting, so the last parsed row supplies the total; a null or empty list
        // gives "".
        String totalAmount = detailList != null && detailList.size() >0 ? detailList.get(detailList.size() - 1).totalAmount : "";
        setInformation(totalAmount);
        parseFutureDetailList(detailList);
        setTrendView(extendsMatchData.getKBars(), extendsMatchData.getAvgData().result);
    }

    /**
     * The current tab decides the stream; non-weighted symbols use history-K data and weighted
     * ones use match data.
     */
    private void subscribeOtherTopic()
    {
        if(symbol == null)
            return;

        // Each subscribe call replaces the stream, so the last one made is the one left running.
        if("價量".equals(dataArray[currentTagPosition]))
        {
            subscribeMatch();
            releaseMatchSubscribe();
            if(!symbol.isWeightedIndex)
            {
                subscribeFutureMatchInfo();
            }
            else
            {
                subscribeMatchInfo();
            }
        }
        else if ("技術".equals(dataArray[currentTagPosition]))
        {
            // The first flag is true when ceTick.getMinute() is at most 60.
            mTechnologyPage.setMode(ceTick.getMinute() <= 60, !symbol.isWeightedIndex);
            subscribeK();
        }
    }

    /**
     * Recreated at once, unlike the match holder, because subscribeK adds to it without creating
     * one.
     */
    private void releaseKBSubscribe()
    {
        if(disposeSwitchPage != null)
            disposeSwitchPage.dispose();
        disposeSwitchPage = new CompositeDisposable();
    }

    private void releaseMatchSubscribe()
    {
        if(disposeMatch != null)
            disposeMatch.dispose();
        disposeMatch = null;
    }

    /**
     * Dispose then clear empties the old holder; a new holder is needed because the disposed one
     * would reject later additions.
     */
    private void subscribeStock0()
    {
        disposeStock0.dispose();
        disposeStock0.clear();
        disposeStock0 = new CompositeDisposable();
        // The progress overlay shows on subscribe and is dismissed after each emission and again
        // when the stream ends or fails; errors are only printed.
        disposeStock0.add(rxStarWave.stock0(symbol)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> ProgressUtil.getInstance().show(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(data -> ProgressUtil.getInstance().dismiss())
                .doFinally(() -> ProgressUtil.getInstance().dismiss())
                .subscribe(this::setStock0, Throwable::printStackTrace));
    }

    private void subscribeMatchInfo()
    {
        //即時成交明細
        releaseMatchSubscribe();
        disposeMatch = new CompositeDisposable();
        disposeMatch.add(rxStarWave.stock0_match(symbol)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> ProgressUtil.getInstance().show(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(data -> ProgressUtil.getInstance().dismiss())
                .doFinally(() -> ProgressUtil.getInstance().dismiss())
                .subscribe(data -> subscribeMatchInfo(data), Throwable::printStackTrace));
    }

    private void subscribeFutureMatchInfo()
    {
        //即時成交明細
        CETick cetick = CETick.Tick1;
        // The detail stream always asks for one-minute bars, whatever ceTick the technology page
        // uses.
        releaseMatchSubscribe();
        disposeMatch = new CompositeDisposable();
        disposeMatch.add(rxStarWave.match_HistoryKB(cetick, symbol)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> ProgressUtil.getInstance().show(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(data -> ProgressUtil.getInstance().dismiss())
                .doFinally(() -> ProgressUtil.getInstance().dismiss())
                .subscribe(data -> subscribeFutureMatchInfo(data), Throwable::printStackTrace));
    }

    private void subscribeMatch()
    {
        releaseMatchSubscribe();
        //即時成交明細
        if(symbol.isWeightedIndex)
        {
            subscribeMatchInfo();
        }
        else
        {
            subscribeFutureMatchInfo();
        }
    }

    /**
     * K-bar stream for the current ceTick; the chart view is passed to the gateway call along with
     * the symbol.
     */
    private void subscribeK()
    {
        //技術面線圖
        releaseKBSubscribe();
        clearChartData();
        disposeSwitchPage.add(rxStarWave.match_HistoryKB_SimpleDiffer(ceTick, symbol, mTechnologyPage.marboView)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> ProgressUtil.getInstance().show(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(data -> ProgressUtil.getInstance().dismiss())
                .doFinally(() -> ProgressUtil.getInstance().dismiss())
                .subscribe(data -> {
                    // Emissions without a data list are dropped, so the chart keeps its previous
                    // content.
                    if(data.getData() != null)
                        LoadChartData(data);
                }, Throwable::printStackTrace));
    }

    // Newest time first (also SortComparator 16).
    public static int compareDetailItems(DetailItem first, DetailItem second) {
        // Only the time part after character 8 is compared, so rows from different days order by
        // time of day. For example, 093000 and 101500 sort with 101500 first.
        int firstTime = Integer.parseInt(first.dateTime.substring(8));
        return Integer.parseInt(second.dateTime.substring(8)) - firstTime;
    }

    /**
     * Sorts the list the caller passed, then refills the inherited detailList that backs
     * mDetailAdapter.
     */
    private void parseFutureDetailList(List<DetailItem> details)
    {
        if(details == null)
            return;
        //依時間由新到舊排序
        Collections.sort(details, OtcTwseChart::compareDetailItems);
        detailList.clear();
        // Before the open, as judged by AppUtil.is未開盤, the list stays empty while the adapter is
        // still notified.
        if(!AppUtil.is未開盤(currentItem))
            detailList.addAll(details);
        mDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the message or its match data is empty, and otherwise returns one row per
     * match string with a non-zero column 8.
     */
    private List<DetailItem> parseDetailList(ExtendsMatchData data)
    {
        if(AppUtil.isEmpty(data))
            return null;

        RFMatchsData matchsData = data.getMatchData();
        if(AppUtil.isEmpty(matchsData))
            return null;

        DecimalFormat df = new DecimalFormat(",##0.##");
        //設定四捨五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        List<DetailItem> details = new ArrayList<>();

        for (String matchField : matchsData.match) {
            DetailItem detail = new DetailItem();
            // Fields 4, 0, 8 and 2 give time, index, single deal and amount; a short string or a
            // non-numeric field throws out of this method.
            String[] field = matchField.split(",");
            detail.dateTime = field[4];
            detail.index = field[0];
            detail.dealSingle = BigDecimal.valueOf(Float.parseFloat(field[8]));
            detail.dealAmounts = field[2];
            // Scales by 100000000 and rounds half up to two decimals, so "250000000" becomes
            // "2.5億".
            detail.totalAmount = String.format("%s億", df.format(Float.parseFloat(field[2]) / 100000000));
            detail.preClose = String.format("%.2f", currentItem.ref);
            // Rows whose single deal equals zero are dropped.
            if(!detail.dealSingle.equals(BigDecimal.valueOf(0.0)))
                details.add(detail);
        }
        return details;
    }

    //設定詳細資訊
    private void setInformation(String txfTotalAmount)
    {
        // Notifies the adapter, then sets a 40 dp tall price header with small margins.
        mDetailAdapter.notifyDataSetChanged();
        //設定標題開高低收
        LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, mContext));
        params.setMargins(Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(2, mContext), 0, 0);
        mPriceVolumePage.mPriceText.setLayoutParams(params);

        String valueText = getValueText(txfTotalAmount);
        // The built string is rendered as HTML, so its parts must stay valid markup.
        mPriceVolumePage.mPriceText.setText(Html.fromHtml(valueText));
    }

    /**
     * Any exception, such as a null currentItem, falls through to the all "--" layout.
     */
    @SuppressLint("DefaultLocale")
    private String getValueText(String txfTotalAmount)
    {
        String textAmount = "--";
        String textPrice = "--";
        String colorFlat = resource.colorCode平盤();
        String colorTitle = resource.colorCode查價資訊標題();

        try
        {
            //設定標題開高低收
            String openColor = AppUtil.getPriceColorCode(mContext, resource, currentItem.open, currentItem.ref);
            String highColor = AppUtil.getPriceColorCode(mContext, resource, currentItem.high, currentItem.ref);
            String lowColor = AppUtil.getPriceColorCode(mContext, resource, currentItem.low, currentItem.ref);
            // Before the open, every value shows "--" and every colour falls back to the title
            // colour.
            String strTxfOpen = AppUtil.is未開盤(currentItem) ? "--" : String.format("%.2f", currentItem.open);
            String strTxfHigh = AppUtil.is未開盤(currentItem) ? "--" : String.format("%.2f", currentItem.high);
            String strTxfLow = AppUtil.is未開盤(currentItem) ? "--" : String.format("%.2f", currentItem.low);
            textPrice = AppUtil.is未開盤(currentItem) ? "--" : String.format("%.2f", currentItem.ref);
            // The total is shown only when it is non-empty and trading has opened.
            if(!txfTotalAmount.isEmpty() && !AppUtil.is未開盤(currentItem))
                textAmount = txfTotalAmount;
            if (AppUtil.is未開盤(currentItem))
            {
                openColor = colorTitle;
                highColor = colorTitle;
                lowColor = colorTitle;
            }
            return H5.b(colorTitle, "開") + "&nbsp;" + H5.b(openColor, strTxfOpen) + H5.c(2) +
                    H5.b(colorTitle, "高") + "&nbsp;" + H5.b(highColor, strTxfHigh) + H5.c(1) +
                    H5.b(colorTitle, "低") + "&nbsp;" + H5.b(lowColor, strTxfLow) + H5.c(2) +
                    H5.b(colorTitle, "昨收") + "&nbsp;" + H5.b(colorFlat, textPrice) + H5.c(2) + "<br />" +
                    H5.b(colorTitle, "總量") + "&nbsp;" + H5.b(colorTitle, textAmount);
        }
        catch (Exception e)
        {
            return H5.b(colorTitle, "開") + "&nbsp;" + H5.b(colorTitle, "--") + H5.c(2) +
                    H5.b(colorTitle, "高") + "&nbsp;" + H5.b(colorTitle, "--") + H5.c(2) +
                    H5.b(colorTitle, "低") + "&nbsp;" + H5.b(colorTitle, "--") + H5.c(2) +
                    H5.b(colorFlat, "昨收") + "&nbsp;" + H5.b(colorTitle, "--") + H5.c(2) + "<br />" +
                    H5.b(colorTitle, "總量") + "&nbsp;" + H5.b(colorTitle, "--");
        }
    }

    //顯示焦點資料的查價資訊
    void updateInformationText(Canvas canvas, ArrayList group, ArrayList line, RFOwlData owlData)
    {
        // A null focus line leaves the previous text on screen.
        if(line == null) //光點為空不做畫面修改
            return;
        mPriceVolumePage.mInformationText.setText(Html.fromHtml(getInformationText(owlData, line)));
    }

    /**
     * The time label and the estimate text depend on the index type; date2 stays "-" when no entry
     * matches or expectedData is null, because the exception is caught.
     */
    private String getInformationText(RFOwlData owldata, ArrayList<String> line)
    {
        //查價資訊
        String date = owldata.getDate(line);
        String date2 = "-";
        String time = "";
        if(symbol.isWeightedIndex)
        {
            // Weighted index: one minute is added and the result is capped at 1330. For example,
            // "0959" gives 960, a minute of 60 rolls over and shows "10:00".
            int FocusTime = Integer.parseInt(date) + 1;
            if(FocusTime > 1330) FocusTime = 1330;
            int Min = FocusTime % 100;
            int Hour = FocusTime / 100;
            if(Min == 60){
                Hour += 1;
                Min = 0;
            }
            time = String.format("%02d:%02d", Hour, Min);
            if( Integer.parseInt(date) > 1330) time = "13:30";
            try {
                // An exact time match wins and ends the search; failing that, a focus time of 1329
                // takes the 1330 entry.
                for (int i = 0; i < expectedData.getCount(); i++)
                {
                    String expTime = expectedData.getDate(i);
                    if (date.equals(expTime))
                    {
                        date2 = String.format(Locale.getDefault(), "%.2f", expectedData.getClose(i));
                        break;
                    }
                    else
                    {
                        String currentTime = owldata.getDate(line);
                        if("1329".equals(currentTime) && "1330".equals(expTime))
                            date2 = String.format(Locale.getDefault(), "%.2f", expectedData.getClose(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Non-weighted symbols show the bar time unchanged, capped at 1345, and pair 1344 with
            // 1345 in the search below.
            int FocusTime = Integer.parseInt(date);
            if( FocusTime > 1345) FocusTime = 1345;
            int Min = FocusTime % 100;
            int Hour = FocusTime / 100;
            if( Min == 60){
                Hour += 1;
                Min = 0;
            }
            time = String.format("%02d:%02d",  Hour, Min);
            try
            {
                for (int i = 0; i < expectedData.getCount(); i++) {
                    String expTime = expectedData.getDate(i);
                    if (date.equals(expTime)) {
                        date2 = String.format(Locale.getDefault(), "%.2f", expectedData.getClose(i));
                        break;
                    }
                    else
                    {
                        String currentTime = owldata.getDate(line);
                        if("1344".equals(currentTime) && "1345".equals(expTime))
                            date2 = String.format(Locale.getDefault(), "%.2f", expectedData.getClose(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AppUtil.get查價資訊(mContext, resource, time, owldata.getClose(line), date2, currentItem.ref, owldata.getAmount(line));
    }

    /**
     * Recomputes the period from both bars, runs the checkbox callback, then resubscribes the
     * current tab.
     */
    void handleKTickSelected(TextView textView, int position, MotionEvent motionEvent, int textViewIndex)
    {
        ceTick = getCeTick();
        if(initCheckBoxList != null)
            initCheckBoxList.invoke();
        subscribeOtherTopic();
    }

    void handleMinuteTickSelected(TextView textView, int position, MotionEvent motionEvent, int textViewIndex)
    {
        ceTick = getCeTick();
        subscribeOtherTopic();
    }

    /**
     * 依K線及分K頁籤的焦點取得對應的CETick
     * K線
     * 1:日, 2:週, 3:月,
     * 分K
     * 0:1分,1:3分,2:5分,3:15分,4:30分,5:60分,
     * @return 對應的CETick
     */
    private CETick getCeTick()
    {
        // A K bar focus of 1 to 3 wins; otherwise the minute bar decides. For example, K focus 0
        // with minute focus 2 gives Tick5, and any other value gives TickDay.
        int index = mTechnologyPage.mKTabBar.getFocusIndex();
        if (index == 1)
            return CETick.TickDay;
        if (index == 2)
            return CETick.TickWeek;
        if (index == 3)
            return CETick.TickMonth;

        int focus = mTechnologyPage.mMinuteKTabBar.getFocusIndex();
        if (focus == 0)
            return CETick.Tick1;
        if (focus == 1)
            return CETick.Tick3;
        if (focus == 2)
            return CETick.Tick5;
        if (focus == 3)
            return CETick.Tick15;
        if (focus == 4)
            return CETick.Tick30;
        if (focus == 5)
            return CETick.Tick60;

        return CETick.TickDay;
    }

    //設定價格及漲跌資訊
    @SuppressLint("DefaultLocale")
    private void setQuotaData()
    {
        // When 清盤 is set, the price shows "--" in the flat colour; otherwise both views take the
        // colour from the sign of dfPrice.
        if(!currentItem.清盤)
        {
            mPriceTextView.setText(String.format("%.2f", currentItem.price));
            mDiffTextView.setText(AppUtil.getDiffStringByDiff(currentItem.dfPrice.floatValue(), currentItem.dfRate.floatValue()));
            int color = AppUtil.getPriceColor(resource, currentItem.dfPrice.floatValue());
            mPriceTextView.setTextColor(color);
            mDiffTextView.setTextColor(color);
        }
        else
        {
            mPriceTextView.setText("--");
            mDiffTextView.setText("");
            mPriceTextView.setTextColor(resource.color平盤());
            mDiffTextView.setTextColor(resource.color平盤());
        }

    }

    //取得空的明細OwlData
    private RFOwlData getOwlData()
    {
        // Empty series whose six titles match the columns that subscribeFutureMatchInfo adds to
        // each row.
        try {
            RFOwlData rfOwlData = new RFOwlData();
            rfOwlData.syncSafe = true;
            rfOwlData.addTitle("日期");
            rfOwlData.addTitle("開盤價");
            rfOwlData.addTitle("最高價");
            rfOwlData.addTitle("最低價");
            rfOwlData.addTitle("收盤價");
            rfOwlData.addTitle("成交量");
            return rfOwlData;
        } catch (Exception ignored) {
        }
        return null;
    }

    //取得空的均線OwlData
    private RFOwlData getAverageCacheData()
    {
        // Empty series whose two titles match the time and mean pairs added for the average line.
        try {
            RFOwlData rfOwlData = new RFOwlData();
            rfOwlData.syncSafe = true;
            rfOwlData.addTitle("日期");
            rfOwlData.addTitle("收盤價");
            return rfOwlData;
        } catch (Exception ignored) {
        }
        return null;
    }

    //設定走勢頁
    private void setTrendView(SparseArray<RFOwlData> data, RFOwlData expectedData)
    {
        // A 清盤 snapshot empties the trend view and skips both updates.
        if(currentItem != null && currentItem.清盤)
        {
            mPriceVolumePage.mTrendView.setItemOwlData(null);
            mPriceVolumePage.mTrendView.clearDraw();
            return;
        }
        // An empty or null bar set keeps the previous trend; key 1 is the only series displayed.
        if (data != null && data.size() > 0) {
            txfKBars = data;
            mPriceVolumePage.mTrendView.setItemOwlData(data.get(1));
        }
        if (expectedData != null) {
            this.expectedData = expectedData;
            //設定估計線圖
            mPriceVolumePage.mTrendView.setAvgData(expectedData);
        }
    }

    /**
     * Swaps in new tab titles; if the current position no longer exists, focus resets to tab 0.
     * For example, position 3 with a new array of length 3 reopens tab 0.
     */
    public void customTabBarArray(String[] array)
    {
        boolean lastOne = currentTagPosition >= array.length;
        dataArray = array;
        funcTabBar.refreshItem(new ArrayList<>(Arrays.asList(dataArray)));
        if(lastOne)
        {
            funcTabBar.setFocusIndex(0);
            onFuncTabBarClick(0);
        }
    }

    /**
     * Stores the snapshot first, because setQuotaData and the trend view read currentItem.
     */
    void setStock0(RFStock0Data data)
    {
        currentItem = data;
        setQuotaData();
        if(!symbol.isWeightedIndex)
        {
            mPriceVolumePage.mTrendView.setTrendViewType(ModelTrendView.Type.台指即時);
            // Non-weighted symbols set the detail window by trading session; a session that is
            // neither of the two leaves the window unchanged.
            if(data.tradingSession == CETradingSession.盤中時段)
                mDetailAdapter.setTime(845,1345);
            if(data.tradingSession == CETradingSession.盤後時段)
                mDetailAdapter.setTime(1500,2900);
            if(mTechnologyPage != null && mTechnologyPage.marboView != null)
                mTechnologyPage.marboView.SetTrendTimeSpan(8,45,300);
        }
        else
        {
            mPriceVolumePage.mTrendView.setTrendViewType(ModelTrendView.Type.指數即時);
            mDetailAdapter.setTime(900,1330);
            if(mTechnologyPage != null && mTechnologyPage.marboView != null)
                mTechnologyPage.marboView.SetTrendTimeSpan(9,0,270);
        }
        mPriceVolumePage.mTrendView.setStock0Data(data);
    }

    /**
     * Stops both content streams, empties the content area, makes sure the tab's view exists,
     * subscribes its stream, and then shows it.
     */
    public void onFuncTabBarClick(int position)
    {
        stopContentSubscribe();
        this.currentTagPosition = position;
        contentLayout.removeAllViews();

        //判斷是否為價量或是技術
        if ("價量".equals(dataArray[currentTagPosition]))
        {
            // Built lazily on the first visit and cached under this position.
            if(mPriceVolumePage == null)
            {
                mPriceVolumePage = new PriceVolumeView(mContext);
                contentViewMap.put(position, mPriceVolumePage);
                initPriceVolumeListener();
            }
            showQuotaView(true);
        }
        else if ("技術".equals(dataArray[currentTagPosition]))
        {
            if(mTechnologyPage == null)
            {
                mTechnologyPage = new TechnologyView(mContext);
                contentViewMap.put(position, mTechnologyPage);
                initTechnologyPage();
            }
            showQuotaView(true);
        }
        else
        {
            // The custom view is created only once per position; if it comes back null, the method
            // returns with the area left empty and no stream subscribed.
            if(createCustomView != null && !contentViewMap.containsKey(position))
            {
                View customView = createCustomView.invoke(position);
                if(customView == null)
                    return;
                contentViewMap.put(position, customView);
            }
            if(clickCustomView != null)
                clickCustomView.invoke(position);
        }

        // This does nothing until start() has set a symbol.
        subscribeOtherTopic();
        // Restarts content views so they begin fresh on every tab switch.
        currentContent = contentViewMap.get(position);
        contentLayout.addView(currentContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(currentContent != null && currentContent instanceof OtcTwseContentView)
        {
            ((OtcTwseContentView)currentContent).onStop();
            ((OtcTwseContentView)currentContent).onStart();
        }
    }

    public View currentContent;

    /**
     * The gateway and symbol must be set before any subscribe method runs, so they are assigned
     * first.
     */
    public void start(RxGatewayStarwave rxGatewayStarwave, ProductSymbol symbol)
    {
        rxStarWave = rxGatewayStarwave;
        this.symbol = symbol;
        if(currentContent instanceof OtcTwseContentView)
            ((OtcTwseContentView)currentContent).onStart();
        subscribeStock0();
        subscribeOtherTopic();
    }

    private void stopContentSubscribe()
    {
        releaseKBSubscribe();
        releaseMatchSubscribe();
    }

    /**
     * Clears the throttle state and symbol and releases the gateway; a later start() needs a new
     * gateway and symbol.
     */
    public void stop()
    {
        if(currentContent instanceof OtcTwseContentView)
            ((OtcTwseContentView)currentContent).onStop();
        timeStamp = 0;
        getLastKDate = "";
        symbol = null;
        if(rxStarWave != null)
            rxStarWave.release();
        rxStarWave = null;
    }

    public void LoadChartData(RFOwlData data)
    {
        //距離上次時間太短無須繪圖
        if(timeStamp > 0 && System.currentTimeMillis() - timeStamp < 500 && getLastKDate.equals(data.getLastData().get(0)))
            return;
        // Skips a draw when the last one was under 500 ms ago and had the same last bar date. For
        // example, a tick 300 ms later on the same bar is dropped, but a new bar draws at once.
        timeStamp = System.currentTimeMillis();
        getLastKDate = (String) data.getLastData().get(0);
        try
        {
            // The callback's result is serialized to JSON and loaded with false; failures,
            // including a null callback, are only printed.
            String json = new Gson().toJson(loadMarboView.invoke(data));
            if(mTechnologyPage != null && mTechnologyPage.marboView != null)
                mTechnologyPage.marboView.LoadChartData(json, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
