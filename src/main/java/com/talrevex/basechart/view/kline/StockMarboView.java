/*
 * Loads five kinds of per-stock data for the Marbo chart and hands them to ModelMarboView,
 * choosing the request set from the tab name. start(rxStarwave, symbol) resets state and
 * dispatches by tabName to callFinance, callShareholder or callPE, which zip several table
 * requests from RxOwlHttpClient, or to clickOther and clickMARGIN, which read daily K-bars through
 * the gateway. Each request group lives in disposeOther, so a new load disposes the previous one
 * before subscribing. Work runs on the io scheduler and results come back on the main thread, with
 * a shared progress indicator shown on subscribe and dismissed when the stream ends. initView and
 * setTabName must run before start, because marboView and tabName are read there.
 */
package com.talrevex.basechart.view.kline;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.marbo.ModelMarboView;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFQuoteField;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.params.enums.CETick;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function6;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * Marbo 圖表視圖。包含財務、法人、資券、大股東與河流圖。
 */
public class StockMarboView extends BaseLinearLayout implements StockSubView {
    private RelativeLayout relativeLayout;
    /**
     * Created in initView; every load method writes into it, so it is null until initView has run.
     */
    public ModelMarboView marboView;
    private RxGatewayStarwave rxStarwave;
    private ProductSymbol symbol;
    private String tabName;
    /**
     * Holds the subscriptions of the current load; start creates it, and each call or click method
     * disposes and replaces it, which cancels any earlier request still in flight.
     */
    private CompositeDisposable disposeOther;
    /**
     * JSON text of each finance table as written by Gson in the finance combiner; lastDate is the
     * first month-K row's second cell wrapped in parentheses.
     */
    private String financeIncome, financeSeason, financeMonthK, financeDividend, financeSeasonDividend, lastDate;
    /**
     * Previous close from the quote; it stays 0 when the quote field is empty.
     */
    private float preClosePrice = 0;
    /**
     * JSON text of the shareholder tables, with shareholderTop10 holding the merged yearly and
     * monthly top-ten table.
     */
    private String shareholderWeekK, shareholderChange, shareholderSupervisor, shareholderTop10, supervisorData;
    private StockContainer.TabListener tabListener;

    /**
     * Set by start so the first chart load after it passes true to LoadChartData; the margin and
     * other loaders clear it after that first load.
     */
    private boolean reset = false;

    public StockMarboView(Context context) {
        super(context, ResourceTag.個股K線);
    }

    /**
     * 清除已載入的資料
     */
    private void clearData() {
        // Empty strings make refreshFinance and refreshShareholder skip rendering until fresh data
        // has been stored.
        financeIncome = "";
        financeSeason = "";
        financeDividend = "";
        financeMonthK = "";
        preClosePrice = 0;
        shareholderSupervisor = "";
        shareholderTop10 = "";
        shareholderChange = "";
        shareholderWeekK = "";
        supervisorData = "";
    }

    /**
     * 釋放進行中的請求
     */
    private void dispose() {
        // The null check lets release run before start, or run twice, without error.
        if (disposeOther != null) {
            disposeOther.dispose();
            disposeOther = null;
        }
    }

    /**
     * 載入財務資料
     */
    public void callFinance() {
        // disposeOther must already exist, so start has to have run first; disposing it cancels
        // whatever load the previous tab started.
        disposeOther.dispose();
        disposeOther = new CompositeDisposable();
        // Clears the chart before the requests go out, so data from another tab or symbol is not
        // left on screen.
        marboView.LoadChartData("", true);
        // The six requests run in parallel and the combiner fires only when all succeed; a single
        // failure goes to the ignored error handler, so nothing is rendered and the chart stays
        // cleared.
        Disposable subscribe = Single.zip(RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股營收資訊_飆股基因.tableId, symbol.no, 999),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股季財報資訊.tableId, symbol.no, 999),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股股利資訊.tableId, symbol.no, 999),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股_每季股利資訊_含填息天數.tableId, symbol.no, 10),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股月K.tableId, symbol.no, 999),
                RxOwlHttpClient.getInstance().metaApi.getQuote(symbol.no), (Function6<RFOwlData, RFOwlData, RFOwlData, RFOwlData, RFOwlData, List<RFQuoteField>, Object>) (income, season, dividend, seasonDividend, monthK, quote) -> {
                    financeIncome = new Gson().toJson(income);
                    financeSeason = new Gson().toJson(season);
                    financeDividend = new Gson().toJson(dividend);
                    financeSeasonDividend = new Gson().toJson(seasonDividend);
                    financeMonthK = new Gson().toJson(monthK);
                    // Every level is guarded, so a null or empty table yields "()"; for a first
                    // row [a, b, ...] the result is "(b)".
                    lastDate = String.format("(%s)", monthK.getData() != null ? (monthK.getData().size() > 0 ? (monthK.getData().get(0) != null ? (((List<String>) monthK.getData().get(0)).size() > 1 ? ((List<String>) monthK.getData().get(0)).get(1) : "") : "") : "") : "");
                    // An empty previousClose gives 0, while "12.5" gives 12.5f; an empty quote
                    // list throws here and that error is swallowed by the ignored handler.
                    preClosePrice = AppUtil.isEmpty(quote.get(0).previousClose) ? 0 : Float.parseFloat(quote.get(0).previousClose);
                    return new Object();
                }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> {
                    ProgressUtil.getInstance().show(mContext);
                }).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> ProgressUtil.getInstance().dismiss()).subscribe((dataRifin) -> refreshFinance(), throwable -> {
                    // ignored
                });
        disposeOther.add(subscribe);
    }

    private void refreshFinance() {
        // Renders only when all five tables were stored as non-empty JSON, so a cleared or partial
        // state draws nothing.
        if (!financeIncome.isEmpty() && !financeSeason.isEmpty() && !financeDividend.isEmpty() && !financeSeasonDividend.isEmpty() && !financeMonthK.isEmpty()) {
            marboView.LoadReportData(financeIncome, financeSeason, financeDividend, financeSeasonDividend, financeMonthK, lastDate, preClosePrice);
        }
    }

    /**
     * 載入河流圖資料(PE)
     */
    public void callPE() {
        disposeOther.dispose();
        disposeOther = new CompositeDisposable();
        // start also calls init河流圖Setting just before calling this, so on that path the setup runs
        // twice.
        marboView.init河流圖Setting();
        marboView.LoadChartData("", true);
        // ETF symbols read the ETF valuation table with up to 999 rows, others the quarterly
        // report table with up to 36 rows; daily K always asks for up to 999.
        Disposable subscribe = Single.zip(RxOwlHttpClient.getInstance().metaApi.getTable((symbol.isETF ? CEOwlTable.大盤_ETF_本益_淨值比_單股多期 : CEOwlTable.個股季財報資訊).tableId, symbol.no, (symbol.isETF ? 999 : 36)),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股日K.tableId, symbol.no, 999), new BiFunction<RFOwlData, RFOwlData, ArrayList<RFOwlData>>() {
                    @NonNull
                    @Override
                    public ArrayList<RFOwlData> apply(@NonNull RFOwlData pr008RequestRFOwlData, @NonNull RFOwlData pk008RequestRFOwlData) {
                        // Packs the pair as [valuation, daily K]; the subscriber below relies on
                        // this order.
                        return new ArrayList<RFOwlData>() {{
                            add(pr008RequestRFOwlData);
                            add(pk008RequestRFOwlData);
                        }};
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> {
                    ProgressUtil.getInstance().show(mContext);
                }).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> ProgressUtil.getInstance().dismiss()).subscribe(dataList -> {
                    // LoadRiverData takes daily K first and valuation second, the reverse of the
                    // list order.
                    marboView.LoadRiverData(new Gson().toJson(dataList.get(1)), new Gson().toJson(dataList.get(0)), symbol.isETF);
                }, throwable -> {
                    // ignored
                });
        disposeOther.add(subscribe);
    }

    /**
     * 載入大股東資料
     */
    public void callShareholder() {
        disposeOther.dispose();
        disposeOther = new CompositeDisposable();
        marboView.LoadChartData("", true);
        // The requests are built as raw Single values; the casts to RFOwlData happen in the
        // Function6 combiner below.
        Single WeekK = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股週K.tableId, symbol.no, 999);
        Single Change = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.大_小股東持股變化_單股多期.tableId, symbol.no, 999);
        Single Supervisor = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股董監資訊.tableId, symbol.no, 999);
        Single Year = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.十大股東_單股單期_年比較.tableId, symbol.no, 999);
        Single Month = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.十大股東_單股單期_月比較.tableId, symbol.no, 999);
        Single monthK = RxOwlHttpClient.getInstance().metaApi.getTable("BU1-10035a", symbol.no, 999);
        // The combiner runs off the main thread and only stores JSON; rendering happens later on
        // the main thread through refreshShareholder.
        Disposable subscribe = Single.zip(WeekK, Change, Supervisor, Year, Month, monthK, (Function6<RFOwlData, RFOwlData, RFOwlData, RFOwlData, RFOwlData, RFOwlData, Object>) (weekK, change, supervisor, year, month, dataFliPe) -> {
                    shareholderWeekK = new Gson().toJson(weekK);
                    shareholderChange = new Gson().toJson(change);
                    shareholderSupervisor = new Gson().toJson(supervisor);
                    // The merged top-ten table is built as a new RFOwlData rather than serialised
                    // from either source directly.
                    shareholderTop10 = parseMonthYearTop10(year, month);
                    supervisorData = new Gson().toJson(dataFliPe);
                    return new Object();
                }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> {
                    ProgressUtil.getInstance().show(mContext);
                }).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> ProgressUtil.getInstance().dismiss()).subscribe((dataRifin) -> refreshShareholder(), throwable -> {
                    // ignored
                });
        disposeOther.add(subscribe);
    }

    /**
     * 合併十大股東年、月比較資料
     */
    private String parseMonthYearTop10(RFOwlData year, RFOwlData month) {
        RFOwlData total = new RFOwlData();
        // Nine titles; the last two columns are filled from the monthly table, the rest from the
        // yearly one.
        String[] title = new String[]{"日期", "股東名稱", "排名", "持有張數", "張數增減(年)", "持股比例", "比例增減(年)", "張數增減(月)", "比例增減(月)"};
        total.setTitle(new ArrayList<>(Arrays.asList(title)));
        // Rows are paired by index: month must have at least as many rows as year and list the
        // same holders in the same order, otherwise get throws IndexOutOfBoundsException or the
        // merged row combines different holders.
        for (int i = 0; i < year.getData().size(); i++) {
            ArrayList<String> item = new ArrayList<>();
            List<String> itemYear = (List<String>) year.getData().get(i);
            List<String> itemMonth = (List<String>) month.getData().get(i);
            // For a yearly row [date, name, rank, shares, yearly share change, ratio, yearly ratio
            // change], cells 0 to 6 are copied as they are.
            item.add(0, itemYear.get(0));
            item.add(1, itemYear.get(1));
            item.add(2, itemYear.get(2));
            item.add(3, itemYear.get(3));
            item.add(4, itemYear.get(4));
            item.add(5, itemYear.get(5));
            item.add(6, itemYear.get(6));
            // The monthly row contributes only its change cells at index 4 and 6, giving a
            // nine-cell row that lines up with the title.
            item.add(7, itemMonth.get(4));
            item.add(8, itemMonth.get(6));
            total.addItem(item);
        }
        return new Gson().toJson(total);
    }

    private void refreshShareholder() {
        // Only the first three strings gate rendering; the top-ten and supervisor JSON are passed
        // through as they are.
        if (!shareholderWeekK.isEmpty() && !shareholderChange.isEmpty() && !shareholderSupervisor.isEmpty()) {
            marboView.LoadMajorShareHolderData(shareholderWeekK, shareholderChange, shareholderSupervisor, shareholderTop10, supervisorData);
        }
    }

    public void clickMARGIN() {
        // Without a gateway from start there is nothing to query, so the click does nothing.
        if (rxStarwave == null) {
            return;
        }
        disposeOther.dispose();
        disposeOther = new CompositeDisposable();
        // Daily K-bars for the current symbol; doAfterNext hides the progress after each delivered
        // item and doFinally covers completion, error and disposal.
        Disposable subscribe = rxStarwave.match_HistoryKB(CETick.TickDay, symbol).subscribeOn(Schedulers.io()).doOnSubscribe(subscription -> {
            ProgressUtil.getInstance().show(mContext);
        }).observeOn(AndroidSchedulers.mainThread()).doAfterNext(ignore -> {
            ProgressUtil.getInstance().dismiss();
        }).doFinally(() -> ProgressUtil.getInstance().dismiss()).subscribe(data -> {

            loadMarginChart(data);

        }, StockMarboView::ignoreMarginError);
        disposeOther.add(subscribe);
    }

    private void loadMarginChart(@NonNull TechIndexData.TechnicalIndexData technicalIndexData) {
        // Responses with null data are dropped and leave the chart as it was.
        if (technicalIndexData.getData() != null) {
            // reset is true only for the first load after start, so later updates are passed
            // without a reset.
            marboView.LoadChartData(new Gson().toJson(technicalIndexData), reset);
            reset = false;
            // Only this margin path asks for an explicit render after loading.
            marboView.requestRender();
        }
    }

    public static void ignoreMarginError(Throwable throwable) {
        // ignored
    }

    public void clickOther() {
        // Same gateway guard as clickMARGIN.
        if (rxStarwave == null) {
            return;
        }
        disposeOther.dispose();
        disposeOther = new CompositeDisposable();
        // Same daily K-bar request as the margin tab; only the chart settings chosen in start
        // differ.
        Disposable subscribe = rxStarwave.match_HistoryKB(CETick.TickDay, symbol).subscribeOn(Schedulers.io()).doOnSubscribe(subscription -> {
            ProgressUtil.getInstance().show(mContext);
        }).observeOn(AndroidSchedulers.mainThread()).doAfterNext(ignore -> {
            ProgressUtil.getInstance().dismiss();
        }).doFinally(() -> ProgressUtil.getInstance().dismiss()).subscribe(data -> {

            loadOtherChart(data);

        }, StockMarboView::ignoreOtherError);
        disposeOther.add(subscribe);
    }

    private void loadOtherChart(@NonNull TechIndexData.TechnicalIndexData technicalIndexData) {
        // Null data is dropped here as in loadMarginChart, but no explicit render follows.
        if (technicalIndexData.getData() != null) {
            marboView.LoadChartData(new Gson().toJson(technicalIndexData), reset);
            reset = false;
        }
    }

    public static void ignoreOtherError(Throwable throwable) {
        // ignored
    }

    @Override
    public void start(RxGatewayStarwave rxStarwave, ProductSymbol ps) {
        // Loads the K-line resource set before the tab's chart settings are applied.
        ModelSetting.Factory.initResource(ResourceTag.個股K線);
        // Compares by reference, so an equal symbol held in a new object still clears the cached
        // data.
        if (ps != symbol) {
            clearData();
        }
        this.rxStarwave = rxStarwave;
        this.symbol = ps;
        // Lets the first chart load for this symbol pass a reset to LoadChartData.
        this.reset = true;
        // Cancels every request from the previous symbol before a fresh group is made for this
        // one.
        dispose();
        disposeOther = new CompositeDisposable();
        start();
    }

    private void start() {
        // Clears the chart, then applies the tab's settings before its data request starts.
        marboView.LoadChartData("", true);
        // tabName must be set beforehand, since switching on a null String throws
        // NullPointerException; an unknown name leaves only the cleared chart.
        switch (tabName) {
            case "財務":
                marboView.init財務Setting();
                callFinance();
                break;
            case "法人":
                marboView.init法人Setting();
                clickOther();
                break;
            case "資券":
                marboView.init資券Setting();
                clickMARGIN();
                break;
            case "大股東":
                marboView.init大股東Setting();
                // Only the shareholder tab wires info taps to the explanation dialog.
                marboView.SetShowInfoListener(this::showStockInfoDialog);
                callShareholder();
                break;
            case "河流圖":
                marboView.init河流圖Setting();
                callPE();
                break;
        }
    }

    // Entry points used by the extracted callbacks (MarboEventConsumer, MarboInfoCallback,
    // ViewErrorConsumer, StockPageAction): progress shown when a request is subscribed and hidden
    // when it delivers or ends, and the handlers of the loaded data.
    public static void showOtherProgress(StockMarboView view, Subscription subscription) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    public static void showMarginProgress(StockMarboView view, Subscription subscription) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    public static void showPeProgress(StockMarboView view, Disposable disposable) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    public static void showFinanceProgress(StockMarboView view, Disposable disposable) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    public static void showShareholderProgress(StockMarboView view, Disposable disposable) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    /**
     * The data is not read; each delivery just hides the progress.
     */
    public static void dismissOtherProgressWithData(TechIndexData.TechnicalIndexData data) {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissMarginProgressWithData(TechIndexData.TechnicalIndexData data) {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissOtherProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissMarginProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissPeProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissFinanceProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissShareholderProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public static void loadOtherChart(StockMarboView view, TechIndexData.TechnicalIndexData data) {
        view.loadOtherChart(data);
    }

    public static void loadMarginChart(StockMarboView view, TechIndexData.TechnicalIndexData data) {
        view.loadMarginChart(data);
    }

    /**
     * dataList is [valuation table, daily K], as zipped in callPE.
     */
    public static void loadRiverData(StockMarboView view, ArrayList dataList) {
        // view.symbol must be set, since its isETF flag selects the ETF mode of the river chart.
        view.marboView.LoadRiverData(new Gson().toJson(dataList.get(1)), new Gson().toJson(dataList.get(0)), view.symbol.isETF);
    }

    public static void onFinanceResult(StockMarboView view, Object result) {
        view.refreshFinance();
    }

    public static void onShareholderResult(StockMarboView view, Object result) {
        view.refreshShareholder();
    }

    public static void showStockInfoDialog(StockMarboView view, String title) {
        view.showStockInfoDialog(title);
    }

    /**
     * Keeps the six finance sources as callFinance's combiner does; the result is a placeholder.
     */
    public static Object buildFinanceData(StockMarboView view, RFOwlData income, RFOwlData season, RFOwlData dividend,
                                          RFOwlData seasonDividend, RFOwlData monthK, List quote) {
        view.financeIncome = new Gson().toJson(income);
        view.financeSeason = new Gson().toJson(season);
        view.financeDividend = new Gson().toJson(dividend);
        view.financeSeasonDividend = new Gson().toJson(seasonDividend);
        view.financeMonthK = new Gson().toJson(monthK);
        List<ArrayList<String>> rows = monthK.getData();
        // Same guard as callFinance, flattened: null or empty data, a null first row or a row
        // shorter than two cells all give "()".
        view.lastDate = String.format("(%s)", rows != null && rows.size() > 0 && rows.get(0) != null && rows.get(0).size() > 1 ? rows.get(0).get(1) : "");
        // quote holds RFQuoteField entries, and its first element must exist or this throws.
        String previousClose = ((RFQuoteField) quote.get(0)).previousClose;
        view.preClosePrice = AppUtil.isEmpty(previousClose) ? 0 : Float.parseFloat(previousClose);
        return new Object();
    }

    /**
     * Keeps the six shareholder sources as callShareholder's combiner does; the result is a
     * placeholder.
     */
    public static Object buildShareholderData(StockMarboView view, RFOwlData weekK, RFOwlData change, RFOwlData supervisor,
                                              RFOwlData year, RFOwlData month, RFOwlData supervisorData) {
        view.shareholderWeekK = new Gson().toJson(weekK);
        view.shareholderChange = new Gson().toJson(change);
        view.shareholderSupervisor = new Gson().toJson(supervisor);
        // Uses the same index-paired merge as callShareholder, so the same row-alignment rule
        // applies.
        view.shareholderTop10 = view.parseMonthYearTop10(year, month);
        view.supervisorData = new Gson().toJson(supervisorData);
        return new Object();
    }

    // 依標題顯示對應的說明視窗
    private void showStockInfoDialog(String title) {
        StockInfoDialog infomationDialog = new StockInfoDialog(mContext);
        // Checks run in order and the first substring match wins; any other title opens the
        // average explanation.
        if (title.contains("內部大股東")) {
            infomationDialog.popUpInsideSharedHolder();
        } else if (title.contains("近十週持股比例明細為")) {
            infomationDialog.popUpRecentlyDetail();
        } else {
            infomationDialog.popUpAverage();
        }
    }

    @Override
    public boolean isScrollable() {
        // The river chart tab reports itself not scrollable; every other tab, including an unset
        // name, reports scrollable.
        return !"河流圖".equals(tabName);
    }

    @Override
    public void setDefaultHeight(int minHeight, int maxHeight) {

    }

    @Override
    public void setStatusChangedListener(Method0<Void> onStatusChanged) {

    }

    @Override
    public void setSubTabName(String subTabName) {

    }

    @Override
    public void release() {
        dispose();
    }

    @Override
    public Object getContainer() {
        return marboView;
    }

    @Override
    public void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        // The 8dp top padding and 10dp side margins are converted to pixels for the current
        // display.
        baseView.setPadding(0, Utils.convertDpToPixel(8, mContext), 0, 0);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        relativeLayout = new RelativeLayout(mContext);
        baseView.addView(relativeLayout, params);
        // marboView fills the relative layout; every load method needs it, so this must run before
        // start.
        marboView = new ModelMarboView(mContext);
        relativeLayout.addView(marboView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabName(String tabName) {
        // Must be called before start, which switches on this value.
        this.tabName = tabName;
    }

    public void setTabListener(StockContainer.TabListener tabListener) {
        this.tabListener = tabListener;
    }
}
