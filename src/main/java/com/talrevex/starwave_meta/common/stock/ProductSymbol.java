package com.talrevex.starwave_meta.common.stock;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One tradable product of the symbol master list, also kept in the local store. On the wire and
 * in the store the number and name are symbolNo and symbolName; every other field goes by its own
 * name. exchangeNo is "1" for listed (上市), "2" for OTC (上櫃), "3" for emerging (興櫃) and "4"
 * for futures. owlNo is the symbol the Owl2 tables use when it differs from the number, futuresNo
 * the code of the stock's futures (null when it has none). The flags and times are the day's
 * trading restrictions.
 */
@Entity(tableName = "ProductSymbol")
public class ProductSymbol implements Serializable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "symbolNo")
    @SerializedName("symbolNo")
    public String no;
    @ColumnInfo(name = "symbolName")
    @SerializedName("symbolName")
    public String name;
    public String exchangeNo;
    public String owlNo;
    public String industryCateNo;
    public String industryCateName;
    public String industryNo;
    public String industryName;
    public String futuresNo;
    public boolean isWeightedIndex;
    public boolean isETF;
    public boolean 可先買後賣當沖標的;
    public boolean 可先賣後買當沖標的;
    public boolean 當日禁止當沖標的;
    public boolean 注意股票;
    public boolean 處置股票;
    public boolean 分盤交易;
    public boolean 全額交割股;
    public long punishTime;
    public long notPunishTime;
    public long stopTime;
    public long recoveryTime;

    private transient FutureRequest futureRequest;

    /**
     * How futures K bars are loaded: with $History_Or_Today the session's bars come once from the
     * history endpoint; otherwise (the default) they are built from the session's live one-minute
     * topic, which carries the session's bars so far, so the screens follow the market.
     */
    public static class FutureRequest {
        public boolean $History_Or_Today;
    }

    public ProductSymbol() {
    }

    /**
     * The weighted index of a market.
     */
    public ProductSymbol(CEMarketIndex marketIndex) {
        no = marketIndex.no;
        name = marketIndex.name;
        owlNo = marketIndex.owlId;
        exchangeNo = marketIndex == CEMarketIndex.OTC ? "2" : "1";
        isWeightedIndex = true;
    }

    public boolean isFutureSymbol() {
        return "4".equals(exchangeNo);
    }

    /**
     * "期貨交易所" for futures and "證券交易所" for everything else.
     */
    public String getProxyRouter() {
        return isFutureSymbol() ? "期貨交易所" : "證券交易所";
    }

    /**
     * Session as "HHmm_HHmm". Futures give the day session "0845_1345" from 08:45 to 15:00 and
     * the night session "1500_0500" otherwise; emerging stocks trade "0900_1500", all others
     * "0900_1330".
     */
    public String getTradingPeriod() {
        if (isFutureSymbol()) {
            Calendar now = Calendar.getInstance();
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            return minute >= 8 * 60 + 45 && minute < 15 * 60 ? "0845_1345" : "1500_0500";
        }
        return "3".equals(exchangeNo) ? "0900_1500" : "0900_1330";
    }

    public String getOwlNo() {
        return owlNo == null || owlNo.isEmpty() ? no : owlNo;
    }

    public FutureRequest getFutureRequest() {
        if (futureRequest == null) {
            futureRequest = new FutureRequest();
        }
        return futureRequest;
    }

    /**
     * Turns a symbol list as parsed from JSON (maps or ProductSymbols) into symbols keyed by
     * number, in list order.
     */
    public static Map<String, ProductSymbol> transform(Object list) {
        Gson gson = MetaPlugin.gson;
        List<ProductSymbol> symbols = gson.fromJson(gson.toJsonTree(list), new TypeToken<List<ProductSymbol>>() {
        }.getType());
        Map<String, ProductSymbol> result = new LinkedHashMap<>();
        for (ProductSymbol symbol : symbols) {
            result.put(symbol.no, symbol);
        }
        return result;
    }
}
