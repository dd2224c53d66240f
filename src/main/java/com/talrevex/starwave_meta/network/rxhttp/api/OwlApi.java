/*
 * Declares the Owl and replay HTTP endpoints as one Retrofit interface, with each method mapping
 * to one request built from its annotations. Every path starts with a slash, so Retrofit resolves
 * it against the base URL's host and drops any path the base URL carries. All methods but
 * refreshToken return an RxJava Single, which sends its request on subscription and emits the
 * decoded body or an error. refreshToken returns a plain Call, which can be run with a blocking
 * execute() or an async enqueue().
 */
package com.talrevex.starwave_meta.network.rxhttp.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.params.RFBoomIndex;
import com.talrevex.starwave_meta.params.RFBoomIndexLatest;
import com.talrevex.starwave_meta.params.RFBrokerTags;
import com.talrevex.starwave_meta.params.RFBuySellTop15;
import com.talrevex.starwave_meta.params.RFCloseTXO;
import com.talrevex.starwave_meta.params.RFComboBox;
import com.talrevex.starwave_meta.params.RFConcept;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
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
import com.talrevex.starwave_meta.params.RFStockPrice;
import com.talrevex.starwave_meta.params.RFStrategyData;
import com.talrevex.starwave_meta.params.RFSymbolClose;
import com.talrevex.starwave_meta.params.RFTradingDay;
import com.talrevex.starwave_meta.params.RFUpDownCount;
import com.talrevex.starwave_meta.params.RFUpDownList;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OwlApi {

    @GET("/owl2-api/api/stock/lastAverageVolume/{symbol}")
    Single<String> getPreAvgVolume(@Path("symbol") String symbol);

    @GET("/owl2-api/api/realtime/largeTradingPower/{symbol}")
    Single<RFLargeTradingPower> getLargeTradingPower(@Path("symbol") String mkName);

    @GET("/owl2-api/api/sc/brokerIds")
    Single<List<String>> getBrokerIds();

    /**
     * Decoded into a Set, so a date the server sends twice appears once in the result.
     */
    @GET("/owl2-api/api/notTradingDays")
    Single<Set<String>> getNotTradingDays();

    /**
     * Returns a raw Gson JsonArray; no model class checks the shape, so callers read element
     * fields themselves.
     */
    @GET("/owl2-api/api/strategy/broker/trend/{symbol}")
    Single<JsonArray> getStrategyTrend(@Path("symbol") String symbol);
    
    /**
     * 盤後逐筆成交
     */
    @GET("/owl2-api/api/stock/matchDetails/{symbol}")
    Single<List<String>> getStockMatch(@Path("symbol") String symbol);

    /**
     * The v2 route, taking the same {symbol} as getStockMatch but hitting a different server path;
     * both deliver their rows as strings.
     */
    @GET("/owl2-api/api/v2/stock/matchDetails/{symbol}")
    Single<List<String>> getStockMatch2(@Path("symbol") String symbol);

    /**
     * Tw Stock分K
     */
    @GET("/owl2-api/api/stock/mkHistory/{minutes}/{symbol}")
    Single<List<RFKbarField>> getHistroyMk(@Path("minutes") int minutes, @Path("symbol") String symbol);

    /**
     * 取得指定商品的分K資料
     */
    @GET("/owl2-api/api/stock/mk/{symbol}")
    Single<List<RFKbarField>> getMk1(@Path("symbol") String symbol);

    /**
     * Differs from the one-argument getMk1 by the {minutes} segment placed before the symbol; the
     * int is written as its decimal string.
     */
    @GET("/owl2-api/api/stock/mk/{minutes}/{symbol}")
    Single<List<RFKbarField>> getMk(@Path("minutes") int minutes, @Path("symbol") String symbol);

    /**
     * Tw Stock分K(在分K資料表中取得指定期間)
     */
    @GET("/owl2-api/api/stock/mkRecently/{minutes}/{symbol}/{days}")
    Single<List<RFKbarField>> getRecentlyMk(@Path("minutes") int minutes, @Path("symbol") String symbol, @Path("days") int days);

    /**
     * Goes to /replay-api rather than /owl2-api. The date string is inserted into the path as
     * given, after URL-encoding.
     */
    @GET("/replay-api/api/stock/ticks/{symbol}/{date}")
    Single<RFReplayTicksData> getReplayTicks(@Path("symbol") String symbol, @Path("date") String date);

    /**
     * Takes no parameters. The preOpen* rankings share the RFSectorStock row type with
     * getSectorStock.
     */
    @GET("/owl2-api/api/stock/preOpenVolumeRanking")
    Single<List<RFSectorStock>> getPreOpenVolumeRanking();

    /**
     * Overloaded with the two-argument getEconomicIndex, which returns a map of lists keyed by
     * strings from the response instead of one latest object.
     */
    @GET("/owl2-api/api/sc/economicIndex/latest")
    Single<RFEconomicIndexLatest> getEconomicIndex();

    /**
     * The _PM form reads txfMkAfterHoursHistory, while getFutureHistroyMk_AM reads txfMkHistory.
     * Both take the bar size in minutes as a path segment.
     */
    @GET("/owl2-api/api/futures/txfMkAfterHoursHistory/{minutes}")
    Single<List<RFKbarField>> getFutureHistroyMk_PM(@Path("minutes") int minutes);

    /**
     * Returns a List under /replay-api, whereas getNotTradingDays returns a Set from /owl2-api.
     */
    @GET("/replay-api/api/stock/tradingDays")
    Single<List<String>> getTradingDays();

    /**
     * Returns a list of RFCloseTXO, while getClose_TXO at /futures/txo returns a single one.
     */
    @GET("/owl2-api/api/futures/txo/history")
    Single<List<RFCloseTXO>> getCloseHistory_TXO();

    /**
     * Batch POSTs like this take a caller-built okhttp RequestBody. Retrofit sends it without
     * running a converter, so the caller sets its content type and layout.
     */
    @POST("/owl2-api/api/sc/disposalNoticeMatch")
    Single<List<RFDisposalNoticeMatch>> getDisposalNoticeMatch(@Body RequestBody body);

    /**
     * The /stock/odd/ counterpart of getSellBuyBatch, returning the same RFSellBuyField rows.
     */
    @POST("/owl2-api/api/stock/odd/sellBuy")
    Single<List<RFSellBuyField>> getOddSellBuyBatch(@Body RequestBody body);

    /**
     * 個股成交明細(金額) - os
     */
    @GET("/owl2-api/api/stock/odd/matchDetails/{symbol}")
    Single<List<String>> getOddMatch(@Path("symbol") String symbol);

    @GET("/owl2-api/api/futures/txo")
    Single<RFCloseTXO> getClose_TXO();

    /**
     * Posts to /stock/match and decodes the rows as RFStockPrice.
     */
    @POST("/owl2-api/api/stock/match")
    Single<List<RFStockPrice>> getLastPrice(@Body RequestBody body);

    /**
     * ex: /owl2-api/api/realtime/gow/atp/{symbol}
     */
    @POST("/owl2-api/{path}")
    Single<Object> postMethod(@Path(encoded = true, value = "path") String path, @Body RequestBody body);

    /**
     * ex: /owl2-api/api/realtime/gow/atp/{symbol}
     */
    @GET("/owl2-api/{path}")
    Single<Object> getMethod(@Path(encoded = true, value = "path") String path);

    /**
     * The index and count go into the path. The map keys come from the response body, not from the
     * request.
     */
    @GET("/owl2-api/api/sc/economicIndex/{index}/{numbers}")
    Single<Map<String, List<RFEconomicIndex>>> getEconomicIndex(@Path("index") String index, @Path("numbers") int numbers);

    @GET("/owl2-api/api/realtime/priceVolumeSum/{symbol}")
    Single<RFPriceVolume> getPriceVolume(@Path("symbol") String symbol);

    /**
     * Overload of getPriceVolume that adds endDate and days segments. Here days is a String, and
     * the result is an untyped JsonArray rather than RFPriceVolume.
     */
    @GET("/owl2-api/api/realtime/priceVolumeSum/{symbol}/{endDate}/{days}")
    Single<JsonArray> getPriceVolume(@Path("symbol") String symbol, @Path("endDate") String endDate, @Path("days") String days);

    @GET("/owl2-api/api/futures/txfMkHistory/{minutes}")
    Single<List<RFKbarField>> getFutureHistroyMk_AM(@Path("minutes") int minutes);

    /**
     * Body-based batch form. getSellBuy fetches one symbol by path, and getSellBuyAll takes no
     * parameters at all.
     */
    @POST("/owl2-api/api/stock/sellBuy")
    Single<List<RFSellBuyField>> getSellBuyBatch(@Body RequestBody body);

    /**
     * Each element is a raw JsonObject whose field names the caller reads itself.
     */
    @GET("/owl2-api/api/strategy/ema23/{symbol}")
    Single<List<JsonObject>> getEma23(@Path("symbol") String symbol);

    @POST("/owl2-api/api/realtime/bias30days")
    Single<List<JsonObject>> getBias30Days(@Body RequestBody body);

    @GET("/owl2-api/api/stock/sellBuyAll")
    Single<List<RFSellBuyField>> getSellBuyAll();

    @GET("/owl2-api/api/sc/industrySymbol/{typeName}")
    Single<List<RFConceptSymbol>> getIndustrySymbol(@Path("typeName") String typeName,
                                                     @Query("category") String category);

    /**
     * getTable has three overloads that append {symbol} and then {numbers} after {tableId}; all
     * decode to RFOwlData.
     */
    @GET("/owl2-api/api/data/{tableId}")
    Single<RFOwlData> getTable(@Path("tableId") String tableId);

    /**
     * Adds the date/latest segments before {tableId}; getTableOnDate puts a caller-given date in
     * the same position.
     */
    @GET("/owl2-api/api/data/date/latest/{tableId}")
    Single<RFOwlData> getTableTheLatest(@Path("tableId") String tableId);

    @GET("/owl2-api/api/sc/groupSharesSymbol/{typeName}")
    Single<List<RFConceptSymbol>> getGroupSharesSymbol(@Path("typeName") String typeName);

    @GET("/owl2-api/api/sc/subIndustrySymbol/{typeName}")
    Single<List<RFConceptSymbol>> getSubIndustrySymbol(@Path("typeName") String typeName);

    @GET("/owl2-api/api/sc/conceptSymbol/{typeName}")
    Single<List<RFConceptSymbol>> getConceptSymbol(@Path("typeName") String typeName);

    @GET("/owl2-api/api/sc/weeklyHotStocks")
    Single<List<JsonObject>> getWeeklyHotStocks();

    @GET("/owl2-api/api/news/sourceList")
    Single<RFOwlData> getNewsSourceList();

    /**
     * Two-segment getTable overload; the three-segment one below adds a numeric {numbers} after
     * the symbol.
     */
    @GET("/owl2-api/api/data/{tableId}/{symbol}")
    Single<RFOwlData> getTable(@Path("tableId") String tableId, @Path("symbol") String symbol);

    @GET("/owl2-api/api/news/{symbol}/{numbers}")
    Single<RFOwlData> getNews(@Path("symbol") String symbol, @Path("numbers") int numbers);

    @GET("/owl2-api/api/stock/securitiesIndex/details/{indexId}")
    Single<List<String>> getIndexMatch(@Path("indexId") String indexId);

    @GET("/owl2-api/api/futures/txf/details")
    Single<List<String>> getFutureMatch_AM();

    @GET("/owl2-api/api/futures/txf/afterHoursDetails")
    Single<List<String>> getFutureMatch_PM();

    /**
     * Single-argument form decodes to RFOwlData. The overload below returns a history list of
     * RFStrategyData instead.
     */
    @GET("/owl2-api/api/strategy/{tableId}")
    Single<RFOwlData> getStrategy(@Path("tableId") String tableId);

    @POST("/owl2-api/api/stock/highLow0930")
    Single<List<RFHighLow>> getHighLow0930(@Body RequestBody body);

    @GET("/owl2-api/api/strategy/history/tableId/{tableId}")
    Single<List<RFStrategyData>> getStrategyHistory(@Path("tableId") String tableId);

    @GET("/owl2-api/api/data/date/{date}/{tableId}")
    Single<RFOwlData> getTableOnDate(@Path("tableId") String tableId, @Path("date") String date);

    @GET("/owl2-api/api/data/{tableId}/{symbol}/{numbers}")
    Single<RFOwlData> getTable(@Path("tableId") String tableId, @Path("symbol") String symbol, @Path("numbers") int numbers);

    /**
     * Its path puts the symbol before the tableId, the opposite of the argument-free ordering used
     * in getStrategyHistory.
     */
    @GET("/owl2-api/api/strategy/history/symbol/{symbol}/{tableId}")
    Single<List<RFStrategyData>> getStrategy(@Path("symbol") String symbol, @Path("tableId") String tableId);

    @GET("/owl2-api/api/realtime/gow/sellBuyGroup/{symbol}")
    Single<RFSellBuyGroup> getSellBuyGroup(@Path("symbol") String symbol);

    @GET("/owl2-api/api/realtime/moneyFlow")
    Single<RFMoneyFlow> getMoneyFlow();

    @GET("/owl2-api/api/sc/optionalIndustryStocks")
    Single<List<JsonObject>> getOptionalIndustryStocks();

    @GET("/owl2-api/api/strategy/cowbear/type/{type}")
    Single<JsonArray> getStrategyCowbear(@Path("type") String type);

    //for Broker
    @FormUrlEncoded
    @POST("/owl2-api/api/broker/buysellTop15/{symbol}")
    Single<RFBuySellTop15> getBuySellTop15(@Path("symbol") String symbol, @Field("days") String days,
                                            @Field("endDate") String endDate, @Field("startDate") String startDate);

    /**
     * nday is a primitive int, so it can never be null and is always sent as a query parameter.
     */
    @GET("/owl2-api/api/sc/subIndustry")
    Single<RFConcept> getSubIndustry(@Query("nday") int nday);

    @GET("/owl2-api/api/realtime/upDownCount")
    Single<RFUpDownCount> getUpDownCount();

    @GET("/owl2-api/api/realtime/upDownList")
    Single<RFUpDownList> getUpDownList();

    @GET("/owl2-api/api/realtime/sectorSummary")
    Single<List<RFSectorSummary>> getSectorSummary();

    @GET("/owl2-api/api/realtime/conceptSummary")
    Single<List<RFSectorSummary>> getConceptSummary();

    @GET("/owl2-api/api/realtime/groupSharesSummary")
    Single<List<RFSectorSummary>> getGroupSharesSummary();

    /**
     * The TXF form has no symbol segment. getMa5 below takes the symbol and then the date.
     */
    @GET("/owl2-api/api/futures/mk5/ma5/txf/{date}")
    Single<List<RFMovingAverage>> getMa5_TXF(@Path("date") String date);

    @GET("/owl2-api/api/stock/mk5/ma5/{symbol}/{date}")
    Single<List<RFMovingAverage>> getMa5(@Path("symbol") String symbol, @Path("date") String date);

    @FormUrlEncoded
    @POST("/owl2-api/api/broker/daysTop15")
    Single<RFDaysTop15> getDaysTop15(@Field("brokerId") String brokerId, @Field("days") String days);

    /**
     * Single-symbol GET counterpart of the body-based getOddSellBuyBatch.
     */
    @GET("/owl2-api/api/stock/odd/sellBuy/{symbol}")
    Single<RFSellBuyField> getOddSellBuy(@Path("symbol") String symbol);

    @GET("/owl2-api/api/stock/preOpenUpPercentageRanking")
    Single<List<RFSectorStock>> getPreOpenUpPercentageRanking();

    @GET("/owl2-api/api/stock/preOpenDownPercentageRanking")
    Single<List<RFSectorStock>> getPreOpenDownPercentageRanking();

    @GET("/owl2-api/api/sc/brokerTags")
    Single<List<RFBrokerTags>> getBrokerTags();

    /**
     * The symbol travels in the path, while brokerId goes in the form body.
     */
    @FormUrlEncoded
    @POST("/owl2-api/api/broker/dailyByBroker/{symbol}")
    Single<List<RFDailyByBroker>> getDailyByBroker(@Path("symbol") String symbol, @Field("brokerId") String brokerId);

    //for Concept
    @GET("/owl2-api/api/sc/concept")
    Single<RFConcept> getConcept(@Query("nday") int nday);

    /**
     * Both are query parameters: a null category is dropped, and nday is always sent.
     */
    @GET("/owl2-api/api/sc/industry")
    Single<RFConcept> getIndustry(@Query("category") String category, @Query("nday") int nday);

    @GET("/owl2-api/api/sc/groupShares")
    Single<RFConcept> getGroupShares(@Query("nday") int nday);

    @GET("/owl2-api/api/sc/dailyHotStocks")
    Single<List<JsonObject>> getDailyHotStocks();

    @GET("/owl2-api/api/sc/economicBoomIndex/latest")
    Single<RFBoomIndexLatest> getBoomIndex();

    /**
     * Overload of getBoomIndex with the same index/numbers path shape as the two-argument
     * getEconomicIndex.
     */
    @GET("/owl2-api/api/sc/economicBoomIndex/{index}/{numbers}")
    Single<Map<String, List<RFBoomIndex>>> getBoomIndex(@Path("index") String index, @Path("numbers") int numbers);

    /**
     * The Long and Short rankings come in the same four families: concept, groupShares, mainSector
     * and sector. Only the mainSector ones use their own row types.
     */
    @GET("/owl2-api/api/realtime/conceptLongRanking")
    Single<List<RFSectorRank>> getConceptLongRanking();

    @GET("/owl2-api/api/realtime/groupSharesLongRanking")
    Single<List<RFSectorRank>> getGroupSharesLongRanking();

    @GET("/owl2-api/api/realtime/mainSectorLongRanking")
    Single<List<RFMainSectorLongRanking>> getMainSectorLongRanking();

    @GET("/owl2-api/api/realtime/sectorLongRanking")
    Single<List<RFSectorRank>> getSectorLongRanking();

    @GET("/owl2-api/api/realtime/conceptShortRanking")
    Single<List<RFSectorRank>> getConceptShortRanking();

    @GET("/owl2-api/api/realtime/groupSharesShortRanking")
    Single<List<RFSectorRank>> getGroupSharesShortRanking();

    @GET("/owl2-api/api/realtime/mainSectorShortRanking")
    Single<List<RFMainSectorShortRanking>> getMainSectorShortRanking();

    @GET("/owl2-api/api/realtime/sectorShortRanking")
    Single<List<RFSectorRank>> getSectorShortRanking();

    /**
     * The body is built by the caller; each result element is an untyped JsonObject.
     */
    @POST("/owl2-api/api/strategy/estimate/volume")
    Single<List<JsonObject>> getEstimateVolume(@Body RequestBody body);

    @POST("/owl2-api/api/futures/close")
    Single<List<RFSymbolClose>> getFuturesClose(@Body RequestBody body);

    /**
     * Form-encoded like getDaysTop15, but with brokerId as its only field.
     */
    @FormUrlEncoded
    @POST("/owl2-api/api/broker/latestTop10")
    Single<RFLatestTop10> getLatestTop10(@Field("brokerId") String brokerId);

    /**
     * Takes no parameters; the server alone decides which day is checked.
     */
    @GET("/owl2-api/api/isTradingDay")
    Single<RFTradingDay> getTradingDay();

    @GET("/owl2-api/api/realtime/mainSectorSummary")
    Single<List<RFMainSectorSummary>> getMainSectorSummary();

    @GET("/owl2-api/api/realtime/sectorStock/{sector}")
    Single<List<RFSectorStock>> getSectorStock(@Path("sector") String sector);

    /**
     * mainSector variant of getSectorStock, decoding to RFMainSectorStock rows.
     */
    @GET("/owl2-api/api/realtime/mainSectorStock/{sector}")
    Single<List<RFMainSectorStock>> getMainSectorStock(@Path("sector") String sector);

    @POST("/owl2-api/api/broker/combobox/{symbol}")
    Single<List<RFComboBox>> getComboBox(@Path("symbol") String symbol);

    /**
     * Batch quote request whose content is set entirely by the caller's RequestBody.
     */
    @POST("/owl2-api/api/stock/quote")
    Single<List<RFQuoteField>> getQuote(@Body RequestBody body);

    @POST("/owl2-api/api/speedyAI/sellBuyMinutes")
    Single<List<RFSellBuyMinute>> getSellBuyMinutes(@Body RequestBody body);

    /**
     * Single-symbol form; the batch and all-symbol variants return the same RFSellBuyField type.
     */
    @GET("/owl2-api/api/stock/sellBuy/{symbol}")
    Single<RFSellBuyField> getSellBuy(@Path("symbol") String symbol);

    /**
     * Returns a Call rather than a Single. appId and appSecret go as form fields in the body, not
     * in the URL, and this /owl2-api/auth path is the one OwlTokenHandler.requiresToken sends
     * without a bearer header.
     */
    @FormUrlEncoded
    @POST("/owl2-api/auth")
    Call<RFOwlAuth> refreshToken(@Field("appId") String appId, @Field("appSecret") String appSecret);
}
