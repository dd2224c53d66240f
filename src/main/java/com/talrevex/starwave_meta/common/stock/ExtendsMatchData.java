/*
 * Turns a stream of trade records into intraday aggregates: the raw match list, a running
 * volume-weighted average price, volume per price, buy and sell pressure counts, and OHLC bars for
 * each interval in SUPPORT_TICKS. Live records enter through mixMatch, mixStock0 and
 * mixMarketIndex, which parse and validate them (mostly through verifySimpleMatch) and then pass
 * them to addExtendsMatch, which updates every aggregate. A batch enters through setFakeMatchData,
 * which resets state and replays sorted matches on an AsyncTask before calling the listener. All
 * aggregates are instance fields that resetExtendsData replaces together, and validation calls it
 * when a new day or a restarted cumulative total is detected.
 */
package com.talrevex.starwave_meta.common.stock;

import android.app.Application;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.params.RFContentField;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFMarketIndex;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFMatchsData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFStockPrice;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.MetaUtils;
import com.talrevex.starwave_meta.tools.methods.Method1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.FastDateFormat;

public class ExtendsMatchData
{
    /**
     * Bar intervals in minutes. resetExtendsData creates a slot for each one in lastKBars, KBars
     * and KBars2, and addExtendsMatch updates every slot on each match.
     */
    private final int SUPPORT_TICKS[] = { 1, 2, 3, 5, 15, 30, 60, 1440 };
    private MinunteToIndex mMinuteConvert = new MinunteToIndex();
    /**
     * Used only by verifyMatchOrder, to tell whether two timestamps fall on different calendar
     * days.
     */
    private final FastDateFormat df = FastDateFormat.getInstance("yyyyMMdd");

    private RFMatchsData matchData;
    private RFMatchField lastMatch;
    private AverageCacheData avgData;
    private TickPriceCacheData tickData;
    private FeelData feelData;
    private RFMarketIndex.IndexData preIndexData;

    private final String format = "%.2f";
    private SparseArray<RFKbarField> lastKBars; // 記錄最後一個 KBar 資訊 (每種 ticks 分別記錄)
    private SparseArray<RFOwlData> KBars; // 記錄每種 ticks 的所有 KBar
    /**
     * Holds the same RFKbarField objects that lastKBars points to, so in-place updates to a last
     * bar show up here automatically. KBars, by contrast, holds string-row copies that must be
     * patched by hand.
     */
    private SparseArray<List<RFKbarField>> KBars2;

    private OnExtendsMatchListener listener;

    /**
     * Counts every mixMatch call, including rejected ones, and goes back to 0 on each
     * resetExtendsData.
     */
    private int tempCount = 0;

    // 取得指定週期最後一根 KBar 與前一根的成交金額差
    public final Method1<Integer, String> mGetDFMoneyFromLastKBMethod = new Method1<Integer, String>()
    {
        // Returns avgPrice times the cumulative total times 1000. A null field or an empty
        // avgPrice gives 0; for example, avgPrice "10.5" with lastTotal 3 gives 31500.
        public double GetMoney(RFKbarField field)
        {
            if (field != null)
                return (!MetaUtils.isEmpty(field.avgPrice) ? Float.parseFloat(field.avgPrice) : 0.0F) * field.lastTotal * 1000.0F;
            return 0.0;
        }

        @Override
        public String invoke(Integer interval)
        {
            // An interval not in SUPPORT_TICKS has no list, so the result is "". With a single bar
            // the missing previous bar counts as 0, so the result is that bar's own money; for
            // example, 31500 minus 30000 gives "1500.0", and a zero difference gives "".
            List<RFKbarField> list = getKBars2().get(interval);
            String result = "";
            if (list != null && !list.isEmpty())
            {
                int size = list.size();
                RFKbarField last = list.get(size - 1);
                RFKbarField previous = size >= 2 ? list.get(size - 2) : null;
                double money = GetMoney(last) - GetMoney(previous);
                if (money != 0.0)
                    result = String.valueOf(money);
            }
            return result;
        }
    };

    public ExtendsMatchData()
    {
        resetExtendsData();
    }

    public ExtendsMatchData(ProductSymbol productSymbol)
    {
        mMinuteConvert = new MinunteToIndex(productSymbol);
        resetExtendsData();
    }

    /**
     * Unlike the other constructors this one does not call resetExtendsData, so the aggregate
     * fields stay null until resetExtendsData or setFakeMatchData runs.
     */
    public ExtendsMatchData(String tradingPeriod)
    {
        mMinuteConvert = new MinunteToIndex(tradingPeriod);
    }

    /**
     * Batch-path averaging used by ParseMatchTask. Unlike the int overload it does not cap the
     * time at 1330 and stores the unformatted average.
     */
    private void addAverage(RFMatchField match)
    {
        RFOwlData result = avgData.result;
        try
        {
            ArrayList<String> item;
            if (result.getCount() != 0)
                item = result.getPosition(result.getCount() - 1);
            else
                item = new ArrayList<>(Arrays.asList("-999", ""));

            // Parses the time key of the last row, as returned by RFOwlData.getDate.
            int dateOfLastItem = Integer.parseInt(result.getDate(item));
            int matchTime = Integer.parseInt(match.kkmm);
            double currentPrice = match.price.doubleValue();
            long currentVolume = match.volume;

            avgData.marketValue += currentPrice * currentVolume; // 累計成交價值
            avgData.totalAmount += currentVolume;

            // double/long division does not throw: if every match so far had volume 0, the average
            // becomes NaN.
            double currentAverage = avgData.marketValue / avgData.totalAmount;
            String average = String.valueOf(currentAverage);

            // A later minute appends a row, zero-padded below 1000 (905 becomes "0905"). The same
            // minute overwrites that row's average. An earlier minute still feeds the running sums
            // but changes no row.
            if (matchTime >= dateOfLastItem)
                if (matchTime > dateOfLastItem)
                    result.addItem(new ArrayList<>(Arrays.asList((matchTime < 1000 ? "0" : "") + matchTime, average)));
                else
                    item.set(result.getIndex("收盤價"), average);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 累計均價並回傳格式化後的均價，計算前失敗時回傳 null
    private String addAverage(int matchTime, float currentPrice, long currentVolume)
    {
        String average = null;
        try
        {
            RFOwlData result = avgData.result;
            ArrayList<String> item;
            if (result.getCount() != 0)
                item = result.getPosition(result.getCount() - 1);
            else
                item = new ArrayList<>(Arrays.asList("-999", ""));
            int dateOfLastItem = Integer.parseInt(result.getDate(item));
            if (matchTime > 1330)
                matchTime = 1330;

            avgData.marketValue += currentPrice * currentVolume; // 累計成交價值
            avgData.totalAmount += currentVolume;

            double currentAverage = avgData.marketValue / avgData.totalAmount;
            average = String.format("%.2f", currentAverage);

            if (matchTime >= dateOfLastItem)
                if (matchTime > dateOfLastItem)
                    result.addItem(new ArrayList<>(Arrays.asList((matchTime < 1000 ? "0" : "") + matchTime, average)));
                else
                    item.set(result.getIndex("收盤價"), average);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return average;
    }

    /**
     * Order matters here: the match list, tick volumes and the running average are updated first,
     * because every bar built in the loop below receives the same average string.
     */
    private void addExtendsMatch(RFMatchField match)
    {
        String date = match.yyyyMMdd;
        String hhmmss = match.kkmm;
        int matchTime = Integer.parseInt(hhmmss);
        int currentIndex = mMinuteConvert.toIndex(matchTime);
        float currentPrice = match.price;
        long currentVolume = match.volume;
        long currentTotal = match.total;

        // For a non-index symbol, a cumulative total of 0 marks a fresh session, so all aggregates
        // are cleared and this match is dropped.
        if (currentTotal == 0 && !mMinuteConvert.isMarketIndex())
        {
            resetExtendsData();
            return;
        }

        addMatch(match);
        addPriceAmount(currentPrice, currentVolume);
        String average = addAverage(matchTime, currentPrice, currentVolume);
        addSellBuyFeel(match);

        try
        {
            for (int key = 0; key < lastKBars.size(); key++)
            {
                int interval = lastKBars.keyAt(key);
                RFKbarField lastKBar = lastKBars.valueAt(key);

                // 選擇合併的 KBar，例如 interval 為 3 代表合併三分鐘
                int tempIndexOfMatch = currentIndex / interval;
                int barTime = mMinuteConvert.toHHmm(tempIndexOfMatch * interval);
                int tempIndexOfClose;
                if (lastKBar == null)
                    tempIndexOfClose = -1;
                else
                    tempIndexOfClose = mMinuteConvert.toIndex(Integer.parseInt(lastKBar.hhmm)) / interval;

                // 收盤時間 (13:30) 之後的成交歸入當日最後一根 KBar
                boolean isCurrentComputeIndex = (interval == 60 || interval == 30 || interval == 15 || interval == 5)
                        && barTime == 1330;
                boolean currentCompute = isCurrentComputeIndex || barTime > 1330;
                boolean isAfternoonClose;
                // Futures and emerging-market symbols skip the close merging and bucket normally.
                if (mMinuteConvert.isFuture() || mMinuteConvert.isEmerging())
                    isAfternoonClose = false;
                else
                    isAfternoonClose = currentCompute;

                boolean isNightClose = false;
                if (isAfternoonClose)
                {
                    // This is the last bucket of a 270-minute session: 53 for 5-minute bars and 3
                    // for 60-minute bars. Once the stored bar sits in that bucket, later
                    // after-close matches update it instead of opening another.
                    int closeOfnightIndex = 270 / interval - 1;
                    isNightClose = lastKBar == null || closeOfnightIndex != tempIndexOfClose;
                    if (isNightClose) barTime = interval == 1 ? 1330 : mMinuteConvert.toHHmm(closeOfnightIndex * interval);
                }

                // A new bar is opened when there is no previous bar, the date changed, a normal
                // match moved to another bucket, or the closing bucket has not been opened yet.
                if (lastKBar == null || !date.equals(lastKBar.date)
                        || (!isAfternoonClose && tempIndexOfMatch != tempIndexOfClose)
                        || (isAfternoonClose && isNightClose))
                {
                    // Bar volume is the difference of cumulative totals. If the previous bar ended
                    // at total 1200 and this match reports 1250, the new bar starts with volume 50
                    // and refTotal 1200; a later match at 1300 in the same bar makes its volume
                    // 100.
                    long volume = lastKBar == null ? 0 : lastKBar.lastTotal;
                    lastKBar = initKBarData(
                            date,
                            (barTime < 1000 ? "0" : "") + barTime,
                            match.get(RFMatchField.MatchField.PRICE),
                            String.valueOf((currentTotal - volume)));
                    lastKBar.refTotal = volume;
                    lastKBar.lastTotal = currentTotal;
                    lastKBar.avgPrice = average;
                    lastKBars.put(interval, lastKBar);
                    RFOwlData owlData = KBars.get(interval);
                    owlData.addItem(getOwlItem(lastKBar));
                    List<RFKbarField> klist = KBars2.get(interval);
                    klist.add(lastKBar);
                }
                else
                {
                    // High and low are compared numerically against the current price, but the
                    // price string is what gets stored.
                    lastKBar.close = match.get(RFMatchField.MatchField.PRICE);
                    if (Float.parseFloat(lastKBar.high) < currentPrice) lastKBar.high = lastKBar.close;
                    if (Float.parseFloat(lastKBar.low) > currentPrice) lastKBar.low = lastKBar.close;
                    long volume = currentTotal - lastKBar.refTotal;
                    lastKBar.volume = String.valueOf(volume);
                    lastKBar.lastTotal = currentTotal;
                    lastKBar.avgPrice = average;

                    // 更新當日最後一筆成交記錄
                    RFOwlData todayKBars = KBars.get(interval);
                    List<String> item = todayKBars.getPosition(todayKBars.getCount() - 1);
                    item.set(todayKBars.getIndex("收盤價"), lastKBar.close);
                    item.set(todayKBars.getIndex("最高價"), lastKBar.high);
                    item.set(todayKBars.getIndex("最低價"), lastKBar.low);
                    item.set(todayKBars.getIndex("成交量"), lastKBar.volume);
                    item.set(todayKBars.getIndex("平均價"), lastKBar.avgPrice);
                    item.set(todayKBars.getIndex("總量"), String.valueOf(lastKBar.lastTotal));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * lastMatch is what verifySimpleMatch compares against when it checks order and detects a new
     * day.
     */
    private void addMatch(RFMatchField match)
    {
        matchData.match.add(match.origin);
        lastMatch = match;
    }

    /**
     * Builds a volume-per-price histogram: two matches at 10.5 with volumes 3 and 2 leave 10.5
     * mapped to 5. A price of 0 is never stored.
     */
    private void addPriceAmount(float currentPrice, long currentVolume)
    {
        Map<Float, Long> tickResult = tickData.result;
        long tickValue = tickResult.containsKey(currentPrice) ? tickResult.get(currentPrice) : 0;
        tickValue += currentVolume;
        if (currentPrice != 0) tickResult.put(currentPrice, tickValue);
    }

    /**
     * Classifies each trade by whether its price is nearer the best ask or the best bid. With
     * price 10.5, bid 10.5 and ask 10.55, ask distance 0.05 exceeds bid distance 0, so the volume
     * counts as selling.
     */
    private void addSellBuyFeel(RFMatchField match)
    {
        try
        {
            // total is overwritten with the latest cumulative volume rather than summed.
            feelData.total = match.total;
            float bestBuy = match.bestBuy;
            float currentPrice = match.price;
            float ask = Math.abs(currentPrice - match.bestSell);
            float bid = Math.abs(currentPrice - bestBuy);
            switch (Float.compare(ask, bid))
            {
                case -1:
                    // 競買
                    feelData.buy += match.volume;
                    break;
                case 0:
                    // 與買價、賣價距離相同時忽略
                    break;
                case 1:
                    // 競賣
                    feelData.sell += match.volume;
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Builds an empty bar table. Its column titles are the keys that addExtendsMatch later looks
     * up with getIndex. Returns null if construction throws.
     */
    private RFOwlData getOwlData()
    {
        try
        {
            RFOwlData data = new RFOwlData();
            data.syncSafe = true;
            data.addTitle("日期");
            data.addTitle("開盤價");
            data.addTitle("最高價");
            data.addTitle("最低價");
            data.addTitle("收盤價");
            data.addTitle("成交量");
            data.addTitle("平均價");
            data.addTitle("總量");
            return data;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 驗證成交時間是否在 09:00 ~ 14:30，並排除 13:25 ~ 13:29
     */
    public static boolean verifyMatchTime(RFMatchField match)
    {
        boolean result = false;
        try
        {
            // An unparsable time leaves the result false, so the match is rejected.
            int time = Integer.parseInt(match.kkmm);
            if (900 <= time && time <= 1430 && (time <= 1324 || time >= 1330)) result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!result)
        {
            String origin = match.origin;
            Application application = MetaPlugin.application;
        }
        return result;
    }

    /**
     * @param date yyyyMMddHHmmss 或 yyyyMMddHHmm，無法解析時回傳 null
     */
    public Date getDate(String date)
    {
        Date result = null;
        try
        {
            if (date.length() == 14) result = FastDateFormat.getInstance("yyyyMMddHHmmss").parse(date);
            else if (date.length() == 12)
            {
                result = FastDateFormat.getInstance("yyyyMMddHHmm").parse(date);
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }

    public AverageCacheData getAvgData()
    {
        return avgData;
    }

    public FeelData getFeelData()
    {
        return feelData;
    }

    public SparseArray<RFOwlData> getKBars()
    {
        return KBars;
    }

    public SparseArray<List<RFKbarField>> getKBars2()
    {
        return KBars2;
    }

    public SparseArray<RFKbarField> getLastKBars()
    {
        return lastKBars;
    }

    public RFMarketIndex.IndexData getLastMarketIndex()
    {
        return preIndexData;
    }

    public RFMatchField getLastMatch()
    {
        return lastMatch;
    }

    public RFMatchsData getMatchData()
    {
        return matchData;
    }

    /**
     * Turns a cumulative index snapshot into a comma-separated match record for RFMatchField.
     * Volume and amount are differenced against the previous snapshot; for example, sums 1000 and
     * then 1200 give "200". If either parse fails, that field keeps its raw cumulative value.
     */
    public String getMatchFromMarketIndex(RFMarketIndex.IndexDetail data, boolean isCheckRepeat)
    {
        String totalVolume = data.sum;
        String totalAmount = data.money;

        if (preIndexData != null)
        {
            try
            {
                long sum = Long.parseLong(totalVolume) - Long.parseLong(preIndexData.sum);
                totalVolume = String.valueOf(sum);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                long money = Long.parseLong(totalAmount) - Long.parseLong(preIndexData.money);
                totalAmount = String.valueOf(money);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // With the repeat check on, a snapshot with no new volume and an unchanged index value
            // returns null, and preIndexData is left as it was.
            if (isCheckRepeat)
                if ("0".equals(totalVolume))
                    if (data.index.equals(preIndexData.index)) return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(data.index).append(",");
        sb.append(totalVolume).append(",");
        // The third field carries the cumulative money, while the last field carries the
        // differenced amount.
        sb.append(data.money).append(",");
        sb.append("0,");
        sb.append(data.date).append(",");
        sb.append("0,");
        sb.append("0,");
        sb.append(data.seq).append(",");
        sb.append(totalAmount);
        // The snapshot is saved only after the record is built, so the next call differences
        // against this one.
        preIndexData = data;
        return sb.toString();
    }

    /**
     * The column order must match the titles in getOwlData.
     */
    public ArrayList<String> getOwlItem(RFKbarField data)
    {
        return new ArrayList<>(Arrays.asList(data.hhmm, data.open, data.high, data.low, data.close, data.volume, data.avgPrice, String.valueOf(data.lastTotal)));
    }

    public int getTempCount()
    {
        return tempCount;
    }

    public TickPriceCacheData getTickData()
    {
        return tickData;
    }

    private RFKbarField initKBarData(String date, String hhmm, String price, String volume)
    {
        return initKBarData(date, hhmm, price, price, price, price, volume, price);
    }

    private RFKbarField initKBarData(String date, String hhmm, String open, String high, String low, String close, String volume, String avgPrice)
    {
        RFKbarField item = new RFKbarField();
        item.date = date;
        item.hhmm = hhmm;
        item.open = open;
        item.high = high;
        item.low = low;
        item.close = close;
        item.volume = volume;
        item.avgPrice = avgPrice;
        return item;
    }

    /**
     * Inserts at the front, ahead of matches already recorded, without touching any aggregate.
     */
    public void mixHeadMatch(String origin)
    {
        matchData.match.add(0, origin);
    }
    /**
     * 參數價量數據夾雜指數資料
     *
     * @param marketIndex
     * @return 是否有成功執行
     */
    public boolean mixMarketIndex(RFMarketIndex.IndexDetail marketIndex)
    {
        String matchFromAllMarket = getMatchFromMarketIndex(marketIndex, true); // 取得模擬匹配回傳字串
        RFMatchField match = new RFMatchField(matchFromAllMarket);

        try
        {
            // Index records skip verifyMatch and use the wider 09:00–14:30 window, with no
            // 13:25–13:29 exclusion.
            if (!match.isValid()) return false;
            if (!verifySimpleMatch(match)) return false;
            if (!verifyMarketIndexTime(match)) return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        try
        {
            // Once validation passes, this returns true even if aggregation throws.
            addExtendsMatch(match);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public boolean mixMatch(String origin)
    {
        tempCount++;
        RFMatchField match = new RFMatchField(origin);
        try
        {
            if (!match.isValid()) return false;
            if (!verifyMatch(match)) return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        try
        {
            addExtendsMatch(match);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 參數 0rd 揉合成交數據
     *
     * @param stock0rd
     * @return 是否成功混和
     */
    public boolean mixStock0(RFStockPrice stock0rd)
    {
        RFMatchField match = new RFMatchField(stock0rd.match + "," + stock0rd.seq);
        boolean result = false;
        try
        {
            // Only the intraday session is accepted. The sequence number is appended to the match
            // string before parsing.
            String session = String.valueOf(CETradingSession.盤中時段.tradingSession);
            boolean isMargin = session.equals(stock0rd.tradingSession);
            if (isMargin && match.isValid() && verifyMatch(match))
            {
                result = true;
                addExtendsMatch(match);
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        return result;
    }

    public boolean mixStock0(RFStock0Data data)
    {
        boolean result = false;
        try
        {
            // 期貨另接受盤後時段
            boolean isSession = !mMinuteConvert.isFuture() ? CETradingSession.盤中時段.equals(data.tradingSession)
                    : CETradingSession.盤中時段.equals(data.tradingSession)
                    || CETradingSession.盤後時段.equals(data.tradingSession);
            if (data != null && isSession && data.isValid() && verifyMatch(data))
            {
                result = true;
                // RFStock0Data is passed straight to addExtendsMatch, so it is used as a match
                // record itself.
                addExtendsMatch(data);
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        return result;
    }

    public RFMatchsData test()
    {
        Gson gson = MetaPlugin.gson;
        // Parses in two stages: the outer JSON yields an RFContentField, and its content string is
        // then parsed as RFMatchsData.
        return gson.fromJson(gson.fromJson("{\"content\":\"{\\\"exchange\\\":\\\"TWSE\\\",\\\"symbol\\\":\\\"911868\\\",\\\"match\\\":[\\\"0.99,11,25,0.94,20200310133000,0.97,0.99,763971\\\",\\\"0.99,1,26,0.94,20200310125829,0.99,1.00,1272312\\\",\\\"0.99,4,30,0.94,20200309110458,0.97,1.00,1428369\\\"]}\"}", RFContentField.class).content, RFMatchsData.class);
    }

    public class AverageCacheData
    {
        /**
         * Sum of price × volume, with totalAmount as the matching volume sum. Their ratio is the
         * running average, and result holds one [time, average] row per minute.
         */
        public double marketValue = 0; // 累計市場成交價值
        public long totalAmount = 0;
        public RFOwlData result;

        public AverageCacheData()
        {
            result = new RFOwlData();
            result.setTitle(new ArrayList<>(Arrays.asList("日期", "收盤價")));
        }
    }

    /**
     * buy and sell accumulate classified volume, while total mirrors the latest cumulative volume.
     */
    public class FeelData
    {
        public long buy = 0;
        public long sell = 0;
        public long total = 0;
    }

    /**
     * Keeps one running sum per window length over a shared queue, so each new value updates every
     * average in constant time per window.
     */
    public class MovingAverageData<T extends Number>
    {
        // 實際計算移動公式資料
        public class RefValue<T>
        {
            public T value;

            public RefValue(T value)
            {
                this.value = value;
            }

            public void setValue(T value)
            {
                this.value = value;
            }
        }

        public class ItemValue<T>
        {
            public int outIndex;
            public float total;
            /**
             * Points to the same RefValue as the queue's last element, which is what lets
             * replaceLastValue correct the totals.
             */
            public RefValue<T> lastValue;

            private ItemValue()
            {
            }
        }

        private final LinkedList<RefValue<T>> valueQueue;
        private final SparseArray<ItemValue<T>> tempDatas;
        private final int maxT;

        public MovingAverageData(int... intervals)
        {
            valueQueue = new LinkedList<>();
            tempDatas = new SparseArray<>();
            for (int item : intervals)
                tempDatas.put(item, new ItemValue<T>());
            // SparseArray keys are sorted ascending, so the last key is the longest window, and
            // the queue never holds more values than that.
            maxT = tempDatas.size() > 0 ? tempDatas.keyAt(tempDatas.size() - 1) : 0;
        }

        // 新增資料
        public void addValue(T value)
        {
            RefValue<T> newValue = new RefValue<>(value);
            int collectSize_before = valueQueue.size(); // 集合資料個數
            int originValue;
            for (int i = 0; i < tempDatas.size(); i++)
            {
                // 更新計算資料 (之後會計算出移動平均)
                originValue = tempDatas.keyAt(i);
                ItemValue<T> c = tempDatas.valueAt(i);
                c.lastValue = newValue;
                // Until a window has filled, values are only summed. After that, the value n
                // positions back is subtracted. For a 3-window with [1,2,3] totalling 6, adding 4
                // subtracts 1, giving 9 and an average of 3.00.
                if (originValue > collectSize_before) // 目前正在累計到第一筆移動平均線的資料
                    c.total += value.floatValue();
                else
                {
                    c.outIndex = collectSize_before - originValue;
                    c.total += value.floatValue() - valueQueue.get(c.outIndex).value.floatValue();
                }
            }
            valueQueue.add(newValue);
            // Trimming happens after the subtraction loop, because the loop indexes the queue
            // before the new value is appended.
            if (valueQueue.size() > maxT)
                valueQueue.removeFirst();
        }

        // 取得指定天數移動平均值，資料不足時回傳 null
        public String getValue(int value)
        {
            String result = null;
            // The window must be one passed to the constructor, otherwise there is no entry here.
            // Returns null until the queue holds at least that many values.
            ItemValue<T> tempData = tempDatas.get(value);
            float item = tempData.total;
            int size = valueQueue.size();
            if (size >= value) result = String.format("%.2f", item / value);
            return result;
        }

        /**
         * Requires at least one prior addValue. Each total is shifted by the difference from the
         * old last value, and then the shared RefValue is updated once for both the queue and the
         * items.
         */
        public void replaceLastValue(T newValue)
        {
            RefValue<T> value = valueQueue.getLast();
            for (int i = 0; i < tempDatas.size(); i++)
            {
                ItemValue<T> item = tempDatas.valueAt(i);
                item.total += (newValue.floatValue() - item.lastValue.value.floatValue());
            }
            value.setValue(newValue);
        }
    }

    /**
     * Created only by setFakeMatchData. Runs on a background thread while holding the outer
     * instance's lock.
     */
    public class ParseMatchTask extends AsyncTask<RFMatchsData, Integer, Boolean>
    {
        private ParseMatchTask()
        {
        }

        @Override
        public Boolean doInBackground(RFMatchsData... matchData)
        {
            synchronized (ExtendsMatchData.this)
            {
                // 排序計算
                Collections.sort(matchData[0].match, new Comparator<String>()
                {
                    @Override
                    public int compare(String lhs, String rhs)
                    {
                        int result = 0;
                        try
                        {
                            String timeLeft = lhs.split(",")[4];
                            String timeRight = rhs.split(",")[4];
                            result = timeLeft.compareTo(timeRight);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return result;
                    }
                });

                processTask(matchData);
            }
            return Boolean.TRUE;
        }

        /**
         * Fills the match list, tick volumes, feel counts and averages, but not the bar arrays,
         * which stay as reset.
         */
        private void processTask(RFMatchsData... matchData)
        {
            SparseArray<List<RFMatchField>> listOfMatchs = new SparseArray<>();

            for (int i = 0; i < matchData[0].match.size(); i++)
            {
                try
                {
                    RFMatchField match = new RFMatchField(matchData[0].match.get(i));
                    float bid = match.bestBuy;
                    float ask = match.bestSell;
                    float price = match.price;
                    long volume = match.volume;
                    int currentTime = Integer.valueOf(match.kkmm);
                    int beginTime = currentTime / 100 * 100;
                    int currentMinute = currentTime - beginTime;

                    if (verifyMatch(match))
                    {
                        // 累計成交記錄 & 增加 Tick 成交價格與成交量
                        addMatch(match);
                        addPriceAmount(price, volume);
                        addSellBuyFeel(match);

                        // 依成交時間分組
                        int idx = beginTime + currentMinute;
                        List<RFMatchField> mlist = listOfMatchs.get(idx);
                        if (mlist == null)
                            mlist = new ArrayList<>();
                        mlist.add(match);
                        listOfMatchs.put(idx, mlist);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // 依時間順序累計均價
            for (int i = 0; i < listOfMatchs.size(); i++)
            {
                List<RFMatchField> mlist = listOfMatchs.valueAt(i);
                if (!MetaUtils.isEmpty(mlist))
                    for (RFMatchField item : mlist)
                        addAverage(item);
            }
        }

        @Override
        public void onPostExecute(Boolean isPercentage)
        {
            // Runs on the main thread and reports the aggregate objects as they stand when the
            // task finishes.
            if (listener != null)
                listener.onFinish(matchData, avgData, tickData, feelData);
        }
    }

    public class TickPriceCacheData
    {
        public Map<Float, Long> result;

        public TickPriceCacheData()
        {
            result = new HashMap<>();
        }
    }

    /**
     * Creates new aggregate objects instead of clearing the old ones, so references obtained
     * earlier from the getters keep their old data.
     */
    public void resetExtendsData()
    {
        tempCount = 0;
        preIndexData = null;
        resetMatchData();
        avgData = new AverageCacheData();
        tickData = new TickPriceCacheData();
        feelData = new FeelData();
        lastKBars = new SparseArray<>();
        KBars = new SparseArray<>();
        KBars2 = new SparseArray<>();
        for (int s : SUPPORT_TICKS)
        {
            lastKBars.put(s, null);
            KBars.put(s, getOwlData());
            KBars2.put(s, new ArrayList<RFKbarField>());
        }
    }

    public void resetMatchData()
    {
        matchData = new RFMatchsData();
        lastMatch = null;
    }

    /**
     * The listener must be set before the task starts. AsyncTask.execute has to be called from the
     * main thread.
     */
    public void setFakeMatchData(RFMatchsData matchData, OnExtendsMatchListener listener)
    {
        this.listener = listener;
        resetExtendsData();
        new ParseMatchTask().execute(matchData);
    }

    /**
     * 驗證指數成交時間是否在 09:00 ~ 14:30
     */
    public boolean verifyMarketIndexTime(RFMatchField match)
    {
        boolean result = false;
        try
        {
            int time = Integer.parseInt(match.kkmm);
            // Unlike verifyMatchTime, there is no 13:25–13:29 exclusion here.
            if (900 <= time && time <= 1430) result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!result)
        {
            String origin = match.origin;
            Application application = MetaPlugin.application;
        }
        return result;
    }

    public boolean verifyMatch(RFMatchField match)
    {
        return verifySimpleMatch(match);
    }

    /**
     * Compares against the last stored raw record by timestamp (field 4) and sequence (field 7). A
     * sequence of "-1" is rejected. An equal timestamp with a sequence that does not increase, or
     * any earlier timestamp, counts as a repeat. A later timestamp on another calendar day resets
     * all data. Unparsable timestamps are accepted.
     */
    public boolean verifyMatchOrder(RFMatchField match)
    {
        String lastDate = null;
        boolean isRepeatData = false;
        try
        {
            String[] lastMatchs;

            if (MetaUtils.isEmpty(matchData.match))
                lastMatchs = null;
            else
            {
                List<String> lastItem = matchData.match;
                lastMatchs = lastItem.get(lastItem.size() - 1).split(",");
            }

            if (MetaUtils.isEmpty(lastMatchs))
                lastDate = null;
            else
                lastDate = lastMatchs[4];

            String[] matchs = match.matchs;
            if ("-1".equals(matchs[7])) return false;

            Date date = getDate(matchs[4]);
            Date date2 = MetaUtils.isEmpty(lastDate) ? null : getDate(lastDate);
            if (date != null && date2 != null)
            {
                if (date.compareTo(date2) == 0)
                {
                    if (lastMatchs != null)
                        if (Integer.parseInt(matchs[7]) <= Integer.parseInt(lastMatchs[7]))
                            isRepeatData = true;
                }
                else if (date.after(date2))
                {
                    if (!df.format(date).equals(df.format(date2))) resetExtendsData();
                }
                else isRepeatData = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (isRepeatData)
        {
            String origin = match.origin;
            Application application = MetaPlugin.application;
        }
        return !isRepeatData;
    }

    /**
     * Fake-sequence records are always rejected. For a non-index symbol, a record whose total
     * equals its own volume, meaning the first trade of a session, resets state and is accepted. A
     * date change also resets, except in trading period "1500_0500". Otherwise a record is
     * rejected if its time is earlier, or if its time is equal and its seq is not greater.
     */
    public boolean verifySimpleMatch(RFMatchField match)
    {
        if (match.isFakeSeq) return false;
        if (lastMatch != null)
        {
            int compareTime = match.get(RFMatchField.MatchField.TIME).compareTo(lastMatch.get(RFMatchField.MatchField.TIME));
            boolean resetData = false;

            if (match.get(RFMatchField.MatchField.TOTAL).equals(match.get(RFMatchField.MatchField.VOLUME))
                    && !mMinuteConvert.isMarketIndex())
                resetData = true;
            else if (!match.yyyyMMdd.equals(lastMatch.yyyyMMdd))
                resetData = !mMinuteConvert.mTradingPeriod.equals("1500_0500");

            if (resetData) resetExtendsData();
            else if (compareTime < 0) return false;
            else if (compareTime == 0 && match.seq <= lastMatch.seq) return false;
        }
        return true;
    }

    /**
     * Called once from ParseMatchTask.onPostExecute with the aggregates built from the batch.
     */
    public interface OnExtendsMatchListener
    {
        void onFinish(RFMatchsData matchData, AverageCacheData averageData, TickPriceCacheData tickData, FeelData feelData);
    }
}
