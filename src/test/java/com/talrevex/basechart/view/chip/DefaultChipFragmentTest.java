package com.talrevex.basechart.view.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Broker-branch report (分點): a paid member sees the broker's stocks with their net lots and opens a stock. */
@RunWith(RobolectricTestRunner.class)
public class DefaultChipFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheBrokersStocksAndOpensOne() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 5);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("台積電")));
        List<String> texts = Home.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("分點戰報", "當沖", "隔日沖", "1日", "60日", "買賣超")));
        int tsmc = texts.indexOf("台積電");
        assertEquals(texts.toString(), "2330", texts.get(tsmc + 1));
        // the picker names the first tag's first broker, and the day choices not selected stand out from their bar
        assertTrue(texts.toString(), texts.contains("合庫") && !texts.contains("1020"));
        int bar = androidx.core.content.ContextCompat.getColor(home, com.talrevex.basechart.R.color.chip_days_bg);
        assertNotEquals(bar, Home.text(decor, "60日").getCurrentTextColor());

        Views.tap(decor, "台積電");
        Intent next = Home.nextStarted(home);
        assertNotNull(next);
        assertEquals(home.getPackageName() + ".stock", next.getAction());
        assertEquals("2330", next.getStringExtra("model_symbol"));
    }
}
