package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.Activity3ADK;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.object.kf.chart3a.ChartRecyclerView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 三週期 tab (Fragment3ADK): first-run intro, then the default symbol's live quote and its 1/3/9倍 bar, also on a screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class Fragment3ADKTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void paidMemberEntersThreeCycleChartOfTheDefaultSymbol() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        View root = home.getWindow().getDecorView();
        Home.tapTab(home, 3);
        View enter = root.findViewById(R.id.enter);
        assertNotNull("the first visit shows the intro", enter);
        enter.performClick();
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.text(root, "台積電2330") != null));
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.texts(root).stream()
                .anyMatch(t -> t.matches("[+-]\\d+\\.\\d\\d \\([+-]\\d+\\.\\d\\d%\\)"))));
        assertNotNull(Home.text(root, "半導體業"));
        // the 1/3/9倍 bar: 1倍 is chosen and 3倍 only outlined; choosing 9倍 redraws the charts nine-fold
        View bar = root.findViewById(R.id.multiple_tab_bar);
        ChartRecyclerView chart = Home.find(root, ChartRecyclerView.class);
        assertTrue(Home.idleUntil(() -> Home.text(bar, "3倍") != null && chart.providers.get(0).config.mode == 1));
        assertEquals(Color.TRANSPARENT, ((GradientDrawable) Home.text(bar, "3倍").getBackground()).getColor().getDefaultColor());
        Home.touch(Home.text(bar, "9倍"));
        assertTrue(Home.idleUntil(() -> chart.providers.get(0).config.mode == 9));
        // the rotation icon opens the chart on a screen of its own, whose icon closes it
        root.findViewById(R.id.rotation).performClick();
        Activity full = Home.start(Home.nextStarted(home)).get();
        assertTrue(full instanceof Activity3ADK);
        View fullRoot = full.getWindow().getDecorView();
        assertTrue(Home.texts(fullRoot).toString(), Home.idleUntil(() -> Home.text(fullRoot, "台積電2330") != null));
        fullRoot.findViewById(R.id.rotation).performClick();
        assertTrue(full.isFinishing());
    }
}
