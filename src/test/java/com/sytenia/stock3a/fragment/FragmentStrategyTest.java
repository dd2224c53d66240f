package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.activity.ActivityUpDownTest;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The 策略 tab (FragmentStrategy): the TAIEX long/short badge, the Dow 50 lists of both exchanges, a column
 * sort in the direction of its arrow, and the wave lists of both sides, a 中線回檔 row opening on the chart its own value
 * picks, 短線回檔's 再低估 holding the stocks that the app's stated entry rule gives and a row's 殖利率.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentStrategyTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static FragmentStrategy strategy(ActivityHomePage home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStrategy) return (FragmentStrategy) f;
        }
        return null;
    }

    static List<String> listed(FragmentStrategy strategy) {
        List<String> nos = new ArrayList<>();
        for (Object o : strategy.adapter.items) nos.add(((ProductSymbol) o).no);
        return nos;
    }

    static List<String> tags(RecyclerView rows) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            tags.add(((FavoriteViewHolder) rows.getChildViewHolder(rows.getChildAt(i))).binding.stockHistoryTypeText.getText().toString());
        return tags;
    }

    /** Whether the listed stocks run by their quoted volume, largest first or smallest first. */
    static boolean byVolume(List<String> nos, Map<String, Float> volume, boolean largestFirst) {
        List<Double> values = new ArrayList<>();
        for (String no : nos) values.add((double) volume.get(no));
        if (!largestFirst) Collections.reverse(values);
        return nos.size() > 1 && ActivityUpDownTest.isDescending(values);
    }

    /** market.json's stocks and ETFs: number and daily bars before the stand-in's trading day (its last bar). */
    public static Map<String, JsonArray> closedDays() {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                FragmentStrategyTest.class.getResourceAsStream("/stubserver/market.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, JsonArray> closed = new TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("type").getAsString().matches("stock|etf")) continue;
            JsonArray bars = s.getAsJsonArray("bars");
            bars.remove(bars.size() - 1);
            closed.put(s.get("no").getAsString(), bars);
        }
        return closed;
    }

    /** The RSI(2) of each bar's close (column 4), averaging gains and losses over two days. */
    public static double[] rsi2(JsonArray bars) {
        double[] r = new double[bars.size()];
        double up = 0, down = 0;
        for (int i = 1; i < r.length; i++) {
            double change = bars.get(i).getAsJsonArray().get(4).getAsDouble() - bars.get(i - 1).getAsJsonArray().get(4).getAsDouble();
            up = (up + Math.max(change, 0)) / 2;
            down = (down + Math.max(-change, 0)) / 2;
            r[i] = 100 * up / (up + down);
        }
        return r;
    }

    /**
     * The stocks the app's stated rules hold at the last close: 短線回檔 buys below 20 (再低估 keeps those that closed
     * below it), 空方 sells above 65 and buys back below 45.
     */
    static Set<String> held(boolean shorts) {
        Set<String> nos = new TreeSet<>();
        for (Map.Entry<String, JsonArray> e : closedDays().entrySet()) {
            double[] r = rsi2(e.getValue());
            boolean open = false;
            for (int i = 2; i < r.length; i++) open = r[i] > 65 || open && r[i] >= 45;
            if (shorts ? open : r[r.length - 1] < 20) nos.add(e.getKey());
        }
        return nos;
    }

    /** Taps the list's first row and returns the chart sub-tab the stock screen is asked to open on. */
    static String openedSubTab(ActivityHomePage home, View root, FragmentStrategy strategy) {
        View row = Home.text(root, listed(strategy).get(0));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return Home.nextStarted(home).getStringExtra("focusSubTabName");
    }

    @Test
    public void paidMemberSeesTaiexTrendAndDow50Strategy() throws Exception {
        // what the app prints to standard error is kept too: the quote streams print their database errors there
        StringBuilder printed = new StringBuilder();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stderr.write(b);
                printed.append((char) b);
            }
        }, true));
        try {
            browseStrategyLists();
        } finally {
            System.setErr(stderr);
        }
        assertFalse(printed.toString().contains("Cannot access database on the main thread"));
    }

    private void browseStrategyLists() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        View root = home.getWindow().getDecorView();
        Home.tapTab(home, 2);
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() ->
                (Home.text(root, "大盤多") != null || Home.text(root, "大盤空") != null) && Home.text(root, "2454") != null));
        assertTrue(Home.text(root, "聯發科") != null);
        FragmentStrategy strategy = strategy(home);

        // 成交量: the first tap lights the Descending arrow (largest first), the second the other one
        List<String> dow = listed(strategy);
        Map<String, Float> volume = new HashMap<>();
        for (RFStock0Data q : Home.get(RxOwlHttpClient.getInstance().metaApi.getLastPrice(dow.toArray(new String[0]))))
            volume.put(q.stockNo, Float.parseFloat(q.get(RFMatchField.MatchField.TOTAL)));
        Home.tap(root, "成交量");
        assertTrue(listed(strategy).toString(), Home.idleUntil(() -> byVolume(listed(strategy), volume, true)));
        Home.tap(root, "成交量");
        assertTrue(listed(strategy).toString(), Home.idleUntil(() -> byVolume(listed(strategy), volume, false)));

        Home.tap(root, "上櫃");
        assertTrue(listed(strategy).toString(), Home.idleUntil(() -> listed(strategy).contains("6488")));
        Home.tap(root, "成交量"); // a third tap turns the sort off: each wave list shows at once, in its built order

        // 中線回檔: 低估 lists the stocks valued 低估 on the weekly list; a row opens 週 only when its own value is 超低估
        Home.tap(root, "短波段");
        Home.tap(root, "中線回檔");
        Home.tap(root, "低估");
        assertEquals(new TreeSet<>(List.of("1565", "3105")), new TreeSet<>(listed(strategy)));
        assertEquals("日", openedSubTab(home, root, strategy));
        Home.tap(root, "超低估");
        assertEquals("週", openedSubTab(home, root, strategy));

        strategy.strategyTab1.performClick();
        Home.idle(300);
        Home.tap(root, "超低估");
        assertFalse(listed(strategy).isEmpty());

        // 短線回檔's entry, as the app states it: a daily RSI(2) below 20; each row's tag reads the zone it entered
        Set<String> entered = held(false);
        Home.tap(root, "短線回檔");
        Home.tap(root, "再低估");
        assertEquals(entered, new TreeSet<>(listed(strategy)));
        assertFalse(entered.isEmpty());
        RecyclerView rows = Views.first(root, RecyclerView.class, r -> r.getAdapter() == strategy.adapter);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 8000);
        assertTrue(Home.idleUntil(() -> tags(rows).equals(Collections.nCopies(entered.size(), "再低估"))));
        // an expanded row shows its stock's 殖利率, the yield the 自選 rows show
        ((FavoriteViewHolder) rows.getChildViewHolder(rows.getChildAt(0))).binding.changeIcon.performClick();
        String yield = String.format(Locale.getDefault(), "%.2f", AppApplication.configMap.get(listed(strategy).get(0)));
        assertTrue(Home.idleUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 720, 8000);
            FavoriteViewHolder expanded = (FavoriteViewHolder) rows.findViewHolderForAdapterPosition(0);
            return expanded != null && yield.equals(expanded.binding.rate.getText().toString());
        }));

        // 空方 全部: every short its rule still holds
        Home.tap(root, "空方");
        Home.tap(root, "全部");
        assertEquals(held(true), new TreeSet<>(listed(strategy)));
        Home.tap(root, "過熱");
        assertFalse(listed(strategy).isEmpty());
    }

    @Test
    public void tabsAfterAResumeAndAnEmptyWaveList() throws Exception {
        ActivityController<ActivityHomePage> c = Home.openPaid();
        ActivityHomePage home = c.get();
        View root = home.getWindow().getDecorView();
        Home.tapTab(home, 2);
        FragmentStrategy strategy = strategy(home);
        Home.tap(root, "短波段");
        Home.tap(root, "中線回檔");
        assertTrue(Home.idleUntil(() -> !listed(strategy).isEmpty()));

        // a resume asks for the TAIEX badge again
        c.pause();
        strategy.taiexText.setText("");
        c.resume();
        assertTrue(Home.idleUntil(() -> strategy.taiexText.getText().toString().startsWith("大盤")));

        // a Dow 50 row opens 日, also after 中線回檔 (where 2454 is 超低估) was shown
        Home.tap(root, "道瓊50");
        assertEquals("2454", listed(strategy).get(0));
        assertEquals("日", openedSubTab(home, root, strategy));

        // 強勢向下 is empty; back on 道瓊50 its list shows again
        Home.tap(root, "短波段");
        Home.tap(root, "空方");
        Home.tap(root, "強勢向下");
        assertEquals(View.VISIBLE, strategy.empty.getVisibility());
        Home.tap(root, "道瓊50");
        assertTrue(strategy.mainContent.isShown() && !strategy.empty.isShown());
    }
}
