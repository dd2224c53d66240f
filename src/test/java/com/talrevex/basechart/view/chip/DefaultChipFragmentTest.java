package com.talrevex.basechart.view.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFStock0Data;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Broker-branch report (分點): a paid member sees the broker's stocks with their net lots and opens a stock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp")
public class DefaultChipFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * The broker's stocks with their net lots, and a row opens its stock. The picker opens the grid of the tag's
     * branches (id over name) and loads the one picked: 群益金鼎, the second 波段 branch after 合庫, trades the same
     * days of market.json at half 合庫's lots. The search finds branches by name and opens the one picked under its
     * title.
     */
    @Test
    public void showsTheBrokersStocksOpensOneAndSwitchesBrokers() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 5);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("台積電")));
        List<String> texts = Home.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("分點戰報", "當沖", "隔日沖", "1日", "60日", "買賣超")));
        int tsmc = texts.indexOf("台積電");
        assertEquals(texts.toString(), "2330", texts.get(tsmc + 1));
        // the picker names the first tag's first broker by its title (id and name), and the day choices not
        // selected stand out from their bar
        assertTrue(texts.toString(), texts.contains("1020 合庫"));
        int bar = androidx.core.content.ContextCompat.getColor(home, com.talrevex.basechart.R.color.chip_days_bg);
        assertNotEquals(bar, Home.text(decor, "60日").getCurrentTextColor());
        // a row's change, with its sign, and its "買 … / 賣 …" show whole on a 360dp screen
        String change = "[+-]\\d+\\.\\d\\d \\([+-].*%\\)", buySell = "買 \\d+ / 賣 \\d+";
        assertTrue(Home.idleUntil(() -> Home.texts(decor).stream().anyMatch(t -> t.matches(change))
                && Home.texts(decor).stream().anyMatch(t -> t.matches(buySell))));
        for (String shown : Home.texts(decor)) {
            if (!shown.matches(change + "|" + buySell)) continue;
            TextView cell = Home.text(decor, shown);
            assertTrue(shown, cell.getPaint().measureText(shown) <= cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight());
        }

        // the fresh list (only the rows on screen quoted) sorted by change or volume ranks every row by its own quote,
        // both ways; a fifth tap brings back the server's order
        for (String header : List.of("個股漲跌", "個股漲跌", "成交量", "成交量")) sorts(decor, header);
        Thread.sleep(500);
        Views.tap(decor, "成交量");
        assertTrue(Home.idleUntil(() -> Home.texts(decor).contains("台積電")));

        Views.tap(decor, "台積電");
        Intent next = Home.nextStarted(home);
        assertNotNull(next);
        assertEquals(home.getPackageName() + ".stock", next.getAction());
        assertEquals("2330", next.getStringExtra("model_symbol"));

        long first = net(decor, "台積電");
        Views.tap(decor, "1020 合庫");
        Views.tap(decor, "9100\n群益金鼎");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> net(decor, "台積電") != first && net(decor, "台積電") != 0));
        assertTrue(Home.texts(decor).contains("9100 群益金鼎"));
        assertTrue(first + " " + net(decor, "台積電"), Math.abs(2 * net(decor, "台積電") - first) <= 2);

        Views.tap(decor, "找分點");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.first(sheet, EditText.class).setText("統一");
        assertTrue(Home.texts(sheet).toString(), Home.idleUntil(() -> Home.texts(sheet).containsAll(List.of("5850 統一", "585c 統一-敦南"))));
        Views.tap(sheet, "5850 統一");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("買超前十")));
        List<String> page = Home.texts(decor);
        assertEquals(page.toString(), "5850 統一", page.get(page.indexOf("買超前十") - 1));
    }

    /**
     * Taps a sort header and checks each row against the next by their quotes of just before the tap and just after:
     * the replay moves a minute every 2 s, so a row may rank by either.
     */
    static void sorts(View decor, String header) throws Exception {
        ChipFragment.ChipContentAdapter rows = (ChipFragment.ChipContentAdapter) Views.first(decor, RecyclerView.class,
                r -> r.getAdapter() instanceof ChipFragment.ChipContentAdapter).getAdapter();
        List<ChipFragment.ChipItemData> shown = rows.getDetailItemList();
        String[] symbols = shown.stream().map(item -> item.symbol).toArray(String[]::new);
        List<RFStock0Data> before = Home.get(RxOwlHttpClient.getInstance().metaApi.getLastPrice(symbols));
        Thread.sleep(500); // the header takes one tap per 500 ms
        Views.tap(decor, header);
        assertTrue(header, Home.idleUntil(() -> rows.getDetailItemList() != shown));
        List<RFStock0Data> after = Home.get(RxOwlHttpClient.getInstance().metaApi.getLastPrice(symbols));
        int sign = Views.first(decor, SortItemView.class, v -> v.getText().equals(header)).isASC() ? 1 : -1;
        ToDoubleFunction<RFStock0Data> key = q -> sign * (header.equals("成交量") ? q.total : q.dfRate);
        Map<String, double[]> keys = new HashMap<>();
        for (RFStock0Data q : before) keys.put(q.stockNo, new double[] {key.applyAsDouble(q), 0});
        for (RFStock0Data q : after) keys.get(q.stockNo)[1] = key.applyAsDouble(q);
        List<ChipFragment.ChipItemData> sorted = rows.getDetailItemList();
        for (int i = 1; i < sorted.size(); i++) {
            double[] a = keys.get(sorted.get(i - 1).symbol), b = keys.get(sorted.get(i).symbol);
            assertTrue(header + " " + sign + " at " + i, Math.min(a[0], a[1]) <= Math.max(b[0], b[1]));
        }
    }

    /** The broker's net lots in a stock's row: the number after the row's market-wide 買/賣 text. */
    static long net(View root, String stock) {
        List<String> texts = Home.texts(root);
        for (int i = texts.indexOf(stock); i >= 0 && i + 1 < texts.size(); i++)
            if (texts.get(i).startsWith("買 ")) return Long.parseLong(texts.get(i + 1));
        return 0;
    }
}
