/*
 * Retrofit interface describing the logic server's REST endpoints; RxLogicHttpClient turns it into
 * a proxy whose calls return RxJava Singles with Gson-parsed bodies. Each path starts with a
 * slash, so Retrofit resolves it from the host root of the base URL and ignores any path the base
 * URL carries.
 */
package com.sytenia.stock3a.logic.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.params.RFOwlAuth;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LogicService {

    @GET("/dow-api/api/dow50/list")
    Single<JsonArray> getDow50List();

    /**
     * Wrapped in Response so the caller gets status and headers, and the Single succeeds even on a
     * non-2xx reply, with body() then null.
     */
    @POST("/dow-api/auth")
    Single<Response<RFOwlAuth>> login(@Body RequestBody body);

    @GET("/dow-api/api/rsiValue/ohlc/{symbol}/{number}")
    Single<JsonArray> getOhlcValues(@Path("symbol") String symbol, @Path("number") String number);

    /**
     * Left as a raw ResponseBody, so no converter parses it and the caller must read and close it.
     */
    @GET("/dow-api/api/rsiValue/taiex")
    Single<ResponseBody> getTaiexValue();

    @GET("/dow-api/api/dow3a/dk/{day}/{symbol}/{numbers}")
    Single<JsonObject> getDkData(@Path("day") String day, @Path("symbol") String symbol, @Path("numbers") String numbers);

    @POST("/dow-api/api/dow3a/memberStockUpdate")
    Single<Integer> updateMemberStocks(@Body RequestBody body);

    @GET("/dow-api/api/dow50/tse")
    Single<JsonArray> getTseList();

    @GET("/dow-api/api/dow50/otc")
    Single<JsonArray> getOtcList();

    @GET("/dow-api/api/rsiValue/longList")
    Single<JsonArray> getLongList();

    @GET("/dow-api/api/dow3a/memberStockList/{memberId}")
    Single<JsonObject> getMemberStockList(@Path("memberId") String memberId);

    @GET("/dow-api/api/dow3a/mk/{day}/{symbol}/{numbers}")
    Single<JsonObject> getMkData(@Path("day") String day, @Path("symbol") String symbol, @Path("numbers") String numbers);

    @GET("/dow-api/api/rsiValue/weekValue")
    Single<JsonArray> getWeekValue();

    @GET("/dow-api/api/rsiValue/history/{symbol}/{number}")
    Single<JsonArray> getHistory(@Path("symbol") String symbol, @Path("number") String number);

    @GET("/dow-api/api/rsiValue/shortList")
    Single<JsonArray> getShortList();
}
