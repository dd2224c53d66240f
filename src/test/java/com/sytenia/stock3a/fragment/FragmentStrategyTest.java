package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18, the 策略 tab (FragmentStrategy): the TAIEX long/short badge and the Dow 50 list with quotes. */
@RunWith(RobolectricTestRunner.class)
public class FragmentStrategyTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void paidMemberSeesTaiexTrendAndDow50Strategy() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        View root = home.getWindow().getDecorView();
        Home.tapTab(home, 2);
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() ->
                (Home.text(root, "大盤多") != null || Home.text(root, "大盤空") != null) && Home.text(root, "2454") != null));
        assertTrue(Home.text(root, "聯發科") != null);
    }
}
