package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 策略 tab (FragmentStrategy): the TAIEX long/short badge, the Dow 50 lists of both exchanges, a column
 * sort in the direction of its arrow, and the wave lists of both sides, a 中線回檔 row opening on the weekly chart.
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

    /** Whether the listed stocks run by their quoted volume, largest first or smallest first. */
    static boolean byVolume(List<String> nos, Map<String, Float> volume, boolean largestFirst) {
        for (int i = 1; i < nos.size(); i++) {
            float step = volume.get(nos.get(i)) - volume.get(nos.get(i - 1));
            if (largestFirst ? step > 0 : step < 0) return false;
        }
        return nos.size() > 1;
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

        Home.tap(root, "短波段");
        Home.tap(root, "中線回檔");
        assertTrue(Home.texts(root).toString(), Home.text(root, "低估") != null && !listed(strategy).isEmpty());
        View row = Home.text(root, listed(strategy).get(0));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = Home.nextStarted(home);
        assertEquals("週", next.getStringExtra("focusSubTabName"));

        strategy.strategyTab1.performClick();
        Home.idle(300);
        Home.tap(root, "超低估");
        assertFalse(listed(strategy).isEmpty());

        Home.tap(root, "空方");
        assertFalse(listed(strategy).isEmpty());
        Home.tap(root, "過熱");
        assertFalse(listed(strategy).isEmpty());
    }
}
