package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.Activity3ADK;
import com.sytenia.stock3a.activity.ActivityHomePage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 三週期 tab (Fragment3ADK): first-run intro, then the default symbol's live quote, also on a screen of its own. */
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
