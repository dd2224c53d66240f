package com.talrevex.base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityStock;
import com.sytenia.stock3a.Views;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.utils.FavoriteUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add a stock to groups: the ticked group gets the stock first and the server holds it; a full group can't be ticked. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStockAddTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static Group group(String name, List<String> stocks) {
        Group g = new Group();
        g.name = name;
        g.stockList = new ArrayList<>();
        for (String no : stocks) g.stockList.add(new BaseStockData(no));
        return g;
    }

    @Test
    public void addsTheStockToTheTickedGroupAndNotToAFullOne() throws Exception {
        Activity home = Home.openPaid().get();
        List<String> forty = new ArrayList<>();
        for (int i = 0; i < 40; i++) forty.add(String.valueOf(1101 + i));
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new FavoriteUtil(home).updateGroupList(false, Arrays.asList(group("長線", List.of("2454")), group("滿倉", forty)),
                new FavoriteUtil.UpdateGroupListener() {
                    @Override public void onUpdateSuccess() { saved.set(true); }
                    @Override public void onUpdateFailed(String message) { saved.set(false); }
                });
        assertTrue(Home.idleUntil(() -> saved.get() != null) && saved.get());

        // the stock screen's add button
        Intent open = ActivityStock.createIntent(home, new ArrayList<>(List.of(new BaseStockData("2330"))), new BaseStockData("2330"));
        ActivityStock stock = (ActivityStock) Home.start(open).get();
        stock.contentView.titleView.addButton.performClick();
        Intent next = Home.nextStarted(stock);
        assertNotNull(next);
        Activity add = Home.start(next).get();
        View decor = add.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("滿倉")));
        String full = add.getString(com.talrevex.base.view.R.string.add_stock_full);
        List<String> texts = Home.texts(decor);
        assertEquals(texts.toString(), full, texts.get(texts.indexOf("滿倉") + 1));

        Views.tap(decor, "滿倉");
        Views.tap(decor, "長線");
        Views.tap(decor, "完成");
        assertTrue(Home.idleUntil(add::isFinishing));

        AtomicReference<List<Group>> groups = new AtomicReference<>();
        new FavoriteUtil(home).getGroupAndStockList(g -> groups.set(new ArrayList<>(g)));
        assertTrue(Home.idleUntil(() -> groups.get() != null));
        List<String> kept = new ArrayList<>();
        for (BaseStockData s : groups.get().get(0).stockList) kept.add(s.stock_no);
        assertEquals("長線", groups.get().get(0).name);
        assertEquals(List.of("2330", "2454"), kept);
        assertEquals(40, groups.get().get(1).stockList.size());
    }
}
