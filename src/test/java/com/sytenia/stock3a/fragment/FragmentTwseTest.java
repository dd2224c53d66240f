/*
 * Robolectric tests of TwseView on the home page. They cover the index and futures overview
 * formats, the ten-row index ranking, the low marked on the trend, the matching update days of the
 * two futures blocks, and the 櫃買指數 tab's members. They also cover a short ranking replacing the
 * rows, pushed quotes changing the price, list rows opening a stock, and trial members getting the
 * purchase dialog. The helpers locate views by type or adapter and gather TextViews depth-first,
 * so several checks depend on the order in which a cell's texts are laid out.
 */
package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.activity.ActivityStock;
import com.sytenia.stock3a.view.TwseView;
import com.talrevex.basechart.view.taiex.TaiexRankView;
import com.talrevex.starwave_meta.params.RFTaiexRanking;
import com.talrevex.base.view.object.title.TitleView;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The 大盤 tab (FragmentTwse on the home page), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTwseTest {
    /**
     * Starts the server once; every test in the class shares it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * The first test treats a null result as the home page not having started on this tab.
     */
    static TwseView twse(ActivityHomePage home) {
        return Home.find(home.getWindow().getDecorView(), TwseView.class);
    }

    /** The price text of an overview cell: its second text (title, price, change). */
    static TextView overviewPrice(View cell) {
        // Index 1 relies on the title, price, change order; a cell with fewer than two TextViews
        // throws IndexOutOfBoundsException.
        List<TextView> texts = new ArrayList<>();
        collectTexts(cell, texts);
        return texts.get(1);
    }

    /**
     * Pre-order walk: a TextView is added before anything under it, and there is no visibility
     * check, so hidden texts are counted too.
     */
    static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    @Test
    public void paidMemberSeesTaiexAndDow50List() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        TwseView view = twse(home);
        assertNotNull("the home page starts on 大盤", view);
        // Waits until a list row, exactly three overview texts and a plain number in second place
        // (such as "17234.56") are all present, because the following reads assume them.
        assertTrue(Home.idleUntil(() -> Home.text(view.down50ListView, "2603") != null
                && Home.texts(view.taiexOverview).size() == 3
                && Home.texts(view.taiexOverview).get(1).matches("\\d+(\\.\\d+)?")));
        List<String> taiex = Home.texts(view.taiexOverview);
        assertEquals("加權指數", taiex.get(0));
        // 10000 is only a lower bound on a plausible index level.
        assertTrue(taiex.toString(), Double.parseDouble(taiex.get(1)) > 10000);
        // The change must look like "+12.34 (+0.07%)": a sign, two decimals, then a signed
        // percentage in parentheses.
        assertTrue(taiex.toString(), taiex.get(2).matches("[+-]\\d+\\.\\d\\d \\([+-]\\d+\\.\\d\\d%\\)"));
        assertNotNull(Home.text(view.down50ListView, "長榮"));

        // 台指期 from its live topic, five rising and five falling stocks, the trend from the day's first minute on,
        // and the latest 小台散戶多空比 (the day the 台指盤後籌碼 block beside it shows) with both retail values
        assertTrue(Home.texts(view.txfOverview).toString(),
                Home.idleUntil(() -> overviewPrice(view.txfOverview).getText().toString().matches("\\d+(\\.\\d+)?")));
        // Ten items are five rising and five falling stocks.
        assertTrue(Home.idleUntil(() -> rankAdapter(view.rankView).getItemCount() == 10));
        assertTrue(Home.idleUntil(() -> view.trendView.itemData != null && view.trendView.itemData.getData().size() > 60));
        // updated is checked for null first, since equals would otherwise compare two missing days
        // as a failure only through NullPointerException; the chart must show the same day as the
        // data block.
        assertTrue(Home.texts(view.txfChartView) + " " + Home.texts(view.txfDataView),
                Home.idleUntil(() -> updated(view.txfDataView) != null && updated(view.txfDataView).equals(updated(view.txfChartView))));
        List<String> chart = Home.texts(view.txfChartView);
        // A value is read as the text right after its label in layout order.
        assertTrue(chart.toString(), chart.get(chart.indexOf("散戶多單") + 1).matches("\\d+"));
        assertTrue(chart.toString(), chart.get(chart.indexOf("散戶空單") + 1).matches("\\d+"));
        // market.json's TXF chip row of the last closed day, 20240627: 散戶小台多空比 6.87
        assertTrue(chart.toString(), chart.contains("+6.87%"));

        // the trend marks the day's low, the lowest low of its minutes
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.trendView.getWidth()),
                Math.max(1, view.trendView.getHeight()), Bitmap.Config.ARGB_8888));
        // Starting from Float.MAX_VALUE, the minimum over every getLow(i) is the expected low.
        float low = Float.MAX_VALUE;
        for (int i = 0; i < view.trendView.itemData.getCount(); i++) low = Math.min(low, view.trendView.itemData.getLow(i));
        // The bitmap is at least 1×1 because Bitmap.createBitmap rejects zero sizes, which a view
        // that was never laid out would give.
        view.trendView.draw(canvas);
        List<String> drawn = new ArrayList<>();
        // The shadow canvas records each drawText call. The low formatted to two places (17012.5
        // becomes "17012.50") must be among the drawn texts.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        assertTrue(low + " " + drawn, drawn.contains(String.format("%.2f", low)));

        // 櫃買指數's rank holds its own members, five rising on the left and five falling on the right, each row with
        // its own points; a row opens its own stock
        Home.touch(Home.text(view.rankView, "櫃買指數"));
        // The filter skips the tab bar, which is also a RecyclerView.
        RecyclerView rank = Views.first(view.rankView, RecyclerView.class, r -> r.getAdapter() instanceof TaiexRankView.RankAdapter);
        assertTrue(Home.texts(rank).toString(), Home.idleUntil(() -> Home.texts(rank).containsAll(OTC)));
        // Children alternate between the left and right columns. Even indices are the rising side
        // and must start with "+", odd indices the falling side with "-", and each row must hold
        // exactly four texts.
        for (int i = 0; i < 10; i++) {
            List<String> row = Home.texts(rank.getChildAt(i)); // rank, name, symbol, points
            assertTrue(row.toString(), row.size() == 4 && row.get(3).matches((i % 2 == 0 ? "\\+" : "-") + "\\d+\\.\\d\\d"));
        }
        // Index 2 of a row is its symbol; child 9 is the last falling row.
        String symbol = Home.texts(rank.getChildAt(9)).get(2);
        rank.getChildAt(9).performClick();
        assertEquals(symbol, Home.nextStarted(home).getStringExtra("model_symbol"));
    }

    @Test
    public void aRankingWithShortListsReplacesTheRowsOnScreen() throws Exception {
        // Waits for the live ranking's ten rows first, so that the drop to two below comes from
        // the injected ranking.
        TaiexRankView rankView = twse(Home.openPaid().get()).rankView;
        RecyclerView rank = Views.first(rankView, RecyclerView.class, r -> r.getAdapter() instanceof TaiexRankView.RankAdapter);
        assertTrue(Home.idleUntil(() -> rank.getChildCount() == 10));
        // Disconnecting stops further live rankings from replacing the injected one.
        rankView.disconnect();
        TaiexRankView.dispatchTaiRank(rankView, new Gson().fromJson(
                "{upList:[{symbolNo:'6488',point:'1.00'}],downList:[{symbolNo:'8069',point:'-1.00'}]}", RFTaiexRanking.class));
        // One rising and one falling entry must leave exactly two rows, not the old ten.
        assertTrue(Home.texts(rank).toString(), Home.idleUntil(() -> rank.getChildCount() == 2));
    }

    /** market.json's OTC stocks, the members of 櫃買指數. */
    public static final List<String> OTC = List.of("6488", "8069", "8299", "5347", "3105", "5483", "3293", "4966", "1565", "6274");

    /** The adapter of the index rank's list (the tab bar above it is a RecyclerView too). */
    static RecyclerView.Adapter<?> rankAdapter(View v) {
        return Views.first(v, RecyclerView.class, r -> r.getAdapter() instanceof TaiexRankView.RankAdapter).getAdapter();
    }

    /** The day (MMdd) of a view's "MMdd 更新" text, or null. */
    static String updated(View view) {
        // Matches four digits, up to three non-digits, then 更新, and keeps the first four
        // characters of the first such text.
        return Home.texts(view).stream().filter(t -> t.matches("\\d{4}\\D{0,3}更新")).map(t -> t.substring(0, 4))
                .findFirst().orElse(null);
    }

    @Test
    public void taiexQuotesPushedOverStompUpdateTheOverview() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        TextView price = overviewPrice(twse(home).taiexOverview);
        assertTrue(Home.idleUntil(() -> price.getText().toString().matches("\\d+\\.\\d+")));
        // The first numeric price is kept so a later pushed quote can be seen to change it.
        String first = price.getText().toString();
        // the stand-in's market moves one minute every two seconds and pushes each minute's quote
        assertTrue("no new quote after " + first, Home.idleUntil(() -> !first.equals(price.getText().toString())));
    }

    @Test
    public void paidMemberDown50RowOpensTheStock() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        TwseView view = twse(home);
        // Waits for the row, because the list fills asynchronously.
        assertTrue(Home.idleUntil(() -> Home.text(view.down50ListView, "2603") != null));
        View row = Home.text(view.down50ListView, "2603");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = Home.nextStarted(home);
        assertNotNull(next);
        assertEquals(ActivityStock.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void trialMemberGetsThePurchaseDialogOnLockedFeatures() throws Exception {
        ActivityHomePage home = Home.openTrial().get();
        TwseView view = twse(home);
        assertNotNull("a trial member reaches the home page", view);
        // For a trial member the list's icon view is shown.
        assertEquals(View.VISIBLE, view.down50ListView.iconView.getVisibility());
        String message = RuntimeEnvironment.getApplication().getString(com.sytenia.stock3a.R.string.alert_need_purchasing_message);

        TitleView title = Home.find(home.getWindow().getDecorView(), TitleView.class);
        // The right button stored under the key false is the one the comment names.
        title.rightButtonMap.get(false).view.performClick(); // 快訊
        Home.idle(300);
        // A null next intent means the tap started no activity.
        assertNull("快訊 stays closed", Home.nextStarted(home));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(Home.texts(dialog.getWindow().getDecorView()).contains(message));
        // Dismissing lets the check below tell a newly opened dialog from this one.
        dialog.dismiss();

        Home.tap(view.rankView, "更多");
        assertNull("the index rank stays closed", Home.nextStarted(home));
        // A different latest dialog proves the tap on 更多 opened its own purchase dialog.
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(Home.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
    }
}
