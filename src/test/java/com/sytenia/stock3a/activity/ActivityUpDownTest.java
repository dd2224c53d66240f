package com.sytenia.stock3a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.view.TwseView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The up/down ranking: 漲跌家數's 看更多 on the 大盤 tab opens "<package>.updown" with the ranked stocks. */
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

        // sorting by 成交量 one way and then the other reorders the band's rows
        for (String band : Home.texts(root)) {
            if (band.matches("[漲跌]-?\\d+%") && symbols(root).size() < 2) {
                Home.touch(Home.text(root, band));
                Home.idleUntil(() -> symbols(root).size() >= 2);
            }
        }
        List<String> rows = symbols(root);
        Home.tap(root, "成交量");
        Home.idleUntil(() -> !symbols(root).equals(rows));
        List<String> once = symbols(root);
        Home.tap(root, "成交量");
        Home.idleUntil(() -> !symbols(root).equals(once));
        List<String> reversed = new ArrayList<>(symbols(root));
        Collections.reverse(reversed);
        assertTrue(rows + " " + once, once.size() >= 2 && once.equals(reversed));
    }

    static List<String> symbols(View root) {
        List<String> out = new ArrayList<>();
        for (String t : Home.texts(root)) if (t.matches("\\d{4}")) out.add(t);
        return out;
    }
}
