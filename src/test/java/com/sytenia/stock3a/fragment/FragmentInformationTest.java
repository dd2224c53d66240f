package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.talrevex.base.view.activity.ActivityAudioPlayer;
import com.talrevex.base.view.domain.Media;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19 information (情報): the server's media categories and media, a free item plays, a paid one needs points. */
@RunWith(RobolectricTestRunner.class)
public class FragmentInformationTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsCategoriesAndMediaAndPlaysAFreeItem() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 4);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("每日盤勢重點")));
        List<String> texts = Home.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("盤勢分析", "教學影音", "三週期操作心法", "10 點解鎖")));
        assertTrue(texts.toString(), !texts.contains("APP功能教學"));

        Views.tap(decor, "每日盤勢重點");
        Intent play = Home.nextStarted(home);
        assertNotNull(play);
        assertEquals(ActivityAudioPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("101", ((Media) play.getSerializableExtra("media")).id);

        Views.tap(decor, "教學影音");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("APP功能教學")));
        assertTrue(Home.texts(decor).toString(), Home.texts(decor).contains("20 點解鎖") && !Home.texts(decor).contains("每日盤勢重點"));
    }

    @Test
    public void unlockingWithoutPointsShowsTheServersRefusalAndStaysLocked() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 4);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.idleUntil(() -> Home.texts(decor).contains("10 點解鎖")));
        Views.tap(decor, "10 點解鎖");
        assertTrue(Views.dialogTexts(), Home.idleUntil(() -> Views.dialogTexts().contains("點數不足")));
        assertTrue(Home.texts(decor).contains("10 點解鎖"));
    }
}
