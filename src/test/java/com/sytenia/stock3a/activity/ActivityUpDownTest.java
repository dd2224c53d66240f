package com.sytenia.stock3a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.view.TwseView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28, the up/down ranking: 漲跌家數's 看更多 on the 大盤 tab opens "<package>.updown" with the ranked stocks. */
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
    }
}
