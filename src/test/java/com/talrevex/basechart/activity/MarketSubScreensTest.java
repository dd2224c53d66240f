package com.talrevex.basechart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.view.TwseView;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.R;
import com.talrevex.basechart.view.industry.IndustryPercentView;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    }

    @Test
    public void txfOverviewOpensActivityTwseWithTheFuturesQuote() throws Exception {
        Activity screen = open(home -> twse(home).txfOverview.performClick(), ActivityTwse.class, "台指期",
                t -> t.matches("\\d{5}(\\.\\d+)?"));
        assertTrue(Home.texts(screen.getWindow().getDecorView()).contains("台指期"));
    }

    /** The amount in 億 that follows label in text (e.g. "總量 123.45億"), or -1. */
    static double billions(String text, String label) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(label + "[^\\d]*([\\d,]+\\.?\\d*)億").matcher(text);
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

    /** The index's single and total amounts are both turnover in 億元, the total at least the last minute's. */
    @Test
    public void indexRankMoreOpensActivityTwseRankWithRankedStocks() throws Exception {
        Activity screen = open(home -> Home.tap(twse(home).rankView, "更多"), ActivityTwseRank.class, "2330");
        View root = screen.getWindow().getDecorView();
        assertTrue(Home.texts(root).toString(), Home.idleUntil(() -> Home.texts(root).stream()
                .anyMatch(t -> billions(t, "單量") > 0 && billions(t, "總量") > 10 * billions(t, "單量"))));
    }

    /** A row draws its net flow in 億, its bar and, beside the bar, its industry's name. */
    @Test
    public void upDownIndustryOpensActivityIndustryWithIndustries() throws Exception {
        Activity screen = open(home -> Home.tap(twse(home).upDownView, "產業多空"), ActivityIndustry.class,
                "an industry's net ratio", t -> t.matches("(?s)-?\\d+\\.\\d\\d\\n\\(.*"));
        View row = Home.find(screen.getWindow().getDecorView(), IndustryPercentView.class);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888));
        row.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertTrue(drawn.getDrawnTextEvent(0).text, drawn.getDrawnTextEvent(0).text.matches("-?\\d+\\.\\d\\d億"));
        assertTrue(!Float.isNaN(drawn.getDrawnRect(0).right) && !drawn.getDrawnTextEvent(1).text.isEmpty()
                && !Float.isNaN(drawn.getDrawnTextEvent(1).x));
    }

    @Test
    public void industryDistributionMoreOpensTheIndustryList() throws Exception {
        Activity screen = open(home -> Home.tap(twse(home).industryView, "更多"), ActivityIndustry.class, "半導體業");
        assertTrue(Home.texts(screen.getWindow().getDecorView()).contains("產業列表"));
    }

    @Test
    public void moneyFlowMoreOpensActivityInvestorsWithTheirTrades() throws Exception {
        open(home -> twse(home).taiexDataView.findViewById(R.id.twse_corporation_img).performClick(),
                ActivityInvestors.class, "元大台灣50 0050");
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
