package com.sytenia.stock3a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.view.TwseView;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The up/down ranking: 漲跌家數's 看更多 on the 大盤 tab opens "<package>.updown" with the ranked stocks and their 內外盤 bars. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUpDownTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void paidMemberOpensUpDownRankingFromTheMarketTab() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        TwseView twse = Home.find(home.getWindow().getDecorView(), TwseView.class);
        Activity screen = Home.follow(home, () -> Home.tap(twse.upDownView, "看更多")).get();
        assertEquals(ActivityUpDown.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        Home.idleUntil(() -> Home.text(root, "2330") != null);
        // the stand-in holds few stocks: look for 2330 under each change band, rising side then falling side
        for (String side : new String[] {"多", "空"}) {
            Home.tap(root, side);
            for (String band : Home.texts(root)) {
                if (Home.text(root, "2330") != null || !band.matches("[漲跌]-?\\d+%")) continue;
                Home.touch(Home.text(root, band));
                Home.idleUntil(() -> Home.text(root, "2330") != null);
            }
        }
        assertTrue(Home.texts(root).toString(), Home.text(root, "2330") != null);

        // a row's 內外盤 bar follows its own stock: sells only fill the bar with the sell side
        RecyclerView list = Views.first(root, RecyclerView.class,
                r -> r.getChildCount() > 0 && r.getChildViewHolder(r.getChildAt(0)) instanceof FavoriteViewHolder);
        FavoriteViewHolder row = (FavoriteViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertTrue(Home.idleUntil(() -> sellShare(row) < 100)); // NaN until its own ratio arrives
        new FavoriteUpdateConsumer((ActivityUpDown) screen, row, ActivityUpDown.NO_FLAG).accept(new RFSellBuyField("2330", "TWSE", 500, 0, 500));
        assertEquals(100, sellShare(row), 0.001);

        // sorting by 成交量 (its first tap: descending) reorders the rows, largest volume first
        for (String band : Home.texts(root)) {
            if (band.matches("[漲跌]-?\\d+%") && symbols(root).size() < 2) {
                Home.touch(Home.text(root, band));
                Home.idleUntil(() -> symbols(root).size() >= 2);
            }
        }
        Home.tap(root, "成交量");
        Home.idleUntil(() -> volumes(root).size() >= 2 && isDescending(volumes(root)));
        assertTrue(Home.texts(root).toString(), volumes(root).size() >= 2 && isDescending(volumes(root)));
    }

    /** The rows' day volumes (the text after 總量, e.g. "28.3K"), top to bottom; none while a rebound row awaits its quote ("--"). */
    static List<Double> volumes(View root) {
        List<Double> out = new ArrayList<>();
        List<String> texts = Home.texts(root);
        for (int i = 0; i + 1 < texts.size(); i++) {
            if (!texts.get(i).equals("總量")) continue;
            String v = texts.get(i + 1);
            if (v.equals("--")) return new ArrayList<>();
            double unit = v.endsWith("K") ? 1e3 : v.endsWith("M") ? 1e6 : 1;
            out.add(Double.parseDouble(v.replaceAll("[KM]$", "").replace(",", "")) * unit);
        }
        return out;
    }

    /** The share of the row's 內外盤 bar drawn in the sell colour, in percent. */
    static double sellShare(FavoriteViewHolder row) {
        return ReflectionHelpers.getField(row.binding.percentView, "percentValue");
    }

    public static boolean isDescending(List<Double> values) {
        for (int i = 1; i < values.size(); i++) if (values.get(i) > values.get(i - 1)) return false;
        return true;
    }

    /** The rows' stock numbers: a four-digit text right after a stock name (not a four-digit volume). */
    static List<String> symbols(View root) {
        List<String> out = new ArrayList<>();
        List<String> texts = Home.texts(root);
        for (int i = 1; i < texts.size(); i++) {
            if (texts.get(i).matches("\\d{4}") && texts.get(i - 1).matches(".*[\\u4e00-\\u9fff].*")) out.add(texts.get(i));
        }
        return out;
    }
}
