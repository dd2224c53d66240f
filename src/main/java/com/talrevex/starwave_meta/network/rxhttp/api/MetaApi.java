/*
 * Wraps a Retrofit service, fetched through RxOwlHttpClient.getInstance().api on each call, in
 * instance methods that return a Single passed through TransformerHolder.singleTransformer(). The
 * one exception is refreshToken, which returns a raw Call. Methods that take a symbol list send a
 * JSON body of the form {"symbols":[...]} built with the shared MetaPlugin.gson, while
 * getSellBuyMinutes builds its own object. Static helpers turn raw match strings into
 * ExtendsMatchData and stock price records into parsed objects; checked exceptions from those
 * builders escape unchecked through sneakyThrow. The match endpoints apply the transformer and
 * then a mapper, whereas getLastPrice maps before the transformer, and no call depends on an
 * earlier one.
 */
package com.talrevex.starwave_meta.network.rxhttp.api;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.sytenia.stock3a.adapter.RxStockFunction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPStock0Parser;
import com.talrevex.starwave_meta.params.RFBoomIndex;
import com.talrevex.starwave_meta.params.RFBoomIndexLatest;
import com.talrevex.starwave_meta.params.RFBrokerTags;
import com.talrevex.starwave_meta.params.RFBuySellTop15;
import com.talrevex.starwave_meta.params.RFCloseTXO;
import com.talrevex.starwave_meta.params.RFComboBox;
import com.talrevex.starwave_meta.params.RFConcept;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
import com.talrevex.starwave_meta.params.RFContentField;
import com.talrevex.starwave_meta.params.RFDailyByBroker;
import com.talrevex.starwave_meta.params.RFDaysTop15;
import com.talrevex.starwave_meta.params.RFDisposalNoticeMatch;
import com.talrevex.starwave_meta.params.RFEconomicIndex;
import com.talrevex.starwave_meta.params.RFEconomicIndexLatest;
import com.talrevex.starwave_meta.params.RFHighLow;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFLargeTradingPower;
import com.talrevex.starwave_meta.params.RFLatestTop10;
import com.talrevex.starwave_meta.params.RFMainSectorLongRanking;
import com.talrevex.starwave_meta.params.RFMainSectorShortRanking;
import com.talrevex.starwave_meta.params.RFMainSectorStock;
import com.talrevex.starwave_meta.params.RFMainSectorSummary;
import com.talrevex.starwave_meta.params.RFMoneyFlow;
import com.talrevex.starwave_meta.params.RFMovingAverage;
import com.talrevex.starwave_meta.params.RFOwlAuth;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFPriceVolume;
import com.talrevex.starwave_meta.params.RFQuoteField;
import com.talrevex.starwave_meta.params.RFReplayTicksData;
import com.talrevex.starwave_meta.params.RFSectorRank;
import com.talrevex.starwave_meta.params.RFSectorStock;
import com.talrevex.starwave_meta.params.RFSectorSummary;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFSellBuyGroup;
import com.talrevex.starwave_meta.params.RFSellBuyMinute;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFStockPrice;
import com.talrevex.starwave_meta.params.RFStrategyData;
import com.talrevex.starwave_meta.params.RFSymbolClose;
import com.talrevex.starwave_meta.params.RFTradingDay;
import com.talrevex.starwave_meta.params.RFUpDownCount;
import com.talrevex.starwave_meta.params.RFUpDownList;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Declares no fields, so instances carry no state and any number can be created; the static
 * helpers need no instance at all.
 */
public class MetaApi {
    // Mapping helpers; checked exceptions from the builders are rethrown unchecked.
    public static ExtendsMatchData toStockMatch(ProductSymbol symbol, List list) {
        try {
            // The symbol and the raw list go straight to buildStockMatch. A null list fails there
            // with NullPointerException when the loop starts, and that exception passes through
            // unchanged because it is already unchecked.
            return buildStockMatch(symbol, list);
        } catch (Throwable thrown) {
            // The throw here only satisfies the compiler: sneakyThrow never returns and throws the
            // original Throwable itself, so callers see the same exception type and stack trace
            // rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Behaves like toFutureMatchAM, except that buildFutureMatchPM creates its data object with
     * the label "1500_0500" instead of "0845_1345".
     */
    public static ExtendsMatchData toFutureMatchPM(List list) {
        try {
            return buildFutureMatchPM(list);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Elements must be RFStockPrice instances; any other element type fails with
     * ClassCastException inside buildLastPrices when the loop reaches it.
     */
    public static List toLastPrices(List list) {
        try {
            return buildLastPrices(list);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to buildFutureMatchAM; an empty list yields a data object that has been reset but
     * has no match string mixed in.
     */
    public static ExtendsMatchData toFutureMatchAM(List list) {
        try {
            return buildFutureMatchAM(list);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a fresh data object labelled "0845_1345", calls resetExtendsData on it, and then
     * feeds each match string through mixMatch in list order, so later strings are applied after
     * earlier ones.
     */
    private static ExtendsMatchData buildFutureMatchAM(List list) throws Exception {
        ExtendsMatchData data = new ExtendsMatchData("0845_1345");
        data.resetExtendsData();
        // The cast is unchecked, so a non-String element throws ClassCastException only when the
        // loop reaches it, after the earlier strings have already been mixed into this local
        // object.
        for (String match : (List<String>) list) {
            data.mixMatch(match);
        }
        return data;
    }

    /**
     * Mirrors buildFutureMatchAM step for step with the label "1500_0500"; resetExtendsData again
     * runs before any string is mixed.
     */
    private static ExtendsMatchData buildFutureMatchPM(List list) throws Exception {
        ExtendsMatchData data = new ExtendsMatchData("1500_0500");
        data.resetExtendsData();
        for (String match : (List<String>) list) {
            data.mixMatch(match);
        }
        return data;
    }

    /**
     * Produces one parsed object per input price and keeps the input order; an empty list gives an
     * empty ArrayList.
     */
    private static List buildLastPrices(List list) throws Exception {
        ArrayList result = new ArrayList<>();
        for (RFStockPrice price : (List<RFStockPrice>) list) {
            // The shared Gson instance serialises both levels below, so the inner price JSON and
            // the outer wrapper use the same configuration.
            Gson gson = MetaPlugin.gson;
            // Each price is serialised to JSON and stored as the content of an RFContentField, and
            // that wrapper is serialised again, so the REST record reaches the parser in the same
            // wrapped form this code hands to MPStock0Parser.
            RFContentField field = new RFContentField(gson.toJson(price));
            // Reuses the STOMP-side parser by building a StompMessage that carries the wrapped
            // JSON, so REST prices and streamed prices go through one parsing path.
            result.add(MPStock0Parser.parse(new StompMessage("", gson.toJson(field), null)));
        }
        return result;
    }

    /**
     * Builds match data for one product symbol. Unlike the two future builders, it does not call
     * resetExtendsData before mixing the strings.
     */
    private static ExtendsMatchData buildStockMatch(ProductSymbol symbol, List list) throws Exception {
        ExtendsMatchData data = new ExtendsMatchData(symbol);
        for (String match : (List<String>) list) {
            data.mixMatch(match);
        }
        return data;
    }

    /**
     * Calls an arbitrary path through the service. The element type is unknown, so callers must
     * cast the emitted value themselves.
     */
    public Single<?> GetMethod(String endPath) {
        // getInstance() is looked up on every call, so this class keeps no client reference of its
        // own.
        return RxOwlHttpClient.getInstance().api.getMethod(endPath)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The caller supplies both the path parameter and a ready RequestBody; nothing is serialised
     * here.
     */
    public Single<?> PostMethod(String parameter, RequestBody body) {
        return RxOwlHttpClient.getInstance().api.postMethod(parameter, body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<JsonObject>> getBias30Days(String... symbols) {
        // Gson writes the varargs array as a JSON array. For example, getBias30Days("2330",
        // "2317") sends {"symbols":["2330","2317"]}, and a call with no arguments sends
        // {"symbols":[]}.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getBias30Days(body)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The result map's keys come from the server response; start and range are passed through
     * unchanged.
     */
    public Single<Map<String, List<RFBoomIndex>>> getBoomIndex(String start, int range) {
        return RxOwlHttpClient.getInstance().api.getBoomIndex(start, range)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<String>> getBrokerIds() {
        return RxOwlHttpClient.getInstance().api.getBrokerIds()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFBrokerTags>> getBrokerTags() {
        return RxOwlHttpClient.getInstance().api.getBrokerTags()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * All four strings, including continuous, are forwarded as given with no validation or
     * formatting.
     */
    public Single<RFBuySellTop15> getBuySellTop15(String date, String symbol, String dateTo, String continuous) {
        return RxOwlHttpClient.getInstance().api.getBuySellTop15(date, symbol, dateTo, continuous)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFCloseTXO>> getCloseHistory_TXO() {
        return RxOwlHttpClient.getInstance().api.getCloseHistory_TXO()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Returns a single RFCloseTXO, while getCloseHistory_TXO above returns a list of the same
     * type.
     */
    public Single<RFCloseTXO> getClose_TXO() {
        return RxOwlHttpClient.getInstance().api.getClose_TXO()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFComboBox>> getComboBox(String boxId) {
        return RxOwlHttpClient.getInstance().api.getComboBox(boxId)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * qty is forwarded as is; the same RFConcept result type is also returned by getGroupShares,
     * getIndustry and getSubIndustry.
     */
    public Single<RFConcept> getConcept(int qty) {
        return RxOwlHttpClient.getInstance().api.getConcept(qty)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorRank>> getConceptLongRanking() {
        return RxOwlHttpClient.getInstance().api.getConceptLongRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorRank>> getConceptShortRanking() {
        return RxOwlHttpClient.getInstance().api.getConceptShortRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorSummary>> getConceptSummary() {
        return RxOwlHttpClient.getInstance().api.getConceptSummary()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Concept, group-share, industry and sub-industry symbol lookups all return lists of
     * RFConceptSymbol.
     */
    public Single<List<RFConceptSymbol>> getConceptSymbol(String symbol) {
        return RxOwlHttpClient.getInstance().api.getConceptSymbol(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFDailyByBroker>> getDailyByBroker(String symbol, String date) {
        return RxOwlHttpClient.getInstance().api.getDailyByBroker(symbol, date)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<JsonObject>> getDailyHotStocks() {
        return RxOwlHttpClient.getInstance().api.getDailyHotStocks()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFDaysTop15> getDaysTop15(String date, String symbol) {
        return RxOwlHttpClient.getInstance().api.getDaysTop15(date, symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFDisposalNoticeMatch>> getDisposalNoticeMatch(String... symbols) {
        // Builds the same {"symbols":[...]} body as getBias30Days; an empty varargs call sends an
        // empty array.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getDisposalNoticeMatch(body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<Map<String, List<RFEconomicIndex>>> getEconomicIndex(String start, int range) {
        return RxOwlHttpClient.getInstance().api.getEconomicIndex(start, range)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<JsonObject>> getEma23(String param) {
        return RxOwlHttpClient.getInstance().api.getEma23(param)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<JsonObject>> getEstimateVolume(String... symbols) {
        // Builds the same symbols body as getBias30Days; the response is left as raw JsonObject
        // items.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getEstimateVolume(body)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The AM and PM history methods take only range, while getHistroyMk also takes a symbol.
     */
    public Single<List<RFKbarField>> getFutureHistroyMk_AM(int range) {
        return RxOwlHttpClient.getInstance().api.getFutureHistroyMk_AM(range)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFKbarField>> getFutureHistroyMk_PM(int range) {
        return RxOwlHttpClient.getInstance().api.getFutureHistroyMk_PM(range)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The shared transformer runs first, and its output is then handed to ApiResultMapper(16), so
     * the mapper only sees what the transformer emits.
     */
    public Single<ExtendsMatchData> getFutureMatch_AM() {
        return RxOwlHttpClient.getInstance().api.getFutureMatch_AM()
                .compose(TransformerHolder.singleTransformer())
                .map(new ApiResultMapper(16));
    }


    /**
     * Same order as getFutureMatch_AM, with ApiResultMapper(17) on the transformer's output.
     */
    public Single<ExtendsMatchData> getFutureMatch_PM() {
        return RxOwlHttpClient.getInstance().api.getFutureMatch_PM()
                .compose(TransformerHolder.singleTransformer())
                .map(new ApiResultMapper(17));
    }

    public Single<List<RFSymbolClose>> getFuturesClose(String... symbols) {
        // Builds the same symbols body as getBias30Days; the response items are RFSymbolClose.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getFuturesClose(body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFConcept> getGroupShares(int qty) {
        return RxOwlHttpClient.getInstance().api.getGroupShares(qty)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorRank>> getGroupSharesLongRanking() {
        return RxOwlHttpClient.getInstance().api.getGroupSharesLongRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorRank>> getGroupSharesShortRanking() {
        return RxOwlHttpClient.getInstance().api.getGroupSharesShortRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorSummary>> getGroupSharesSummary() {
        return RxOwlHttpClient.getInstance().api.getGroupSharesSummary()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFConceptSymbol>> getGroupSharesSymbol(String symbol) {
        return RxOwlHttpClient.getInstance().api.getGroupSharesSymbol(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFHighLow>> getHighLow0930(String... symbols) {
        // Builds the same symbols body as getBias30Days; the response items are RFHighLow.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getHighLow0930(body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFKbarField>> getHistroyMk(int range, String symbol) {
        return RxOwlHttpClient.getInstance().api.getHistroyMk(range, symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<String>> getIndexMatch(String kindID) {
        return RxOwlHttpClient.getInstance().api.getIndexMatch(kindID)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFConcept> getIndustry(CEMarketIndex marketIndex, int qty) {
        // The enum is converted through getMarketCategory, so a null or unlisted marketIndex sends
        // an empty category string.
        return RxOwlHttpClient.getInstance().api.getIndustry(getMarketCategory(marketIndex), qty)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Get industry symbols for specified industry code and market index.
     */
    public Single<List<RFConceptSymbol>> getIndustrySymbol(String industryCode, CEMarketIndex marketIndex) {
        // Uses the same market-to-category conversion as getIndustry, so both requests get
        // identical category values for the same enum.
        return RxOwlHttpClient.getInstance().api.getIndustrySymbol(industryCode, getMarketCategory(marketIndex))
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFLargeTradingPower> getLargeTradingPower(String date) {
        return RxOwlHttpClient.getInstance().api.getLargeTradingPower(date)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFStock0Data>> getLastPrice(String... symbols) {
        // Builds the same symbols body as getBias30Days.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        // Here ApiResultMapper(15) runs on the raw service result before the shared transformer,
        // which is the reverse of the match endpoints; swapping the two steps changes what the
        // mapper receives.
        return RxOwlHttpClient.getInstance().api.getLastPrice(body)
                .map(new ApiResultMapper(15))
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFLatestTop10> getLatestTop10(String date) {
        return RxOwlHttpClient.getInstance().api.getLatestTop10(date)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Each deprecated getCmoneyData overload forwards its arguments unchanged to the matching
     * getTable method, so both names return the same Single.
     */
    @Deprecated
    public Single<RFOwlData> getCmoneyData(String alias) {
        return getTable(alias);
    }

    @Deprecated
    public Single<RFOwlData> getCmoneyData(String alias, String param) {
        return getTable(alias, param);
    }

    @Deprecated
    public Single<RFOwlData> getCmoneyData(String alias, String date, int range) {
        return getTable(alias, date, range);
    }

    /**
     * Forwards to getTableOnDate with the same arguments.
     */
    @Deprecated
    public Single<RFOwlData> getCmoneyDataOnDate(String alias, String date) {
        return getTableOnDate(alias, date);
    }

    /**
     * Forwards to getTableTheLatest with the same alias.
     */
    @Deprecated
    public Single<RFOwlData> getCmoneyDataTheLatest(String alias) {
        return getTableTheLatest(alias);
    }

    /**
     * Takes a dateTo bound, while getMa5_TXF below takes only a symbol; both return
     * RFMovingAverage lists.
     */
    public Single<List<RFMovingAverage>> getMa5(String symbol, String dateTo) {
        return RxOwlHttpClient.getInstance().api.getMa5(symbol, dateTo)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFMovingAverage>> getMa5_TXF(String symbol) {
        return RxOwlHttpClient.getInstance().api.getMa5_TXF(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFMainSectorLongRanking>> getMainSectorLongRanking() {
        return RxOwlHttpClient.getInstance().api.getMainSectorLongRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFMainSectorShortRanking>> getMainSectorShortRanking() {
        return RxOwlHttpClient.getInstance().api.getMainSectorShortRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFMainSectorStock>> getMainSectorStock(String sector) {
        return RxOwlHttpClient.getInstance().api.getMainSectorStock(sector)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFMainSectorSummary>> getMainSectorSummary() {
        return RxOwlHttpClient.getInstance().api.getMainSectorSummary()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * getMk takes a range and a symbol, getMk1 only a symbol, and getRecentlyMk also adds a count;
     * all three return RFKbarField lists.
     */
    public Single<List<RFKbarField>> getMk(int range, String symbol) {
        return RxOwlHttpClient.getInstance().api.getMk(range, symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFKbarField>> getMk1(String symbol) {
        return RxOwlHttpClient.getInstance().api.getMk1(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFMoneyFlow> getMoneyFlow() {
        return RxOwlHttpClient.getInstance().api.getMoneyFlow()
                .compose(TransformerHolder.singleTransformer());
    }


    /**
     * Returns raw match strings; unlike getStockMatch, no mapper turns them into ExtendsMatchData.
     */
    public Single<List<String>> getOddMatch(String symbol) {
        return RxOwlHttpClient.getInstance().api.getOddMatch(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFSellBuyField> getOddSellBuy(String symbol) {
        return RxOwlHttpClient.getInstance().api.getOddSellBuy(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSellBuyField>> getOddSellBuyBatch(String... symbols) {
        // Builds the same symbols body as getBias30Days, here for the batch variant of
        // getOddSellBuy.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getOddSellBuyBatch(body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<JsonObject>> getOptionalIndustryStocks() {
        return RxOwlHttpClient.getInstance().api.getOptionalIndustryStocks()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The result is a plain String, not a number, so any parsing is left to the caller.
     */
    public Single<String> getPreAvgVolume(String dateTo) {
        return RxOwlHttpClient.getInstance().api.getPreAvgVolume(dateTo)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorStock>> getPreOpenUpPercentageRanking() {
        return RxOwlHttpClient.getInstance().api.getPreOpenUpPercentageRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorStock>> getPreOpenVolumeRanking() {
        return RxOwlHttpClient.getInstance().api.getPreOpenVolumeRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFPriceVolume> getPriceVolume(String symbol) {
        return RxOwlHttpClient.getInstance().api.getPriceVolume(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Unlike every other method, this returns an unexecuted Retrofit Call with no transformer, so
     * the caller chooses whether to call execute or enqueue. A Retrofit Call can run only once, so
     * a retry needs a new call or clone().
     */
    public Call<RFOwlAuth> refreshToken() {
        // Both values are read from string resources through MetaPlugin.context on each call, so
        // that context must be set before the first refresh.
        String appId = MetaPlugin.context.getString(R.string.owl2_app_id);
        String appSecret = MetaPlugin.context.getString(R.string.owl2_app_secret);
        return RxOwlHttpClient.getInstance().api.refreshToken(appId, appSecret);
    }

    public Single<List<RFQuoteField>> getQuote(String... symbols) {
        // Builds the same symbols body as getBias30Days; the response items are RFQuoteField.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getQuote(body)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Passes range, symbol and count through in that order to the service method.
     */
    public Single<List<RFKbarField>> getRecentlyMk(int range, String symbol, int count) {
        return RxOwlHttpClient.getInstance().api.getRecentlyMk(range, symbol, count)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The symbol and date strings are forwarded unchanged to the replay endpoint.
     */
    public Single<RFReplayTicksData> getReplayTicks(String symbol, String date) {
        return RxOwlHttpClient.getInstance().api.getReplayTicks(symbol, date)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorRank>> getSectorLongRanking() {
        return RxOwlHttpClient.getInstance().api.getSectorLongRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorRank>> getSectorShortRanking() {
        return RxOwlHttpClient.getInstance().api.getSectorShortRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorStock>> getSectorStock(String sector) {
        return RxOwlHttpClient.getInstance().api.getSectorStock(sector)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSectorSummary>> getSectorSummary() {
        return RxOwlHttpClient.getInstance().api.getSectorSummary()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * getSellBuy covers one symbol, getSellBuyAll takes no argument, and getSellBuyBatch takes a
     * symbol list; all three return RFSellBuyField data.
     */
    public Single<RFSellBuyField> getSellBuy(String symbol) {
        return RxOwlHttpClient.getInstance().api.getSellBuy(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSellBuyField>> getSellBuyAll() {
        return RxOwlHttpClient.getInstance().api.getSellBuyAll()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSellBuyField>> getSellBuyBatch(String... symbols) {
        // Builds the same symbols body as getBias30Days.
        String content = "{\"symbols\":" + MetaPlugin.gson.toJson(symbols) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        return RxOwlHttpClient.getInstance().api.getSellBuyBatch(body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFSellBuyGroup> getSellBuyGroup(String symbol) {
        return RxOwlHttpClient.getInstance().api.getSellBuyGroup(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFSellBuyMinute>> getSellBuyMinutes(String symbol, String dateFrom, String dateTo) {
        // Unlike the symbol-list methods, this sends three named properties, so the body looks
        // like {"symbol":...,"dateFrom":...,"dateTo":...} rather than a symbols array.
        JsonObject obj = new JsonObject();
        obj.addProperty("symbol", symbol);
        obj.addProperty("dateFrom", dateFrom);
        obj.addProperty("dateTo", dateTo);
        // obj.toString() produces the JSON text that is sent with the application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        return RxOwlHttpClient.getInstance().api.getSellBuyMinutes(body)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<ExtendsMatchData> getStockMatch(ProductSymbol symbol) {
        // Only symbol.no goes into the request; the whole ProductSymbol is also passed to
        // RxStockFunction(2, symbol) in the map step. A null symbol throws NullPointerException
        // right here, before any Single is returned.
        return RxOwlHttpClient.getInstance().api.getStockMatch(symbol.no)
                .compose(TransformerHolder.singleTransformer())
                .map(new RxStockFunction(2, symbol));
    }

    /**
     * Takes a plain symbol string and returns the unmapped match strings, unlike getStockMatch.
     */
    public Single<List<String>> getStockMatch2(String symbol) {
        return RxOwlHttpClient.getInstance().api.getStockMatch2(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * This overload returns RFOwlData for a single param, while the two-argument overload below
     * returns a list of RFStrategyData.
     */
    public Single<RFOwlData> getStrategy(String param) {
        return RxOwlHttpClient.getInstance().api.getStrategy(param)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Returns the response as an untyped JsonArray, leaving field access to the caller.
     */
    public Single<JsonArray> getStrategyCowbear(String symbol) {
        return RxOwlHttpClient.getInstance().api.getStrategyCowbear(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFStrategyData>> getStrategy(String symbol, String param) {
        return RxOwlHttpClient.getInstance().api.getStrategy(symbol, param)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * getStrategyHistory returns typed RFStrategyData, while getStrategyTrend for the same
     * strategy name returns a raw JsonArray.
     */
    public Single<List<RFStrategyData>> getStrategyHistory(String strategy) {
        return RxOwlHttpClient.getInstance().api.getStrategyHistory(strategy)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<JsonArray> getStrategyTrend(String strategy) {
        return RxOwlHttpClient.getInstance().api.getStrategyTrend(strategy)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Takes only a quantity and no market index, unlike getIndustry.
     */
    public Single<RFConcept> getSubIndustry(int qty) {
        return RxOwlHttpClient.getInstance().api.getSubIndustry(qty)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<RFConceptSymbol>> getSubIndustrySymbol(String symbol) {
        return RxOwlHttpClient.getInstance().api.getSubIndustrySymbol(symbol)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * getTradingDay returns one RFTradingDay, getTradingDays a list of strings, and
     * getNotTradingDays a set, so duplicate days collapse in that last result.
     */
    public Single<RFTradingDay> getTradingDay() {
        return RxOwlHttpClient.getInstance().api.getTradingDay()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<String>> getTradingDays() {
        return RxOwlHttpClient.getInstance().api.getTradingDays()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<Set<String>> getNotTradingDays() {
        return RxOwlHttpClient.getInstance().api.getNotTradingDays()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * getUpDownCount and getUpDownList are separate requests and return different result types.
     */
    public Single<RFUpDownCount> getUpDownCount() {
        return RxOwlHttpClient.getInstance().api.getUpDownCount()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFUpDownList> getUpDownList() {
        return RxOwlHttpClient.getInstance().api.getUpDownList()
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<List<JsonObject>> getWeeklyHotStocks() {
        return RxOwlHttpClient.getInstance().api.getWeeklyHotStocks()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The downward counterpart of getPreOpenUpPercentageRanking; this wrapper starts with a
     * lowercase p while the service method it calls does not.
     */
    public Single<List<RFSectorStock>> getpreOpenDownPercentageRanking() {
        return RxOwlHttpClient.getInstance().api.getPreOpenDownPercentageRanking()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Maps TWSE to "1" and OTC to "2"; null or any other constant falls through to an empty
     * string, which getIndustry and getIndustrySymbol send as is.
     */
    private String getMarketCategory(CEMarketIndex market) {
        // The null check is required because a switch on a null enum throws NullPointerException.
        if (market != null) {
            switch (market) {
                case TWSE:
                    return "1";
                case OTC:
                    return "2";
            }
        }
        return "";
    }

    /**
     * The no-argument overload returns the latest snapshot type, while getBoomIndex(start, range)
     * returns a keyed map of lists.
     */
    public Single<RFBoomIndexLatest> getBoomIndex() {
        return RxOwlHttpClient.getInstance().api.getBoomIndex()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Same split as getBoomIndex: with no arguments it returns RFEconomicIndexLatest, with start
     * and range a map of RFEconomicIndex lists.
     */
    public Single<RFEconomicIndexLatest> getEconomicIndex() {
        return RxOwlHttpClient.getInstance().api.getEconomicIndex()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * This three-argument overload returns a raw JsonArray, while the one-symbol overload returns
     * a typed RFPriceVolume.
     */
    public Single<JsonArray> getPriceVolume(String arg1, String arg2, String arg3) {
        return RxOwlHttpClient.getInstance().api.getPriceVolume(arg1, arg2, arg3)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The getTable family is what the deprecated getCmoneyData methods forward to; each one
     * returns an RFOwlData table.
     */
    public Single<RFOwlData> getTable(String alias) {
        return RxOwlHttpClient.getInstance().api.getTable(alias)
                .compose(TransformerHolder.singleTransformer());
    }

    public Single<RFOwlData> getTable(String alias, String param) {
        return RxOwlHttpClient.getInstance().api.getTable(alias, param)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The date and range are forwarded together; the int range is passed through as is.
     */
    public Single<RFOwlData> getTable(String alias, String date, int range) {
        return RxOwlHttpClient.getInstance().api.getTable(alias, date, range)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Fetches a table for one specific date, whereas the three-argument getTable also takes a
     * range.
     */
    public Single<RFOwlData> getTableOnDate(String alias, String date) {
        return RxOwlHttpClient.getInstance().api.getTableOnDate(alias, date)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Only the alias is sent; the service picks the latest entry.
     */
    public Single<RFOwlData> getTableTheLatest(String alias) {
        return RxOwlHttpClient.getInstance().api.getTableTheLatest(alias)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * The start and count arguments are passed through unchanged, and the result is an RFOwlData
     * like the table methods.
     */
    public Single<RFOwlData> getNews(String start, int count) {
        return RxOwlHttpClient.getInstance().api.getNews(start, count)
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * Takes no arguments and returns the same RFOwlData type as getNews.
     */
    public Single<RFOwlData> getNewsSourceList() {
        return RxOwlHttpClient.getInstance().api.getNewsSourceList()
                .compose(TransformerHolder.singleTransformer());
    }

    /**
     * T is inferred as RuntimeException at each call site, so the compiler treats the throws
     * clause as unchecked. The cast to T is erased at runtime, so the original Throwable, checked
     * or not, is thrown unchanged. The RuntimeException return type lets callers write throw
     * sneakyThrow(e), but the method itself never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
