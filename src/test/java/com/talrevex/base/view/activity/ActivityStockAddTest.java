/*
 * Adds stocks to the member's groups through the add-stock screen, reached from a stock screen's
 * title button or from the search popup's history row. Each test then reads back what the server
 * holds. Groups are seeded with Members.saveGroups before the screen opens. tickAndSave taps the
 * group names and 完成, waits for the screen to finish and returns Members.serverGroups(); nos
 * reduces a group to its stock numbers. The tests expect the new stock ahead of the group's
 * existing ones, a 40-stock group left unchanged, and an unknown number refused with nothing
 * saved.
 */
package com.talrevex.base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.activity.ActivityStock;
import com.sytenia.stock3a.Views;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.title.TitleView;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add a stock to groups, from the stock screen and from the search popup's history: the ticked group gets the stock
 * first and the server holds it; a full group can't be ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStockAddTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void addsTheStockToTheTickedGroupAndNotToAFullOne() throws Exception {
        Activity home = Home.openPaid().get();
        List<String> forty = new ArrayList<>();
        // Numbers 1101 to 1140 fill the second group with 40 stocks, which the screen marks as
        // full.
        for (int i = 0; i < 40; i++) forty.add(String.valueOf(1101 + i));
        Members.saveGroups(Members.group("長線", "2454"), Members.group("滿倉", forty.toArray(new String[0])));

        // the stock screen's add button
        Intent open = ActivityStock.createIntent(home, new ArrayList<>(List.of(new BaseStockData("2330"))), new BaseStockData("2330"));
        ActivityStock stock = (ActivityStock) Home.start(open).get();
        ViewGroup title = stock.contentView.titleView;
        title.getChildAt(title.getChildCount() - 1).performClick(); // the title's right-hand button
        Intent next = Home.nextStarted(stock);
        assertNotNull(next);
        Activity add = Home.start(next).get();
        View decor = add.getWindow().getDecorView();
        // Group names appear only after loading, so the test idles until 滿倉 shows; the text list
        // is the failure message.
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("滿倉")));
        String full = add.getString(com.talrevex.base.view.R.string.add_stock_full);
        List<String> texts = Home.texts(decor);
        // The full-group text must be the text right after 滿倉, marking that row as full.
        assertEquals(texts.toString(), full, texts.get(texts.indexOf("滿倉") + 1));

        List<Group> groups = tickAndSave(add, "滿倉", "長線");
        assertEquals("長線", groups.get(0).name);
        // 2330 ahead of 2454 shows the added stock went to the start of 長線, and the full group
        // still holds 40.
        assertEquals(List.of("2330", "2454"), nos(groups.get(0)));
        assertEquals(40, groups.get(1).stockList.size());
    }

    @Test
    public void unknownNumberIsNotSavedIntoTheNewDefaultGroup() throws Exception {
        Activity home = Home.openPaid().get();
        Members.saveGroups(Members.group("長線", "2454"));
        Intent open = ActivityStock.createIntent(home, new ArrayList<>(List.of(new BaseStockData("2330"))), new BaseStockData("2330"));
        ActivityStock stock = (ActivityStock) Home.start(open).get();
        ViewGroup title = stock.contentView.titleView;
        title.getChildAt(title.getChildCount() - 1).performClick();
        Activity add = Home.start(Home.nextStarted(stock)).get();
        View decor = add.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("長線")));

        // the member types a number no stock has, ticks the new default group and taps 完成
        ((EditText) decor.findViewById(com.talrevex.base.view.R.id.add_stock_search)).setText("9999");
        ((View) decor.findViewById(com.talrevex.base.view.R.id.add_stock_default_group).getParent()).performClick();
        Views.tap(decor, "完成");
        assertEquals(add.getString(com.talrevex.base.view.R.string.add_stock_not_found), Screens.alert());
        List<Group> groups = Members.serverGroups();
        // Only the seeded group is on the server, still holding 2454 alone, so neither the number
        // nor the new default group was saved.
        assertEquals(1, groups.size());
        assertEquals(List.of("2454"), nos(groups.get(0)));
    }

    /** Ticks the named groups on the add page, taps 完成, waits for the page to close and gives the server's groups. */
    static List<Group> tickAndSave(Activity add, String... names) throws Exception {
        View decor = add.getWindow().getDecorView();
        for (String name : names) Views.tap(decor, name);
        Views.tap(decor, "完成");
        // The server is read only once the screen is finishing, after its save.
        assertTrue(Home.idleUntil(add::isFinishing));
        return Members.serverGroups();
    }

    static List<String> nos(Group group) {
        List<String> nos = new ArrayList<>();
        // Keeps the group's order, which the asserts compare with List.of.
        for (BaseStockData s : group.stockList) nos.add(s.stock_no);
        return nos;
    }

    @Test
    public void searchHistoryAddButtonAddsTheStockToTheTickedGroup() throws Exception {
        Activity home = Home.openPaid().get();
        Members.saveGroups(Members.group("短線", "2454"));

        // 大盤's search: a searched stock joins the popup's history
        TitleView title = Home.find(home.getWindow().getDecorView(), TitleView.class);
        // The left button stored under false opens the search popup; its view comes from
        // ShadowDialog's latest dialog.
        title.leftButtonMap.get(false).view.performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.first(popup, EditText.class).setText("2317");
        Views.tap(popup, "搜尋");
        assertNotNull(Home.nextStarted(home));
        // The popup is opened a second time so its history now lists 2317.
        title.leftButtonMap.get(false).view.performClick();
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Home.texts(again).toString(), Home.idleUntil(() -> Views.withText(again, "2317 鴻海") != null));
        ViewGroup row = (ViewGroup) Views.withText(again, "2317 鴻海").getParent();
        // The last child of the history row is its add button, whose click starts the add screen
        // checked below.
        row.getChildAt(row.getChildCount() - 1).performClick();
        Intent next = Home.nextStarted(home);
        assertEquals(ActivityStockAdd.class.getName(), next.getComponent().getClassName());

        Activity add = Home.start(next).get();
        View decor = add.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Views.withText(decor, "短線") != null));
        // 短線 held 2454, so 2317 ahead of it shows the stock went to the start of the ticked group.
        assertEquals(List.of("2317", "2454"), nos(tickAndSave(add, "短線").get(0)));
    }
}
