/*
 * Builds the market-data streams for one STOMP connection: quote snapshots, best-five updates,
 * throttled match streams, intraday minute bars and daily, weekly or monthly bars. Topics and HTTP
 * tables are chosen from the product's proxy router and trading period. Match, intraday-bar and
 * long-period bar streams are cached per string key in three concurrent maps, so repeat callers
 * share one upstream. The streams started here register their disposables in the shared
 * CompositeDisposable, which close() disposes together with the inherited connection state.
 * Long-period bars come from fetchOwlKb, which zips up to four Singles and has mergeKbData join
 * their columns by date before parsing, and are then followed by a stream built from the first
 * live quote.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.sytenia.stock3a.adapter.RxStockFunction;
import com.talrevex.basechart.view.kline.ViewErrorConsumer;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.data_source.DSStockEvents;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.network.rxstomp.api.MetaStarwaveApi;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPAvgKbarParser;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPMixMinuteKB;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPOwlKBParser;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPSecuritiesIndexParser;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPStock1Parser;
import com.talrevex.starwave_meta.params.RFBestFive;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.params.enums.CETick;
import com.talrevex.starwave_meta.tools.methods.Method2;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;

import app.rx.StreamFunctions;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Relies on the inherited subscribeTopic, stock0 and initialData for the STOMP topics and the
 * first snapshot.
 */
public class RxMetaStarwave extends RxStarWave implements MetaStarwaveApi {

    public RxMetaStarwave(Context context, String url) {
        super(context, url);
    }

    /**
     * Keyed by "router^period^no" and holding the 1-second throttled match stream, so every caller
     * for one product and session shares it.
     */
    public final ConcurrentHashMap<String, Flowable<ExtendsMatchData>> stock0MatchCache = new ConcurrentHashMap<>();
    /**
     * Intraday bar streams, keyed by minute topic, trading period and the "$history"/"$today"
     * flag.
     */
    public final ConcurrentHashMap<String, Flowable<TechIndexData.TechnicalIndexData>> historyKbCache = new ConcurrentHashMap<>();
    /**
     * Long-period bar streams, keyed by tick option name, table, product name and owl number; each
     * value is a replay(1) stream that connects on its first subscriber.
     */
    public final ConcurrentHashMap<String, Flowable<TechIndexData.TechnicalIndexData>> tableFlowCache = new ConcurrentHashMap<>();
    /**
     * Holds the disposables of the streams started here and the autoConnect connections; once
     * close() disposes it, RxJava disposes anything added later right away.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Returns null when the router, period and tick have no table; match_HistoryKB then gives an
     * empty stream.
     */
    public final Method2<ProductSymbol, CETick,  CEOwlTable> tableResolver = (productSymbol, cetick) ->  {

        CEOwlTable returnTable = null;

        String proxyRouter = productSymbol.getProxyRouter();
        // A null proxy router makes this String switch throw a NullPointerException.
        switch (proxyRouter) {
            case "期貨交易所":
                // Java takes the default only when no case matches, so "1500_0500" and "1500_1345"
                // still reach their own cases even though default is listed first.
                switch (productSymbol.getTradingPeriod()) {
                    default:
                        // Futures map only the plain day, week and month ticks; the Revert ticks
                        // and any other tick leave the result null.
                        switch (cetick) {
                            case TickDay:
                                returnTable = CEOwlTable.台指期日K;
                                break;
                            case TickWeek:
                                returnTable = CEOwlTable.台指期週K;
                                break;
                            case TickMonth:
                                returnTable = CEOwlTable.台指期月K;
                                break;
                        }

                        break;
                    case "1500_0500":
                        switch (cetick) {
                            case TickDay:
                                returnTable = CEOwlTable.台指期日K_夜盤;
                                break;
                            case TickWeek:
                                returnTable = CEOwlTable.台指期周K_夜盤;
                                break;
                            case TickMonth:
                                returnTable = CEOwlTable.台指期月K_夜盤;
                                break;
                        }
                        break;
                    // Leaving null here makes match_HistoryKB return Flowable.empty() for this
                    // session.
                    case "1500_1345":
                        // 無對應的K線表
                        break;
                }
                break;
            default:
                // Revert and plain ticks share the same stock table; the restored prices are added
                // later in fetchOwlKb from a separate table.
                switch (cetick) {
                    case TickDay:
                    case TickDayRevert:
                        returnTable = CEOwlTable.個股日K;

                        break;
                    case TickWeek:
                    case TickWeekRevert:
                        returnTable = CEOwlTable.個股週K;
                        break;
                    case TickMonth:
                    case TickMonthRevert:
                        returnTable = CEOwlTable.個股月K;
                        break;
                }
                break;
        }

        return returnTable;
    };


    /**
     * Cancels every registered stream, but the three caches are not cleared here, so entries built
     * before close stay in the maps.
     */
    @Override
    public final void close() {
        closed = true;
        connectionDisposable.dispose();
        lifecycleDisposable.dispose();
        eventSubject.onComplete();
        subscriptions.dispose();
    }

    @Override
    public final Flowable<RFBestFive> stock1(ProductSymbol product) {

        // Not cached: each call subscribes to the best-five topic through subscribeTopic.
        return subscribeTopic(String.format("/topic/stock1.%s", product.no), new MPStock1Parser());

    }

    @Override
    public Flowable<RFStock0Data> stock0(ProductSymbol product) {
        // The public entry always adds the local database row in front of the live data.
        return loadStock0(product, true);
    }

    /**
     * Merges a locally stored snapshot (when ifAddList is true) with the live quote source;
     * futures products skip the local row whatever the flag says.
     */
    public final Flowable<RFStock0Data> loadStock0(ProductSymbol product, boolean ifAddList) {

        Flowable<RFStock0Data> flowable0 = Flowable.never();

        switch (product.getProxyRouter()) {
            default:

                Flowable<RFStock0Data> localSource = Flowable.empty();

                if (ifAddList) {

                    // The Room lookup runs on the io scheduler and becomes a Flowable, so it can
                    // be merged with the live topic.
                    localSource = StockDataBase.getInstance()
                            .getRFStock0DataDao()
                            .findByStockNo(product.no)
                            .subscribeOn(Schedulers.io())
                            .doOnSuccess(new ViewErrorConsumer(14))
                            .toFlowable();
                }

                // mergeArrayDelayError passes items from both sources as they arrive and holds an
                // error from one until the other ends, so a failed local lookup does not cut the
                // live feed.
                flowable0 = product.isWeightedIndex ? Flowable.mergeArrayDelayError(localSource,
                        subscribeTopic(String.format("/topic/securitiesIndex.%s", product.no), new MPSecuritiesIndexParser(product))
                                .map(new ApiResultMapper(18))) : Flowable.mergeArrayDelayError(localSource, super.stock0(product)
                );


                break;
            case "期貨交易所":

                flowable0 = super.stock0(product);

                break;
        }

        return flowable0.filter(new StreamFunctions(17));
    }

    @Override
    public final Flowable<ExtendsMatchData> stock0_match(ProductSymbol product) {

        // For example, trading period "0845_1345" and number "X" under router R give the key
        // "R^0845_1345^X".
        final String cacheKey = String.format("%s^%s^%s", product.getProxyRouter(), product.getTradingPeriod(), product.no);
        Flowable<ExtendsMatchData> dataFlowable = stock0MatchCache.get(cacheKey);

        // The get and put are separate steps, so only one stream per key is stored; a later call
        // reuses it and starts nothing new.
        if (dataFlowable == null) {

            FlowableMidStream<ExtendsMatchData> searchStream;

            switch (product.getProxyRouter()) {
                default:

                    // The index path is not subscribed here and registers no disposable; its topic
                    // starts only when a caller subscribes.
                    if (product.isWeightedIndex) {
                        dataFlowable = subscribeTopic(String.format("/topic/securitiesIndex.%s", product.no), new MPSecuritiesIndexParser(product))
                                .map(new ApiResultMapper(19));
                    } else {
                        // subscribeWith subscribes at once, so the initial snapshot and the stock1
                        // topic start flowing now, before any caller subscribes; the mapper turns
                        // both into match data.
                        searchStream = (FlowableMidStream<ExtendsMatchData>) Flowable.mergeDelayError(subscribeTopic(String.format("/topic/stock1.%s", product.no), new MPStock1Parser())
                                , RxStarWave.initialData(product).toFlowable())
                                .map(new RealTimeHolder.StockMatchMapper(product))
                                .filter(new StreamFunctions(16))
                                .subscribeWith(new FlowableMidStream<>());

                        // Registering the disposable lets close() cancel this eagerly started
                        // stream.
                        subscriptions.add(searchStream.disposable);
                        dataFlowable = searchStream.flowable;
                    }
                    break;
                case "期貨交易所":

                    // Futures feed their match data from the inherited quote stream instead of the
                    // best-five topic.
                    searchStream = (FlowableMidStream<ExtendsMatchData>) Flowable.mergeDelayError(super.stock0(product)
                                    , RxStarWave.initialData(product).toFlowable())
                            .map(new RealTimeHolder.FutureMatchMapper(product))
                            .filter(new StreamFunctions(15))
                            .subscribeWith(new FlowableMidStream<>());

                    subscriptions.add(searchStream.disposable);
                    dataFlowable = searchStream.flowable;
                    break;
            }

            // throttleLatest emits the first item at once and then at most the newest one each
            // second: items at 0 ms, 200 ms and 700 ms give the 0 ms item, then the 700 ms item at
            // 1000 ms.
            dataFlowable = dataFlowable.throttleLatest(1L, TimeUnit.SECONDS);
            stock0MatchCache.put(cacheKey, dataFlowable);

        }

        return dataFlowable;
    }

    @Override
    public Flowable<TechIndexData.TechnicalIndexData> match_HistoryKB(CETick cetick, ProductSymbol productSymbol) {

        // Only ticks whose minute value is below TickDay's take the intraday path; all others use
        // the stored table path.
        boolean isIntraday = CETick.TickDay.getMinute() > cetick.getMinute();
        Flowable<TechIndexData.TechnicalIndexData> returnFlowable = null;

        if (isIntraday) {

            // The key is the minute topic, the trading period and "$history" or "$today". For example, Tick5 on
            // symbol 2330 without the futures history flag gives "/topic/mk5.2330^", the trading period, then "^$today".
            final String cacheKey = String.format("%s^%s^%s", String.format("/topic/mk%s.%s", String.valueOf(cetick.getMinute()),
                    productSymbol.no), productSymbol.getTradingPeriod(), (productSymbol.isFutureSymbol() && productSymbol.getFutureRequest().$History_Or_Today) ? "$history" : "$today");
            returnFlowable = historyKbCache.get(cacheKey);

            if (returnFlowable == null) {

                Flowable stockData = Flowable.never();
                Flowable mixData = Flowable.never();

                switch (productSymbol.getProxyRouter()) {
                    default:

                        // Reuses the cached, throttled match stream, so intraday bars and match
                        // data share one upstream for a product.
                        stockData = stock0_match(productSymbol);
                        /** Tick2 直接訂閱即時分K，其他分鐘週期由 HTTP 取得歷史分K */
                        mixData = CETick.Tick2 == cetick ? subscribeTopic(String.format("/topic/mk%s.%s", String.valueOf(cetick.getMinute()),
                                productSymbol.no), new RxStarWave.MinuteKbMapper(productSymbol)) : RxOwlHttpClient.getInstance().metaApi
                                .getHistroyMk(cetick.getMinute(), productSymbol.getOwlNo())
                                .retry(PredicateHolder.retryPredicate())
                                .map(new ApiResultMapper(21))
                                .map(new RxStarWave.MinuteKbMapper(productSymbol))
                                .toFlowable();

                        break;
                    case "期貨交易所":

                        // For futures the live part comes from the inherited quote stream,
                        // converted per product.
                        stockData = super.stock0(productSymbol).map(new RxStockFunction(3, productSymbol));
                        // The flag picks between one HTTP history request and the live one-minute
                        // topic.
                        if (productSymbol.getFutureRequest().$History_Or_Today) {

                            // Any period other than the two listed keeps Single.never(), so
                            // mixData then never emits and never completes.
                            Single owlData = Single.never();

                            switch (productSymbol.getTradingPeriod()) {
                                case "0845_1345":
                                    owlData = RxOwlHttpClient.getInstance().metaApi.getFutureHistroyMk_AM(cetick.getMinute());
                                    break;
                                case "1500_0500":
                                    owlData = RxOwlHttpClient.getInstance().metaApi.getFutureHistroyMk_PM(cetick.getMinute());
                                    break;
                            }

                            mixData = owlData.map(new ApiResultMapper(22))
                                    .map(new RxStarWave.FutureMinuteKbMapper(productSymbol))
                                    .toFlowable();

                        } else {

                            Flowable flowableData = Flowable.never();

                            switch (productSymbol.getTradingPeriod()) {
                                case "0845_1345":
                                    flowableData = subscribeTopic(String.format("/topic/mk%sGeneral.%s", String.valueOf(CETick.Tick1.getMinute()),
                                            productSymbol.no), new RxStarWave.FutureMinuteKbMapper(productSymbol));
                                    break;
                                case "1500_0500":
                                    // The night session always uses the TXF after-hours topic,
                                    // whatever product.no is.
                                    flowableData = subscribeTopic("/topic/mk1AfterHours.TXF", new RxStarWave.FutureMinuteKbMapper(productSymbol));
                                    break;
                            }

                            final CETick mixCEtick = cetick;
                            // The live one-minute bars are mapped again with the requested tick.
                            mixData = flowableData.map(new RxStarWave.TickKbMapper(productSymbol, mixCEtick));

                        }

                        break;
                }

                // Quotes and bar data are merged, with errors delayed until both sides end.
                // MPMixMinuteKB turns each item into output, and ofType keeps only
                // TechnicalIndexData items. subscribeWith starts the stream now, before it is
                // cached.
                FlowableMidStream<TechIndexData.TechnicalIndexData> structureStream = (FlowableMidStream<TechIndexData.TechnicalIndexData>) Flowable.mergeArrayDelayError(stockData
                        , mixData).map(new MPMixMinuteKB(cetick, productSymbol))
                        .ofType(TechIndexData.TechnicalIndexData.class)
                        .subscribeWith(new FlowableMidStream<>());

                subscriptions.add(structureStream.disposable);
                returnFlowable = structureStream.flowable;

                historyKbCache.put(cacheKey, returnFlowable);
            }
        } else {

            // A null table means no stored bars exist for this router, period and tick.
            final CEOwlTable table = tableResolver.invoke(productSymbol, cetick);

            if (table == null) {

                returnFlowable = Flowable.empty();

            } else {
                // For example, the key is the tick's option name, the table constant, the product
                // name and the owl number joined by "^".
                final String cacheKey = String.format("%s^%s^%s^%s", cetick.getOptName(), table, productSymbol.name,  productSymbol.getOwlNo());
                returnFlowable = tableFlowCache.get(cacheKey);

                if (returnFlowable == null) {

                    // concat subscribes to the live part only after the 1010-row history
                    // completes, so live merging always starts from loaded history. If the history
                    // fails, the live part never starts. The live part takes only the first quote,
                    // with no local database row.
                    ConnectableFlowable<TechIndexData.TechnicalIndexData> connectableFlowable = Flowable
                            .concat(fetchOwlKb(cetick, table, productSymbol, 1010).cache().toFlowable(),
                                    loadStock0(productSymbol, false)
                                            .firstElement()
                                            .flatMapPublisher(new TechIndexMerger(this, cetick, table, productSymbol))

                            )
                            .replay(1);

                    // autoConnect(1) connects on the first subscriber and adds the connection to
                    // subscriptions; replay(1) hands later subscribers the latest item, so each
                    // key triggers one history request for as long as it stays cached.
                    returnFlowable = connectableFlowable.autoConnect(1, subscriptions::add);

                    tableFlowCache.put(cacheKey, returnFlowable);
                }
            }
        }

         return returnFlowable;
    }

    @Override
    public final Flowable<RFOwlData> todayKB(ProductSymbol product) {

        Flowable<RFOwlData> flowable0;

        // Not cached: every call subscribes to the average-price topic again.
        flowable0 = subscribeTopic(String.format("/topic/mkAvgPrice.%s", product.no), new MPAvgKbarParser());

        return flowable0;
    }

    /**
     * Builds one Single that requests the main table and, depending on table and tick,
     * institutional data, events and restored prices, then merges and parses them.
     */
    public final Single<TechIndexData.TechnicalIndexData> fetchOwlKb(CETick cetick, CEOwlTable table, ProductSymbol productSymbol, int count) {

        Single<TechIndexData.TechnicalIndexData> owlDataSingle;

        String tableId = productSymbol.getOwlNo();

        // Futures tables use fixed series ids instead of the product's owl number; every other
        // table keeps getOwlNo().
        switch (table) {
            case 台指期日K:
                // The id is "TX" followed by what MetaPlugin.dateFormatter returns for the pattern
                // "yyyyMM".
                tableId = "TX" + MetaPlugin.dateFormatter.format("yyyyMM");
                break;
            case 台指期週K:
            case 台指期月K:
                tableId = "ZTXA";
                break;
            case 台指期日K_夜盤:
            case 台指期周K_夜盤:
            case 台指期月K_夜盤:
                tableId = "TX";
                break;
        }

        // Default inputs for the zip, replaced below only for the tables or ticks that need real
        // data.
        Single<RFOwlData> rfSingle_05 = Single.create(new StreamFunctions(18));
        Single<HashMap<String, String>> rfSingle_03 = Single.create(new StreamFunctions(19));
        Single<RFOwlData> rfSingle_01;

        switch (table) {

            // TickDayRevert also resolves to this table, so restored daily bars get institutional
            // columns and events as well.
            case 個股日K:
                rfSingle_01 = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.三大法人相關.tableId, tableId, count);
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股資餘資券相抵.tableId, tableId, count);
                rfSingle_03 = new DSStockEvents(productSymbol).single();
                break;
            default:
                // This runs before the tick switch reassigns rfSingle_05, so the institutional
                // slot keeps the default Single and never receives the restored-price request.
                rfSingle_01 = rfSingle_05;
                break;
        }

        Single<RFOwlData> rfSingle_04 = RxOwlHttpClient.getInstance().metaApi.getTable(table.tableId, tableId, count);

        // Only the three Revert ticks request restored prices; other ticks keep the default Single
        // in this slot.
        switch (cetick) {
            case TickDayRevert:
                rfSingle_05 = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.還原K線_個股_ETF_大盤.tableId, tableId, count);
                break;
            case TickWeekRevert:
                rfSingle_05 = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.還原周K_個股_ETF_大盤.tableId, tableId, count);
                break;
            case TickMonthRevert:
                rfSingle_05 = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.還原月K_個股_ETF_大盤.tableId, tableId, count);
                break;
        }

        // zip subscribes to all four and fails if any one fails. mergeKbData changes owlData in
        // place, and the changed table goes to the parser on the io scheduler.
        owlDataSingle = Single.zip(rfSingle_04, rfSingle_01, rfSingle_05, rfSingle_03,
                        (owlData, legalData, revertData, events) -> {
                            mergeKbData(this, cetick, owlData, legalData, revertData, events);
                            return owlData;
                        })
                .subscribeOn(Schedulers.io())
                .map(new MPOwlKBParser(cetick, productSymbol));

        return owlDataSingle;
    }

    /**
     * Changes rfOwlData in place: it appends institutional columns and an event column, swaps in
     * restored OHLC prices or drops rows, and fills event tags by date.
     */
    public static void mergeKbData(RxMetaStarwave starwave, CETick tick, RFOwlData rfOwlData, RFOwlData rfOwlData01, RFOwlData rfOwlData02, Map stockData) {
        HashMap<String, ArrayList<String>> map_01 = new HashMap<>();

        // Institutional columns are added only when that table has titles.
        if (rfOwlData01.getTitle() != null && rfOwlData01.getTitle().size() > 0) {

            // The rename works on the JSON text of the title list, so any title that contains that
            // text is changed.
            rfOwlData.setTitle(MetaPlugin.gson.fromJson(
                    MetaPlugin.gson
                            .toJson(rfOwlData.getTitle())
                            .replace("融資買進(張)", "資買")
                    , new TypeToken<List<String>>() {
                    }.getType()));

            // Shortens the institutional titles before they are appended after the main titles.
            String temp = MetaPlugin.gson.toJson(rfOwlData01.getTitle())
                    .replace("外資買賣超(千股)", "外資買賣超")
                    .replace("主力買賣超(千股)", "主力買賣超")
                    .replace("投信買賣超(千股)", "投信買賣超")
                    .replace("自營買賣超(千股)", "自營買賣超")
                    .replace("自營避險買賣超(千股)", "自營避險買賣超")
                    .replace("主力成本線", "主力成本線")
                    .replace("外資持股成本", "外資持股成本")
                    .replace("投信持股成本", "投信持股成本")
                    .replace("外資買賣超金額(千)", "外資買賣超金額(千)")
                    .replace("投信買賣超金額(千)", "投信買賣超金額(千)")
                    .replace("自營商買賣超金額(千)", "自營商買賣超金額(千)")

                    .replace("外資買進張數", "外資買張")
                    .replace("投信買進張數", "投信買張")
                    .replace("主力買張(張數)", "主力買張(張數)")

                    .replace("融資增減(張)", "資增減")
                    .replace("融券增減(張)", "券增減")
                    .replace("借券賣出(張)", "借券賣出")
                    .replace("融資餘額(張)", "資餘張數");


            // Column order becomes main titles, then institutional titles, then the event label
            // added below.
            rfOwlData.getTitle().addAll(MetaPlugin.gson.fromJson(
                    temp, new TypeToken<List<String>>() {
                    }.getType()));


            // Rows are indexed by date; when two rows share a date, the later one wins.
            if (rfOwlData01.getCount() > 0) {
                for (ArrayList<String> ar : rfOwlData01.getData()) {
                    map_01.put(rfOwlData01.getDate(ar), ar);
                }
            }

        }

        // The event column is always last, so its index lands after the main and institutional
        // values.
        rfOwlData.addTitle("事件標籤");

        // True when the tick's minute value equals TickMonthRevert's, which switches
        // restored-price matching to a month key.
        boolean monthState = CETick.TickMonthRevert.getMinute() == tick.getMinute();

        HashMap<String, ArrayList<String>> map_02 = new HashMap<>();
        if (rfOwlData02.getCount() > 0) {
            for (ArrayList<String> ar : rfOwlData02.getData()) {
                // In month mode the key is the first six characters of the date, so rows whose
                // dates share those characters collapse into one entry.
                map_02.put(monthState ? rfOwlData02.getDate(ar).substring(0, 6) : rfOwlData02.getDate(ar), ar);
            }
        }

        // Walks backwards so removing the current row does not shift rows that are still to be
        // visited.
        for (int i = rfOwlData.getCount() - 1; i >= 0; i--) {

            ArrayList<String> content = rfOwlData.getPosition(i);
            String simpleDate = rfOwlData.getDate(content);

            if (map_01.size() != 0) {
                ArrayList<String> getEB = map_01.get(simpleDate);
                if (getEB == null) {
                    // new String[n] holds n nulls, so a date with no institutional row still gets
                    // one cell per institutional title and the columns stay aligned.
                    getEB = new ArrayList(Arrays.asList(new String[rfOwlData01.getTitle().size()]));
                }
                content.addAll(getEB);
            }

            // With restored data present, rows with no restored match are dropped, and matched
            // rows take their open, high, low and close from the restored table.
            if (map_02.size() != 0) {
                ArrayList<String> getEB = map_02.get(monthState ? simpleDate.substring(0, 6) : simpleDate);
                if (getEB == null) {
                    rfOwlData.getData().remove(content);
                } else {
                    // Each index is looked up by title in its own table, so the two tables may
                    // order their columns differently.
                    content.set(rfOwlData.getIndex("開盤價"), getEB.get(rfOwlData02.getIndex("開盤價")));
                    content.set(rfOwlData.getIndex("最高價"), getEB.get(rfOwlData02.getIndex("最高價")));
                    content.set(rfOwlData.getIndex("最低價"), getEB.get(rfOwlData02.getIndex("最低價")));
                    content.set(rfOwlData.getIndex("收盤價"), getEB.get(rfOwlData02.getIndex("收盤價")));
                }
            }

            // A date missing from the events map gives a null tag, which is still inserted so
            // every row keeps the event column.
            String temp = (String) stockData.get(simpleDate);
            content.add(rfOwlData.getIndex("事件標籤"), temp);

        }
    }

}
