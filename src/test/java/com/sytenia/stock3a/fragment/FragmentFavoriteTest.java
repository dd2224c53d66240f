package com.sytenia.stock3a.fragment;

import static com.sytenia.stock3a.Members.group;
import static com.sytenia.stock3a.Members.saveGroups;
import static com.sytenia.stock3a.Members.serverGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.StockUi;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.object.favorite.StockInfoActivity;
import com.sytenia.stock3a.object.favorite.view.MediumView;
import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.sytenia.stock3a.view.FavoriteView;
import com.talrevex.base.view.activity.ActivityFavoriteEdit;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.editor.GroupEditView;
import com.talrevex.base.view.object.editor.StockEditView;
import com.talrevex.base.view.object.favorite.FavoriteLayout;
import com.talrevex.base.view.object.favorite.FunctionAdapter;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.OverviewItemView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Group watchlist (自選): the member's groups and stocks from the server, and group edits the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFavoriteTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static List<String> names(List<Group> groups) {
        List<String> names = new ArrayList<>();
        for (Group g : groups) names.add(g.name);
        return names;
    }

    /** The list's first row, once laid out. */
    static FavoriteViewHolder top(FavoriteLayout page) {
        StockUi.idleUntil(() -> page.stockRecyclerView.findViewHolderForAdapterPosition(0) != null);
        return (FavoriteViewHolder) page.stockRecyclerView.findViewHolderForAdapterPosition(0);
    }

    /** Each text view of the index row (加權, 櫃買, 台指近) is as wide as its text. */
    static boolean indexShowsWhole(FavoriteView index) {
        for (int i = 0; i < index.getChildCount(); i++) {
            if (!(index.getChildAt(i) instanceof OverviewItemView)) continue;
            ViewGroup item = (ViewGroup) index.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                TextView t = (TextView) item.getChildAt(j);
                if (t.getPaint().measureText(t.getText().toString()) > t.getWidth()) return false;
            }
        }
        return true;
    }

    @Test
    public void showsTheServersGroupsAndSavesEdits() throws Exception {
        ActivityController<ActivityHomePage> controller = Home.openPaid();
        Activity home = controller.get();
        saveGroups(group("長線", "2330", "2454"), group("短線", "2317"));

        Home.tapTab(home, 1);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("聯發科")));
        List<String> texts = Home.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("長線", "短線", "台積電", "2330", "2454")));
        assertTrue(texts.toString(), !texts.contains("鴻海"));

        // rows fill the list's width with the price on one line; the index row shows its values whole
        FavoriteLayout page = Views.first(decor, FavoriteLayout.class);
        FavoriteViewHolder row = (FavoriteViewHolder) page.stockRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(page.stockRecyclerView.getWidth(), row.binding.contentLayout.getWidth());
        assertEquals(1, row.binding.priceTv.getLineCount());
        // no stock of the stand-in has futures, so no row shows the futures mark
        assertEquals(View.GONE, row.binding.stockTypeTv.getVisibility());
        // a row's industry label opens the industry group of its stock
        row.binding.industryTypeTv.performClick();
        Activity industry = Home.start(Home.nextStarted(home)).get();
        assertTrue(industry instanceof StockInfoActivity);
        View members = industry.getWindow().getDecorView();
        assertTrue(Home.texts(members).toString(), Home.idleUntil(() -> Home.texts(members).contains("6488")));
        FavoriteView index = Views.first(decor, FavoriteView.class);
        assertTrue(Home.texts(index).toString(), Home.idleUntil(() -> !"--".equals(Home.texts(index).get(1))));
        Home.idle(500);
        assertTrue(Home.texts(index).toString(), indexShowsWhole(index));

        // group names keep their colours after coming back from 新增個股
        int groupColor = Home.text(decor, "長線").getCurrentTextColor();
        BaseUtil.goStockAdd(home, new BaseStockData("2317"));
        Activity add = Home.start(Home.nextStarted(home)).get();
        assertTrue(Home.idleUntil(() -> Home.texts(add.getWindow().getDecorView()).contains("長線")));
        controller.pause();
        add.finish();
        controller.resume();
        assertTrue(Home.idleUntil(() -> Home.text(decor, "長線") != null));
        Home.idle(500);
        assertEquals(groupColor, Home.text(decor, "長線").getCurrentTextColor());

        // an expanded row shows its stock's latest quarter (market.json's 2024Q1: 2330's EPS 10.02 and ROE 8.29, 2317's
        // ROE 2.92); the row then bound to 2317 in 短線 shows none of 2330's figures
        top(page).binding.changeIcon.performClick();
        assertTrue(Home.idleUntil(() -> "10.02".equals(top(page).binding.eps.getText().toString())
                && "8.29".equals(top(page).binding.roe.getText().toString())));
        Views.tap(decor, "短線");
        assertTrue(Home.idleUntil(() -> "2317".equals(top(page).binding.stockIdTv.getText().toString())));
        assertEquals("", top(page).binding.eps.getText().toString());
        top(page).binding.changeIcon.performClick();
        assertTrue(Home.idleUntil(() -> "2.92".equals(top(page).binding.roe.getText().toString())));

        Views.tap(decor, "編輯");
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) next = Home.nextStarted(home);
        assertNotNull(next);
        Activity edit = Home.start(next).get();
        assertTrue(edit instanceof ActivityFavoriteEdit);
        Home.idle(300);
        GroupEditView groups = Views.first(edit.getWindow().getDecorView(), GroupEditView.class);
        groups.addGroupEdit.setText("波段");
        groups.addGroupButton.performClick();
        Home.idle(300);
        // rename 短線, then delete 長線
        ((EditText) Views.withText(groups, "短線")).setText("當沖");
        androidx.recyclerview.widget.RecyclerView rows = Views.first(groups, androidx.recyclerview.widget.RecyclerView.class);
        ((GroupEditView.GroupAdapter.GroupViewHolder) rows.findViewHolderForAdapterPosition(0)).deleteImg.performClick();
        Home.idle(300);
        assertEquals("[取消, 編輯自選, 完成, 群組, 個股, 當沖, 波段]", Home.texts(edit.getWindow().getDecorView()).toString());
        Views.tap(edit.getWindow().getDecorView(), "完成");
        assertTrue(Home.idleUntil(edit::isFinishing));
        assertEquals(Arrays.asList("當沖", "波段"), names(serverGroups()));
    }

    /**
     * An expanded row's chart with its cross on the oldest of its 90 days keeps drawing when it is handed a shorter
     * history (the last 20 days, as of a stock listed a month ago). The chart's paddings are in pixels, so the row is
     * shown on a phone's screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void chartCrossOnTheOldestDayKeepsDrawingAShorterHistory() throws Exception {
        Activity home = Home.openPaid().get();
        saveGroups(group("長線", "2330"));
        Home.tapTab(home, 1);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("台積電")));
        FavoriteLayout page = Views.first(decor, FavoriteLayout.class);
        top(page).binding.changeIcon.performClick();
        assertTrue(Home.idleUntil(() -> top(page).binding.medium.values != null && top(page).binding.medium.values.size() == 90));
        MediumView chart = top(page).binding.medium;
        assertFalse(chart.locked);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);

        // a long press shows the cross; a drag to the left edge puts it on the oldest day
        float x = chart.leftPadding + chart.candleInset, y = chart.topPadding + 1;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Home.idle(1000);
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(chart.crossEnabled);
        assertEquals(89, chart.selectedIndex);
        chart.draw(canvas);

        // the last 20 days, newest first as the server sends them
        List<RSIValue> recent = new ArrayList<>(chart.values.subList(70, 90));
        Collections.reverse(recent);
        chart.setData(recent);
        chart.draw(canvas);
        assertEquals(20, chart.candleCount);
        assertTrue(chart.selectedIndex < 20);
    }

    /**
     * The function bar's teacher item shows the teacher's groups and, per group, its stocks as the server holds them;
     * its 編輯 edits the member's own groups.
     */
    @Test
    public void teacherItemShowsTheTeachersGroupsAndStocks() throws Exception {
        Activity home = Home.openPaid().get();
        saveGroups(group("長線", "2330"));
        Home.tapTab(home, 1);
        View decor = home.getWindow().getDecorView();
        RecyclerView bar = Views.first(decor, RecyclerView.class, r -> r.getAdapter() instanceof FunctionAdapter);
        assertEquals(2, bar.getAdapter().getItemCount());
        bar.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("台達電")));
        assertTrue(Home.texts(decor).toString(), Home.texts(decor).containsAll(Arrays.asList("老師長線", "老師短線", "台積電")));
        Views.tap(decor, "老師短線");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("環球晶")));
        assertTrue(Home.texts(decor).toString(), Home.texts(decor).contains("長榮") && !Home.texts(decor).contains("台達電"));

        Views.tap(decor, "編輯");
        Intent[] next = new Intent[1];
        assertTrue(Home.idleUntil(() -> next[0] != null || (next[0] = Home.nextStarted(home)) != null));
        Activity edit = Home.start(next[0]).get();
        assertEquals("[取消, 編輯自選, 完成, 群組, 個股, 長線]", Home.texts(edit.getWindow().getDecorView()).toString());
        Views.tap(edit.getWindow().getDecorView(), "完成");
        assertTrue(Home.idleUntil(edit::isFinishing));
        assertEquals(Arrays.asList("長線"), names(serverGroups()));
    }

    /** The group editor refuses a 21st group, and a name already taken, before anything reaches the server. */
    @Test
    public void editorRefusesATwentyFirstGroupAndATakenName() throws Exception {
        List<Group> twenty = new ArrayList<>();
        for (int i = 1; i <= 20; i++) twenty.add(group("G" + i));
        for (Object[] c : new Object[][]{{twenty, "新群組", "alert_add_group_fulled_error"}, {List.of(group("長線")), "長線", "alert_add_group_repeat_error"}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFavoriteEdit.class);
            intent.putExtra("groupList", new Gson().toJson(c[0]));
            Activity edit = Home.start(intent).get();
            GroupEditView groups = Views.first(edit.getWindow().getDecorView(), GroupEditView.class);
            groups.addGroupEdit.setText((String) c[1]);
            groups.addGroupButton.performClick();
            Home.idle(300);
            String message = edit.getString(edit.getResources().getIdentifier((String) c[2], "string", edit.getPackageName()));
            assertTrue(Views.dialogTexts(), Views.dialogTexts().contains(message));
            assertEquals(((List<?>) c[0]).size(), groups.getGroupList().size());
        }
    }

    /** In the editor's 個股 tab, after a stock is added at the top, an older row's delete removes that row's own stock. */
    @Test
    public void stockEditorDeletesTheTappedStockAfterAnAdd() throws Exception {
        Home.openPaid();
        saveGroups(group("長線", "2330", "2454"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFavoriteEdit.class);
        intent.putExtra("groupList", new Gson().toJson(serverGroups()));
        Activity edit = Home.start(intent).get();
        View page = edit.getWindow().getDecorView();
        Views.tap(page, "個股");
        StockEditView stocks = Views.first(page, StockEditView.class);
        Views.first(stocks, EditText.class).setText("2317");
        Home.idle(300);
        Views.tap(stocks, "2317 鴻海");
        ((ViewGroup) Views.withText(stocks, "2330 台積電").getParent()).getChildAt(0).performClick();
        Home.idle(300);
        assertTrue(Home.texts(stocks).toString(), Home.texts(stocks).contains("2317 鴻海"));
        Views.tap(page, "完成");
        assertTrue(Home.idleUntil(edit::isFinishing));
        List<String> saved = new ArrayList<>();
        for (BaseStockData stock : serverGroups().get(0).stockList) saved.add(stock.stock_no);
        assertEquals(Arrays.asList("2317", "2454"), saved);
    }
}
