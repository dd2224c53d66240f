/*
 * One flow on a paid member's home page. It opens the three-cycle tab, then ActivityEditFavourite
 * from its search icon, adds 2317 and 2454, removes 2317, and confirms. It then checks that the
 * server's stock list equals the prior list plus 2454. Last, it checks that the tab's symbol
 * picker offers 2454 but not 2317.
 */
package com.sytenia.stock3a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.talrevex.base.view.utils.BaseUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three-cycle symbol list (ActivityEditFavourite), opened by the 三週期 tab's search icon. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditFavouriteTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void symbolsAddedAndRemovedAreSavedAndOfferedByTheThreeCyclePicker() throws Exception {
        ActivityHomePage home = Home.openPaid().get();
        View root = home.getWindow().getDecorView();
        Home.tapTab(home, 3);
        root.findViewById(R.id.enter).performClick();
        // Waiting for this row means the tab's data has loaded before the editor is opened.
        assertTrue(Home.idleUntil(() -> Home.text(root, "台積電2330") != null));

        ActivityEditFavourite edit = (ActivityEditFavourite) Home.follow(home, () -> root.findViewById(R.id.search).performClick()).get();
        View page = edit.getWindow().getDecorView();
        // A copy of the list before any edit. After adding two and removing one, it should equal
        // this copy plus 2454.
        List<String> expected = new ArrayList<>(edit.symbols);
        for (String no : new String[] {"2317", "2454"}) {
            edit.searchEdit.setText(no); // a unique match fills in "2317 鴻海"
            edit.addButton.performClick();
            // Each add gets 1.6 s of idling so its row appears before the next search.
            Home.idle(1600);
        }
        // The row is the label's parent. The list shows name before number, unlike the search
        // field.
        View row = (View) Views.withText(page, "鴻海 2317").getParent();
        row.findViewById(R.id.edit_favourite_remove_button).performClick();
        Home.idle(300);
        assertNull(Views.withText(page, "鴻海 2317"));
        expected.add("2454");

        Views.tap(page, "完成");
        // 完成 should finish the activity, and the test waits for that before reading the server.
        assertTrue(Home.idleUntil(edit::isFinishing));
        // Read back directly through the API and blocked on. The symbols array is mapped to
        // strings, and order counts in assertEquals.
        List<String> saved = RxLogicHttpClient.getApi().getMemberStockList(BaseUtil.getMemberId(home))
                .map(o -> { List<String> s = new ArrayList<>(); o.getAsJsonArray("symbols").forEach(e -> s.add(e.getAsString())); return s; })
                .blockingGet();
        assertEquals(expected, saved);

        // the 三週期 tab's symbol picker offers the saved list
        root.findViewById(R.id.symbol_layout).performClick();
        Home.idle(300);
        // The dialog texts double as the failure message.
        assertTrue(Views.dialogTexts(), Views.dialogTexts().contains("聯發科 2454"));
        assertFalse(Views.dialogTexts(), Views.dialogTexts().contains("鴻海 2317"));
    }
}
