package com.talrevex.basechart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.fragment.FragmentTwseTest;
import com.sytenia.stock3a.view.TwseView;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.OtcTwseChart;
import com.talrevex.basechart.R;
import com.talrevex.basechart.view.industry.IndustryPercentView;
import com.talrevex.basechart.view.twserank.TwseRankView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFOwlData;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The market sub-screens, each opened by a paid member from the view on the 大盤 tab that opens it, showing
 * the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSubScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Opens the home page, taps what tap names on the 大盤 tab and returns the sub-screen it opens, settled. */
    static Activity open(Consumer<ActivityHomePage> tap, Class<? extends Activity> expected, String shown) throws Exception {
        return open(tap, expected, shown, t -> t.contains(shown));
    }

    static Activity open(Consumer<ActivityHomePage> tap, Class<? extends Activity> expected, String shown, Predicate<String> match) throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        Activity screen = Home.follow(home, () -> tap.accept(home)).get();
        assertEquals(expected, screen.getClass());
        View root = screen.getWindow().getDecorView();
        assertTrue(shown + " not in " + Home.texts(root), Home.idleUntil(() -> Home.texts(root).stream().anyMatch(match)));
        return screen;
    }

    static TwseView twse(ActivityHomePage home) {
        return Home.find(home.getWindow().getDecorView(), TwseView.class);
    }

    @Test
    public void taiexOverviewOpensActivityTwseWithTheIndexQuote() throws Exception {
        Activity screen = open(home -> twse(home).taiexOverview.performClick(), ActivityTwse.class, "▲");
        List<String> texts = Home.texts(screen.getWindow().getDecorView());
        assertEquals("加權指數", texts.get(0));
        assertTrue(texts.toString(), Double.parseDouble(texts.get(1)) > 10000);
        // the day's turnover so far, in 億
        View root = screen.getWindow().getDecorView();
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.texts(root).stream().anyMatch(t -> billions(t, "總量") > 10)));
        // a detail row's 單量 is its minute's turnover, the step of the running 總量 from the row before (in 億)
        assertTrue(Home.idleUntil(() -> detailRows(screen).size() > 1));
        List<List<String>> rows = detailRows(screen);
        assertEquals(rows.toString(), billions(rows.get(0).get(3)) - billions(rows.get(1).get(3)), billions(rows.get(0).get(2)), 0.011);
    }

    /**
     * The futures' detail shows the session the device clock picks (08:45-15:00 the day's, else the night's)
     * throughout: its time label, whole on one line, rows of its minutes, their 總量 and the trend on them. It fills on
     * every open, whether its tick history comes before or after its first quote: the open/high/low line, and rows
     * whose 單量 is the minute's lots, the step of the running 總量, and whose price is the minute's close (the stand-in's
     * bar). Left open at the day clock it follows the replay: each new minute brings its row, 總量 and trend.
     */
    @Test
    public void txfOverviewOpensActivityTwseWithTheFuturesQuote() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        StandIn.restartReplay();
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int hour : new int[] {10, 16, 2}) {
                Home.clock(hour);
                String label = hour == 10 ? "時間 08:45~13:45" : "時間 15:00~05:00";
                ActivityController<? extends Activity> opened = Home.follow(home, () -> twse(home).txfOverview.performClick());
                Activity screen = opened.get();
                View root = screen.getWindow().getDecorView();
                boolean filled = Home.idleUntil(() -> detailRows(screen).size() > 1 && Home.texts(root).contains(label)
                        && Home.texts(root).stream().anyMatch(t -> t.startsWith("開") && t.contains("低")));
                assertTrue(label + " " + Home.texts(root), filled && Home.texts(root).contains("台指期"));
                TextView time = Home.text(root, label); // whole, on the one line its header holds
                assertTrue(label, time.getMaxLines() == 1 && time.getPaint().measureText(label) <= time.getWidth());
                for (int moves = hour == 10 ? 3 : 0; moves >= 0; moves--) {
                    List<List<String>> rows = detailRows(screen);
                    assertEquals(rows.toString(), Long.parseLong(rows.get(0).get(3)) - Long.parseLong(rows.get(1).get(3)),
                            Long.parseLong(rows.get(0).get(2)));
                    Map<String, String> closes = new HashMap<>(); // the stand-in's bars of the session
                    MetaApi owl = RxOwlHttpClient.getInstance().metaApi;
                    for (RFKbarField bar : Home.get(hour == 10 ? owl.getFutureHistroyMk_AM(1) : owl.getFutureHistroyMk_PM(1)))
                        closes.put(bar.hhmm, bar.close);
                    for (List<String> row : rows) {
                        String hhmm = row.get(0).substring(0, 5).replace(":", "");
                        int t = Integer.parseInt(hhmm);
                        assertTrue(label + " " + rows, hour == 10 ? t >= 845 && t <= 1345 : t > 1500 || t <= 500);
                        assertEquals(rows.toString(), Double.parseDouble(closes.get(hhmm)), Double.parseDouble(row.get(1)), 0.001);
                    }
                    String total = String.format("%,d", Long.parseLong(rows.get(0).get(3)));
                    assertTrue(Home.texts(root).toString(), Home.texts(root).stream().anyMatch(t -> t.endsWith("總量\u00a0" + total)));
                    RFOwlData trend = Home.find(root, OtcTwseChart.class).mPriceVolumePage.mTrendView.itemData;
                    assertEquals(rows.get(0).get(0).substring(0, 5).replace(":", ""), trend.getDate(trend.getCount() - 1));
                    LocalTime newest = LocalTime.parse(rows.get(0).get(0)); // the replay moves on a minute, three times
                    if (moves > 0) assertTrue(rows.toString(), Home.idleUntil(() -> LocalTime.parse(detailRows(screen).get(0).get(0)).isAfter(newest)));
                }
                opened.pause(); // leaving the screen closes its quote connection
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The index or futures detail list's rows as shown, newest first: time, price, 單量, 總量. */
    static List<List<String>> detailRows(Activity screen) {
        OtcTwseChart chart = Home.find(screen.getWindow().getDecorView(), OtcTwseChart.class);
        RecyclerView list = Home.find(chart.mPriceVolumePage, RecyclerView.class);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(Home.texts(list.getChildAt(i)));
        return rows;
    }

    /** The 總量 a screen shows, in 億. */
    static double total(View root) {
        return Home.texts(root).stream().mapToDouble(t -> billions(t, "總量")).max().orElse(-1);
    }

    /** An amount in 億 as shown ("1,234.56億"). */
    static double billions(String text) {
        return Double.parseDouble(text.replace(",", "").replace("億", ""));
    }

    /** The amount in 億 that follows label in text (e.g. "總量 123.45億"), or -1. */
    static double billions(String text, String label) {
        Matcher m = Pattern.compile(label + "[^\\d]*([\\d,]+\\.?\\d*)億").matcher(text);
        return m.find() ? Double.parseDouble(m.group(1).replace(",", "")) : -1;
    }

    @Test
    public void flashNewsOpensActivityNewsWithTheHeadlines() throws Exception {
        open(home -> Home.find(home.getWindow().getDecorView(), TitleView.class).rightButtonMap.get(false).view.performClick(),
                ActivityNews.class, "台積電6月營收創同期新高");
    }

    /** The default day is the first with events: the stand-in's board meetings of 台積電 and 鴻海. */
    @Test
    public void calendarButtonOpensActivityCalendar() throws Exception {
        Activity screen = open(home -> Home.find(home.getWindow().getDecorView(), TitleView.class).rightCenterButtonMap.get(false).view.performClick(),
                ActivityCalendar.class, "鴻海");
        assertTrue(Home.texts(screen.getWindow().getDecorView()).contains("董事會"));
    }

    /**
     * The index's single and total amounts are both turnover in 億元, the total at least the last minute's; 櫃買指數's
     * total stands to 加權指數's as their volumes in market.json's last bars do (790,414 to 2,910,955). 櫃買指數's
     * 正點數 and 負點數 list five OTC stocks each, each row with its own price and change; a row opens its stock.
     */
    @Test
    public void indexRankMoreOpensActivityTwseRankWithRankedStocks() throws Exception {
        Activity screen = open(home -> Home.tap(twse(home).rankView, "更多"), ActivityTwseRank.class, "2330");
        View root = screen.getWindow().getDecorView();
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.texts(root).stream()
                .anyMatch(t -> billions(t, "單量") > 0 && billions(t, "總量") > 10 * billions(t, "單量"))));
        double twse = total(root);

        Home.touch(Home.text(root, "櫃買指數"));
        RecyclerView rank = Views.first(root, RecyclerView.class, r -> r.getAdapter() instanceof TwseRankView.TaiexRankAdapter);
        Set<String> listed = new HashSet<>();
        for (String side : List.of("負點數", "正點數")) {
            Home.touch(Home.text(root, side));
            assertTrue(Home.texts(rank).toString(), Home.idleUntil(() -> rank.getChildCount() == 5
                    && FragmentTwseTest.OTC.contains(Home.texts(rank.getChildAt(0)).get(2))));
            for (int i = 0; i < 5; i++) {
                List<String> row = Home.texts(rank.getChildAt(i)); // rank, name, symbol, price, change, points
                assertEquals(row.toString(), 6, row.size());
                listed.add(row.get(2));
                Matcher change = Pattern.compile("([+-][\\d.]+) \\( ?([+-][\\d.]+)%").matcher(row.get(4));
                assertTrue(row.toString(), change.find() && change.group(1).startsWith(side.equals("正點數") ? "+" : "-"));
                double price = Double.parseDouble(row.get(3)), diff = Double.parseDouble(change.group(1));
                assertEquals(row.toString(), 100 * diff / (price - diff), Double.parseDouble(change.group(2)), 0.011);
            }
        }
        assertEquals(new HashSet<>(FragmentTwseTest.OTC), listed);
        assertTrue(twse + " " + Home.texts(root), Home.idleUntil(() -> Math.abs(total(root) / twse - 790414.0 / 2910955) < 0.03));

        String symbol = Home.texts(rank.getChildAt(4)).get(2);
        rank.getChildAt(4).performClick();
        assertEquals(symbol, Home.nextStarted(screen).getStringExtra("model_symbol"));
    }

    /** A row draws its net flow in 億, its bar and, beside the bar, its industry's name; 淨比 sizes the bars by the ratio. */
    @Test
    public void upDownIndustryOpensActivityIndustryWithIndustries() throws Exception {
        Activity screen = open(home -> Home.tap(twse(home).upDownView, "產業多空"), ActivityIndustry.class,
                "an industry's net ratio", t -> t.matches("(?s)-?\\d+\\.\\d\\d\\n\\(.*"));
        View root = screen.getWindow().getDecorView();
        ShadowCanvas drawn = drawn(Home.find(root, IndustryPercentView.class));
        assertTrue(drawn.getDrawnTextEvent(0).text, drawn.getDrawnTextEvent(0).text.matches("-?\\d+\\.\\d\\d億"));
        assertTrue(!Float.isNaN(drawn.getDrawnRect(0).right) && !drawn.getDrawnTextEvent(1).text.isEmpty()
                && !Float.isNaN(drawn.getDrawnTextEvent(1).x));

        // 空 → 淨比: each falling industry's bar is its ratio's size against the largest, which fills the bar's room
        Home.touch(Home.text(root, "空"));
        Home.tap(root, "淨比");
        RecyclerView list = Views.first(root, RecyclerView.class, r -> Home.find(r, IndustryPercentView.class) != null);
        assertTrue(Home.idleUntil(() -> { // the short ranking has come: every row's change is negative
            for (int i = 0; i < list.getChildCount(); i++) if (!Home.texts(list.getChildAt(i)).get(0).startsWith("-")) return false;
            return list.getChildCount() > 0;
        }));
        float longest = 0, room = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            IndustryPercentView bar = Home.find(list.getChildAt(i), IndustryPercentView.class);
            ShadowCanvas row = drawn(bar);
            assertTrue(row.getDrawnTextEvent(0).text, row.getDrawnRect(0).right > 0);
            longest = Math.max(longest, row.getDrawnRect(0).right);
            room = bar.getWidth() * 6 / 10;
        }
        assertEquals(room, longest, 1);
    }

    static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /**
     * 上櫃 lists the industries of market.json's OTC stocks alone. Its 光電業 holds 元太 alone, so the industry's
     * change is that stock's (give or take the replayed minutes between the two screens), not a share of value.
     */
    @Test
    public void industryDistributionMoreOpensTheIndustryList() throws Exception {
        Activity screen = open(home -> Home.tap(twse(home).industryView, "更多"), ActivityIndustry.class, "半導體業");
        View root = screen.getWindow().getDecorView();
        assertTrue(Home.texts(root).contains("產業列表"));
        Home.touch(Home.text(root, "上櫃"));
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> !Home.texts(root).contains("航運業")));
        List<String> otc = Home.texts(root);
        List<String> industries = otc.subList(otc.indexOf("漲跌") + 1, otc.size());
        assertEquals(otc.toString(), 10, industries.size());
        assertTrue(otc.toString(), industries.containsAll(List.of("半導體業", "光電業", "電子零組件業", "生技醫療業", "文化創意業")));
        double industry = percent(industries.get(industries.indexOf("光電業") + 1));

        ActivityController<? extends Activity> members = Home.follow(screen, () -> Views.tap(root, "光電業"));
        View list = members.get().getWindow().getDecorView();
        assertTrue(Home.texts(list).toString(), Home.idleUntil(() -> Home.texts(list).contains("8069")));
        List<String> stocks = Home.texts(list);
        assertTrue(stocks.toString(), stocks.contains("元太") && !stocks.contains("3008"));
        double stock = percent(stocks.get(stocks.indexOf("8069") + 2));
        assertEquals(stocks + " " + industries, stock, industry, 0.5);
        members.pause();
    }

    /** The first signed percentage in a text ("+1.15%▲", "+4.50 (+1.15%)"). */
    static double percent(String text) {
        Matcher m = Pattern.compile("([+-]?\\d+\\.\\d+)%").matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group(1));
    }

    /**
     * 外資's 1日 net buys come largest first: 富邦金, whose foreign net buy on market.json's last closed day is 9124
     * lots, leads.
     */
    @Test
    public void moneyFlowMoreOpensActivityInvestorsWithTheirTrades() throws Exception {
        Activity screen = open(home -> twse(home).taiexDataView.findViewById(R.id.twse_corporation_img).performClick(),
                ActivityInvestors.class, "元大台灣50 0050");
        List<String> texts = Home.texts(screen.getWindow().getDecorView());
        List<Long> lots = new ArrayList<>();
        for (String t : texts) if (t.matches("買賣超 \\d+ 張")) lots.add(Long.parseLong(t.replaceAll("\\D", "")));
        assertTrue(texts.toString(), lots.size() > 1 && texts.contains("富邦金 2881") && lots.get(0) == 9124);
        for (int i = 1; i < lots.size(); i++) assertTrue(lots.toString(), lots.get(i - 1) >= lots.get(i));
    }

    /**
     * Nothing on the 大盤 tab opens it: CorporationView's own 看更多 starts it this way. Its rows come from Owl
     * strategies OWLS-10024b/10025b.
     */
    @Test
    public void corporationRankOpens() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        Activity screen = Home.start(new Intent(home, ActivityCorporation.class)).get();
        View root = screen.getWindow().getDecorView();
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.texts(root).stream().anyMatch(t -> t.contains("投本比買超排行"))));
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.texts(root).stream().anyMatch(t -> t.contains("元大台灣50"))));
    }
}
