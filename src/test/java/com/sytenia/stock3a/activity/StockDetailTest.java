package com.sytenia.stock3a.activity;

import static com.sytenia.stock3a.StockUi.find;
import static com.sytenia.stock3a.StockUi.idleUntil;
import static com.sytenia.stock3a.StockUi.texts;
import static com.sytenia.stock3a.StockUi.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.StockUi;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.fragment.FragmentStrategyTest;
import com.sytenia.stock3a.model.HistoryItem;
import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.sytenia.stock3a.view.AnalysisView;
import com.sytenia.stock3a.view.HistoryView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.view.fifth.FifthOderView;
import com.talrevex.basechart.view.immediate.ImmediateView;
import com.talrevex.basechart.view.kline.StockKLineView;
import com.talrevex.basechart.view.kline.StockMarboView;
import com.talrevex.basechart.view.major.MajorLayoutHolder.MajorAdapter;
import com.talrevex.basechart.view.stockchip.ChipPieView;
import com.talrevex.basechart.view.stockchip.ChipSellBuyView;
import com.talrevex.basechart.view.stockchip.ChipView;
import com.talrevex.basechart.view.volume.StockVolumeView;
import com.talrevex.basechart.item.VolumeRatio;
import com.talrevex.chart.view.base.ModelTrendView;
import com.talrevex.chart.view.immediate.SummaryLargeRetailView;
import com.talrevex.chart.view.major.MajorChart;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Stock detail, its 分析 tab, its 觸及紀錄 tab, and the rules their tabs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** A stock row in the chart views opens the stock through StockItemClickEvent ("<package>.stock"). */
    static ActivityStock open(String symbol, String... list) {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockItemClickEvent.getInstance().onStockItemClick(row, symbol, Arrays.asList(list));
        return open(StockUi.nextStarted());
    }

    static ActivityStock open(Intent intent) {
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ActivityStock.class.getName(), target);
        ActivityStock stock = Robolectric.buildActivity(ActivityStock.class, intent).setup().visible().get();
        idleUntil(() -> {
            List<String> header = texts(stock.contentView);
            return header.contains("昨收") && !"--".equals(header.get(header.indexOf("昨收") + 1));
        });
        return stock;
    }

    static View tab(ActivityStock stock, String name) {
        stock.contentView.mTabBar.scrollToPosition(stock.contentView.tabBarList.indexOf(name));
        idleUntil(() -> find(stock.contentView.mTabBar, name) != null);
        touch(find(stock.contentView.mTabBar, name));
        assertEquals(name, stock.contentView.currentTag);
        return stock.contentView.currentPage;
    }

    @Test
    public void stockScreenShowsQuoteAndKBarsOfTheTappedStock() throws Exception {
        StockUi.member(true);
        ActivityStock stock = open("2330", "2330", "2317");
        List<String> header = texts(stock.contentView);
        assertTrue(header.toString(), header.contains("台積電 2330"));
        // market.json: 2330 closed at 826 on 2024-06-27, the day before the stand-in's trading day
        assertEquals("826.00", header.get(header.indexOf("昨收") + 1));
        assertEquals(Arrays.asList("2330", "2317"), stock.stockNoList);

        StockKLineView kline = (StockKLineView) tab(stock, "K線");
        assertTrue(idleUntil(() -> kline.marboView.getDataPointCount() > 0));
        assertTrue(kline.marboView.chartData.contains("20240627"));
        // the last closed day's 日K row carries the 自營 column (19)
        JsonArray day = null;
        for (JsonElement row : JsonParser.parseString(kline.marboView.chartData).getAsJsonObject().getAsJsonArray("Data")) {
            if (row.getAsJsonArray().get(0).getAsString().startsWith("20240627")) day = row.getAsJsonArray();
        }
        assertFalse(String.valueOf(day), day.get(19).isJsonNull());

        // 基本, 大股東 and 董監 show each stock's own figures (market.json's profile, directors, shares and bars: 外資
        // or 投信 hold their net buys, 其他 what the institutions don't); 籌碼, 分點 and 價量 fill from its data
        ownFigures(stock, "新竹科學園區力行六路8號", "劉德音", "合計持股：25,930,380", "1,662,909張", "104,757張", "99.55%");
        ownFigures(open("2317", "2317"), "新北市土城區自由街2號", "劉揚偉", "合計持股：13,862,755", "1,290,500張", "31,396張", "99.50%");
        tradingTabs(stock);
    }

    static void ownFigures(ActivityStock stock, String address, String chairman, String... holdings) {
        View basic = tab(stock, "基本");
        assertTrue(texts(basic).toString(), idleUntil(() -> find(basic, address) != null));
        StockMarboView holders = (StockMarboView) tab(stock, "大股東");
        assertTrue(idleUntil(() -> holders.marboView.majorShareHolderData.length == 5));
        assertTrue(holders.marboView.majorShareHolderData[3], holders.marboView.majorShareHolderData[3].contains(chairman));
        assertTrue(holders.marboView.majorShareHolderData[4].contains("董監持股張數"));
        View board = tab(stock, "董監");
        RecyclerView rows = Views.first(board, RecyclerView.class);
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() > 0));
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 4000);
        assertTrue(texts(board).toString(), texts(board).containsAll(Arrays.asList(holdings)));
    }

    /** Drags a finger across the chart, one bar's width per move: rightwards (to earlier days) for positive bars. */
    static void drag(View chart, int bars) {
        float x = chart.getWidth() / 2f, step = Math.signum(bars) * 2 * chart.getResources().getDisplayMetrics().density * 7;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= Math.abs(bars); i++) chart.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x + step, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x + step, 10, 0));
    }

    static void tradingTabs(ActivityStock stock) {
        // 主力: the first chart of a run (its colour key not yet registered, as in a new process) draws its price line
        ChartResKey.setter("color主力股價線", "color主力股價線");
        // its table starts at the last closed day
        RecyclerView major = Views.first(tab(stock, "主力"), RecyclerView.class, r -> r.getAdapter() instanceof MajorAdapter);
        assertTrue(idleUntil(() -> major.getAdapter().getItemCount() > 0));
        major.measure(0, 0);
        major.layout(0, 0, 720, 4000);
        assertEquals(texts(major).toString(), "06/27", texts(major).get(0));
        // its chart, dragged back to earlier days and forward again, ends on the last closed day
        MajorChart chart = Views.first(major.getRootView(), MajorChart.class);
        assertEquals(0xFFF8C91C, chart.majorPriceColor);
        drag(chart, 3);
        drag(chart, -6);
        assertEquals(chart.majorDataList.size(), chart.startIndex + chart.visibleCount);
        View chip = tab(stock, "籌碼");
        assertTrue(texts(chip).toString(), idleUntil(() -> texts(chip).stream().anyMatch(t -> t.matches("-?\\d+張"))
                && texts(chip).stream().anyMatch(t -> t.matches("\\d+\\.\\d\\d%"))));
        // the 外資, 投信 and 自營 rings show each one's net buy of the last closed day in money: its lots in market.json
        // at the day's mean price, in 千元 shown as 億
        JsonArray bars = FragmentStrategyTest.closedDays().get("2330");
        JsonArray day = bars.get(bars.size() - 1).getAsJsonArray();
        double mean = (day.get(2).getAsDouble() + day.get(3).getAsDouble() + day.get(4).getAsDouble()) / 3;
        ChipPieView rings = Views.first(chip, ChipPieView.class);
        String[] shown = {"foreignValue", "trustValue", "selfValue"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(String.format("%.2f億", Math.round(day.get(6 + i).getAsLong() * mean) / 100000f),
                    ReflectionHelpers.getField(rings, shown[i]));
        }
        // 分點: each broker's own lots and average price
        View point = tab(stock, "分點");
        assertTrue(texts(point).toString(), idleUntil(() -> texts(point).stream()
                .filter(t -> t.matches("[1-9]\\d*\n\\(\\d+\\.\\d\\d\\)")).distinct().count() >= 3));
        StockVolumeView volume = (StockVolumeView) tab(stock, "價量");
        touch(find(volume, "累3日"));
        assertTrue(idleUntil(() -> ReflectionHelpers.getField(volume.trendView, "tickAmountData2") != null));
        touch(find(volume, "分價比"));
        List<VolumeRatio> ratios = ReflectionHelpers.getField(ReflectionHelpers.getField(volume.volumeRatioView, "mAdapter"), "mVolumeRatioList");
        assertTrue(idleUntil(() -> !ratios.isEmpty()));
        assertTrue(ratios.stream().allMatch(r -> r.percent > 0));
    }

    /**
     * 即時 left open at a 10:00 clock while the replay moves on: its trend gains minutes, each with its own close and
     * volume (the stand-in's ticks of the day, from its HTTP match details), and so does its average line.
     */
    @Test
    public void liveTrendFollowsTheReplay() throws Exception {
        StockUi.member(true);
        StandIn.restartReplay();
        TimeZone zone = TimeZone.getDefault();
        try {
            Home.clock(10);
            for (String no : new String[] {"2330", "8299"}) {
                ActivityStock stock = open(no, no);
                ModelTrendView trend = ((ImmediateView) tab(stock, "即時")).trendView;
                assertTrue(idleUntil(() -> trend.itemData != null && ReflectionHelpers.getField(trend, "avgData") != null));
                int rows = trend.itemData.getCount(), averages = ((RFOwlData) ReflectionHelpers.getField(trend, "avgData")).getCount();
                assertTrue(no + " " + rows, idleUntil(() -> trend.itemData.getCount() >= rows + 2
                        && ((RFOwlData) ReflectionHelpers.getField(trend, "avgData")).getCount() >= averages + 2));
                Map<String, String[]> ticks = new HashMap<>(); // hhmm: price, volume, ...
                for (String tick : Home.get(RxOwlHttpClient.getInstance().metaApi.getStockMatch2(no))) ticks.put(tick.split(",")[4].substring(8, 12), tick.split(","));
                for (int i = rows; i < rows + 2; i++) {
                    String[] tick = ticks.get(trend.itemData.getDate(i));
                    assertTrue(trend.itemData.getDate(i).compareTo(trend.itemData.getDate(i - 1)) > 0);
                    assertEquals(no + " " + trend.itemData.getDate(i), Float.parseFloat(tick[0]), trend.itemData.getClose(i), 0.001);
                    assertEquals(no + " " + trend.itemData.getDate(i), Long.parseLong(tick[1]), trend.itemData.getAmount(i));
                }
                stock.onPause(); // leaving the page closes its quote connection
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * TXF from a paid member's start, at a 10:00 clock: its update time, a trend on a price axis around its reference
     * (19903, market.json's 06/27 close) that gains the replay's minutes, 五檔 rows and 大戶買賣力 drawn; at a 21:00
     * clock its 日K ends on one row for the night session (dated 06/28, as its quote); no NullPointerException printed.
     */
    @Test
    public void txfStockPageFollowsTheMarketAndShowsItsNightSessionOnce() throws Exception {
        StockUi.member(true);
        StandIn.restartReplay();
        TimeZone zone = TimeZone.getDefault();
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                printed.write(b);
            }
        }, true));
        try {
            Home.clock(10);
            ActivityStock stock = open("TXF", "TXF");
            assertTrue(texts(stock.contentView).toString(), idleUntil(() -> texts(stock.contentView).stream()
                    .anyMatch(t -> t.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"))));
            ImmediateView now = (ImmediateView) tab(stock, "即時");
            ModelTrendView trend = now.trendView;
            assertTrue(idleUntil(() -> trend.itemData != null && trend.itemData.getCount() > 1
                    && trend.minPrice < 19903 && 19903 < trend.maxPrice));
            String minute = trend.itemData.getDate(trend.itemData.getCount() - 1);
            assertTrue(minute, idleUntil(() -> trend.itemData.getDate(trend.itemData.getCount() - 1).compareTo(minute) > 0));
            float close = trend.itemData.getClose(trend.itemData.getCount() - 1);
            assertTrue(close + " " + trend.minPrice, trend.minPrice <= close && close <= trend.maxPrice);
            FifthOderView five = Views.first(now, FifthOderView.class);
            assertTrue(idleUntil(() -> !((List<?>) ReflectionHelpers.getField(five, "pricesBuy")).isEmpty()));
            touch(find(now, "大戶買賣力"));
            SummaryLargeRetailView large = Views.first(now, SummaryLargeRetailView.class);
            assertTrue(idleUntil(() -> large.isShown() && large.sellBuyGroup != null));
            large.layout(0, 0, 720, 1040);
            large.draw(new Canvas(Bitmap.createBitmap(720, 1040, Bitmap.Config.ARGB_8888)));
            assertTrue(large.chart.values.size() > 1 && large.maxLargeNet > 0);
            stock.onPause(); // leaving the page closes its quote connection

            Home.clock(21);
            ActivityStock night = open("TXF", "TXF");
            StockKLineView kline = (StockKLineView) tab(night, "K線");
            assertTrue(idleUntil(() -> String.valueOf(kline.marboView.chartData).contains("[\"20240628\"")));
            JsonArray days = JsonParser.parseString(kline.marboView.chartData).getAsJsonObject().getAsJsonArray("Data");
            List<Double> last = new ArrayList<>(), before = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                last.add(days.get(days.size() - 1).getAsJsonArray().get(i).getAsDouble());
                before.add(days.get(days.size() - 2).getAsJsonArray().get(i).getAsDouble());
            }
            assertEquals("20240628", days.get(days.size() - 1).getAsJsonArray().get(0).getAsString());
            assertFalse(last.toString(), last.equals(before));
            night.onPause();
        } finally {
            TimeZone.setDefault(zone);
            System.setErr(err);
        }
        assertFalse(printed.toString().contains("NullPointerException"));
    }

    /**
     * 籌碼's tabs, calendar, broker picker and ⓘ: 5日 and 20日 sum market.json's days, a calendar range lists its own
     * top 15, and a broker picked from a row or the picker shows its daily rows, which add up to its row over the range.
     */
    @Test
    public void chipTabFollowsItsDaysRangeAndBroker() throws Exception {
        StockUi.member(true);
        ChipView chip = (ChipView) tab(open("2330", "2330"), "籌碼");
        assertTrue(idleUntil(() -> texts(chip).containsAll(Arrays.asList("籌碼", "PK", "分點", "分點明細", "1日", "5日", "20日", "100日"))));
        chipSums(chip, "2330", 5);
        chipSums(chip, "2330", 20);
        ((View) ReflectionHelpers.getField(chip, "infoImageView")).performClick();
        assertTrue(Views.dialogTexts(), Views.dialogTexts().startsWith("[籌碼使用說明"));
        touch(find(chip, "PK"));
        assertTrue(idleUntil(() -> texts(chip).contains("買方前15大分點")));
        // the calendar opens on the 20 days, 05/31 to 06/27
        touch(find(chip, "分點"));
        ((View) ReflectionHelpers.getField(chip, "calendarImageView")).performClick();
        View dates = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String date : new String[] {"2024/05/31", "2024/06/03", "2024/06/27", "2024/06/14", "確定"}) Views.tap(dates, date);
        assertTrue(texts(chip).toString(), idleUntil(() -> rangeSums(chip, texts(chip), 1)));
        List<String> rows = texts(chip);
        Views.tap(chip, rows.get(rows.indexOf("買超張") + 5));
        assertTrue(idleUntil(() -> rangeSums(chip, rows, 2)));
        ((View) ReflectionHelpers.getField(chip, "brokerageLayout")).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(picker).size() > 2));
        String first = texts(picker).get(2);
        Views.tap(picker, first);
        assertTrue(idleUntil(() -> find(chip, first) != null && rangeSums(chip, rows, 1)));
        ((View) ReflectionHelpers.getField(chip, "infoImageView")).performClick();
        assertTrue(Views.dialogTexts(), Views.dialogTexts().startsWith("[分點明細使用說明"));
        chipSums((ChipView) tab(open("8299", "8299"), "籌碼"), "8299", 5);
    }

    /** After its day tab, 籌碼's 法人買賣超 and 外資, 投信 and 自營 rings (at each day's mean price, in 億) sum the days. */
    static void chipSums(ChipView chip, String symbol, int days) {
        assertTrue(idleUntil(() -> find(chip, days + "日") != null));
        touch(find(chip, days + "日"));
        JsonArray bars = FragmentStrategyTest.closedDays().get(symbol);
        long lots = 0;
        long[] money = new long[3];
        for (int d = bars.size() - days; d < bars.size(); d++) {
            JsonArray day = bars.get(d).getAsJsonArray();
            double mean = (day.get(2).getAsDouble() + day.get(3).getAsDouble() + day.get(4).getAsDouble()) / 3;
            for (int i = 0; i < 3; i++) {
                lots += day.get(6 + i).getAsLong();
                money[i] += Math.round(day.get(6 + i).getAsLong() * mean);
            }
        }
        String institutions = lots + "張";
        assertTrue(texts(chip).toString(), idleUntil(() -> texts(chip).contains(institutions)));
        ChipPieView rings = Views.first(chip, ChipPieView.class);
        String[] shown = {"foreignValue", "trustValue", "selfValue"};
        for (int i = 0; i < 3; i++) assertEquals(String.format("%.2f億", money[i] / 100000f), ReflectionHelpers.getField(rings, shown[i]));
    }

    /** Whether 分點明細's summary of 06/03 to 06/14 (its chart's slot text) shows the lots of 分點 row k (name, 買, 賣, 買超). */
    static boolean rangeSums(ChipView chip, List<String> rows, int k) {
        int i = rows.indexOf("買超張") + 4 * k - 3;
        String shown = chip.marboView.slotTextChangeListener.onChange(1, "20240614", "-").replaceAll("<[^>]*>", "");
        return rows.contains("買超張") && i + 3 < rows.size()
                && shown.startsWith("06/03~06/14 區間買張 " + rows.get(i + 1).split("\n")[0] + " 張")
                && shown.contains("區間賣張 " + rows.get(i + 2).split("\n")[0] + " 張") && shown.contains("買賣超 " + rows.get(i + 3) + " 張(");
    }

    @Test
    public void analysisTabShowsRatiosAndRsiOfTheStock() throws Exception {
        StockUi.member(true);
        AnalysisView analysis = (AnalysisView) tab(open("2330", "2330"), "分析");
        assertTrue(idleUntil(() -> analysis.binding.roe.getText().length() > 0 && analysis.binding.medium.values != null
                && !analysis.binding.medium.values.isEmpty()));
        // ROE/ROA of 2330's latest quarter in market.json (2024Q1)
        assertEquals("8.29", analysis.binding.roe.getText().toString());
        assertEquals("5.30", analysis.binding.roa.getText().toString());
        assertEquals("2330", analysis.binding.medium.values.get(0).symbol);
        // the RSI band chart runs oldest to newest, the trading day rightmost
        List<RSIValue> band = analysis.binding.medium.values;
        assertEquals("20240628", band.get(band.size() - 1).date);
        for (int i = 1; i < band.size(); i++) assertTrue(band.get(i - 1).date.compareTo(band.get(i).date) < 0);
        assertEquals(View.GONE, analysis.binding.lockIcon.getVisibility());
    }

    @Test
    public void touchHistoryTabListsRsiTouchesOfTheStock() throws Exception {
        StockUi.member(true);
        HistoryView history = (HistoryView) tab(open("2330", "2330"), "觸及紀錄");
        assertTrue(idleUntil(() -> history.historyList.getVisibility() == View.VISIBLE));
        history.historyList.measure(0, 0);
        history.historyList.layout(0, 0, 720, 4000);
        List<String> rows = texts(history.historyList);
        // the newest listed touch is the last close on which 2330's RSI(2) entered 再低估, 低估 or 過熱 (market.json)
        JsonArray bars = FragmentStrategyTest.closedDays().get("2330");
        double[] r = FragmentStrategyTest.rsi2(bars);
        int last = 0;
        for (int i = 1; i < r.length; i++) if (!Objects.equals(zone(r[i]), zone(r[i - 1])) && zone(r[i]) != null) last = i;
        JsonArray day = bars.get(last).getAsJsonArray();
        String date = day.get(0).getAsString();
        assertEquals(rows.toString(), date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 觸及", rows.get(0));
        assertEquals(rows.toString(), zone(r[last]), rows.get(1));
        assertTrue(rows.toString(), rows.contains(String.format("%.2f", day.get(4).getAsDouble())));
    }

    /** The word of an RSI zone that 觸及紀錄's 全部 lists, or null for the neutral band and 超過熱. */
    static String zone(double rsi) {
        return rsi < 20 ? "再低估" : rsi < 35 ? "低估" : rsi <= 65 ? null : rsi <= 80 ? "過熱" : null;
    }

    // ---- rules the stock screen rests on ----

    @Test
    public void tabsFollowTheProductAndTheSavedOrder() throws Exception {
        StockUi.member(true);
        // an ETF has no fund-holdings tab, a stock does
        assertFalse(open("0050", "0050").contentView.tabBarList.contains("基金持股"));
        ActivityStock stock = open("2330", "2330");
        assertTrue(stock.contentView.tabBarList.contains("基金持股"));
        // exchange "3" (emerging market) drops 分析 (the product is the loader's shared one: put it back)
        List<String> names = new ArrayList<>(Arrays.asList("即時", "分析", "K線"));
        String exchange = stock.productSymbol.exchangeNo;
        stock.productSymbol.exchangeNo = "3";
        try {
            assertEquals(Arrays.asList("即時", "K線"), stock.setShowTabBarList.invoke(names));
        } finally {
            stock.productSymbol.exchangeNo = exchange;
        }

        // the order the sort dialog saved is kept on the next screen
        List<String> saved = new ArrayList<>(open("2330", "2330").contentView.tabBarList);
        saved.remove("K線");
        saved.add(0, "K線");
        Members.prefs().edit().putString("stock_tabbar_sort", new Gson().toJson(saved)).commit();
        assertEquals("K線", open("2330", "2330").contentView.tabBarList.get(0));
        // a saved order that lacks a tab of this version falls back to the default order
        saved.remove("分析");
        Members.prefs().edit().putString("stock_tabbar_sort", new Gson().toJson(saved)).commit();
        assertEquals("即時", open("2330", "2330").contentView.tabBarList.get(0));
    }

    /** In the tab sort dialog (the tab bar's 設定), a tab dragged off its place and dropped back on it stays where it was. */
    @Test
    public void sortDialogKeepsATabDroppedBackOnItsPlace() throws Exception {
        StockUi.member(true);
        ActivityStock stock = open("2330", "2330");
        List<String> shown = new ArrayList<>(stock.contentView.tabBarList);
        String saved = Members.prefs().getString("stock_tabbar_sort", "");
        stock.contentView.mTabBar.scrollToPosition(shown.indexOf("設定"));
        idleUntil(() -> find(stock.contentView.mTabBar, "設定") != null);
        touch(find(stock.contentView.mTabBar, "設定"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView tabs = Views.first(dialog, RecyclerView.class);
        assertTrue(idleUntil(() -> tabs.getChildCount() > 2));

        // a long press on the second tab, then a drag onto the third and back onto its own place (an item is as wide
        // as its text: it drops on a neighbour once its left edge passes the neighbour's)
        View second = tabs.getChildAt(1), third = tabs.getChildAt(2);
        float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        float step = third.getLeft() - second.getLeft();
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        Home.idle(1000);
        for (float dx : new float[] {step / 2, step + 1, step + 1, -1, -1}) {
            tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y, 0));
            Home.idle(300);
        }
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 1, y, 0));
        Home.idle(1000);
        Views.tap(dialog, "儲存設定");

        assertEquals(saved, Members.prefs().getString("stock_tabbar_sort", ""));
        assertEquals(shown, stock.contentView.tabBarList);
    }

    @Test
    public void strategyRowOpensTheKLineOnItsSubTab() throws Exception {
        StockUi.member(true);
        Intent intent = ActivityStock.createIntentWithSubTab(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new BaseStockData("2330"), new BaseStockData("2454"))), new BaseStockData("2454"), "週");
        ActivityStock stock = Robolectric.buildActivity(ActivityStock.class, intent).setup().visible().get();
        idleUntil(() -> stock.contentView.currentPage != null);
        assertEquals("聯發科 2454", texts(stock.contentView.titleView).get(0));
        assertEquals("K線", stock.contentView.currentTag);
        assertEquals(Arrays.asList("2330", "2454"), stock.stockNoList);
    }

    @Test
    public void analysisLocksAndThreeCycleFollowTheSubscription() throws Exception {
        StockUi.member(false);
        AnalysisView locked = (AnalysisView) tab(open("2330", "2330"), "分析");
        assertEquals(View.VISIBLE, locked.binding.lockIcon.getVisibility());
        locked.binding.btn3a.performClick();
        assertFalse(String.valueOf(StockUi.nextStarted()), "2330".equals(AppApplication.lastMessage));

        StockUi.member(true);
        AnalysisView open = (AnalysisView) tab(open("2317", "2317"), "分析");
        open.binding.btn3a.performClick();
        Intent home = StockUi.nextStarted();
        assertEquals("com.sytenia.stock3a.homepage", home.getAction());
        assertEquals(3, home.getIntExtra("push_type", 0));
        assertEquals("2317", AppApplication.lastMessage);
    }

    @Test
    public void historyTabsFilterByTouchTypeAndHeadOncePerDay() throws Exception {
        StockUi.member(true);
        HistoryView history = (HistoryView) tab(open("2330", "2330"), "觸及紀錄");
        idleUntil(() -> history.historyList.getVisibility() == View.VISIBLE);
        List<HistoryItem> items = new ArrayList<>();
        for (String[] r : new String[][] {{"20240603", "4"}, {"20240603", "1"}, {"20240603", "0"}, {"20240604", "3"}}) {
            HistoryItem item = new HistoryItem();
            item.date = r[0];
            item.value = r[1];
            item.close = "800";
            item.漲跌 = "1";
            item.漲跌幅 = "0.1";
            items.add(item);
        }
        history.setHistoryList(items);
        // 全部 lists every type but 超過熱; the first listed row of each day carries the day's head
        assertEquals(3, history.historyAdapter.items.size());
        assertEquals(Arrays.asList(true, true, false, true), Arrays.asList(items.get(0).isHead, items.get(1).isHead,
                items.get(2).isHead, items.get(3).isHead));
        ((View) find(history, "超過熱").getParent()).performClick();
        assertEquals(1, history.historyAdapter.items.size());
        assertEquals("4", history.historyAdapter.items.get(0).value);
        ((View) find(history, "再低估").getParent()).performClick();
        assertEquals("0", history.historyAdapter.items.get(0).value);
        history.setHistoryList(new ArrayList<>());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void eachMovingAverageDropsItsOwnOldestValue() {
        ExtendsMatchData.MovingAverageData<Integer> averages = new ExtendsMatchData().new MovingAverageData<>(2, 3);
        for (int value : new int[] {1, 2, 3, 4}) averages.addValue(value);
        assertEquals("3.50", averages.getValue(2));
        assertEquals("3.00", averages.getValue(3));
    }

    /** Measured to wrap its content in a larger space, a chart view takes the 100 px box it then draws in. */
    static void wrapsTo100(View chart) {
        int most = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST);
        chart.measure(most, most);
        assertEquals(Arrays.asList(100, 100), Arrays.asList(chart.getMeasuredWidth(), chart.getMeasuredHeight()));
    }

    @Test
    public void chipBuySellBarWrapsToTheBoxItDraws() throws Exception {
        StockUi.member(true);
        wrapsTo100(Views.first(tab(open("2330", "2330"), "籌碼"), ChipSellBuyView.class));
    }

    @Test
    public void liveTrendWrapsToTheBoxItDraws() throws Exception {
        StockUi.member(true);
        wrapsTo100(((ImmediateView) tab(open("2330", "2330"), "即時")).trendView);
    }

    /** Two fingers spread from 100 to 120 px apart and held there zoom the live trend one step, not one per move. */
    @Test
    public void liveTrendZoomsOneStepForAHeldPinch() throws Exception {
        StockUi.member(true);
        ModelTrendView trend = ((ImmediateView) tab(open("2330", "2330"), "即時")).trendView;
        assertTrue(idleUntil(() -> trend.itemData != null && trend.translateX != 0));
        float start = trend.translateX;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (float apart : new float[] {100, 120, 125, 130}) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[1].x = apart;
            trend.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(start * 1.05f, trend.translateX, 0.01);
    }
}
