/*
 * Robolectric tests of the home page's tab 4 media list and of playing and unlocking its items.
 * Each test opens the home page as a paid member through Home.openPaid, optionally holding a given
 * number of points. It waits on visible texts with Home.idleUntil and follows taps into the
 * activity they start. Free items start the audio or video player. Locked items show "N 點解鎖" until
 * a confirmed unlock succeeds with enough points.
 */
package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sytenia.stock3a.Codecs;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.talrevex.base.view.activity.ActivityAudioPlayer;
import com.talrevex.base.view.activity.ActivityVideo;
import com.talrevex.base.view.activity.ActivityVideoPlayer;
import com.talrevex.base.view.domain.Media;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Information (情報): the server's media categories and media, a free item plays, a paid one needs points. */
@RunWith(RobolectricTestRunner.class)
public class FragmentInformationTest {
    /**
     * Runs once before any test, so all tests share one StandIn.start().
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsCategoriesAndMediaAndPlaysAFreeItem() throws Exception {
        Activity home = Home.openPaid().get();
        // Tab index 4 is the media list that every test here reads.
        Home.tapTab(home, 4);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("每日盤勢重點")));
        List<String> texts = Home.texts(decor);
        assertTrue(texts.toString(), texts.containsAll(List.of("盤勢分析", "教學影音", "三週期操作心法", "10 點解鎖")));
        // Only the first category's media are listed at first; APP功能教學 appears once 教學影音 is
        // chosen.
        assertTrue(texts.toString(), !texts.contains("APP功能教學"));
        // the chosen and the other category read against their backgrounds
        for (String name : List.of("盤勢分析", "教學影音")) {
            TextView tab = Home.text(decor, name);
            // For both the chosen and the unchosen tab, the text colour must differ from the
            // background's colour.
            assertNotEquals(name, ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor(), tab.getCurrentTextColor());
        }

        Views.tap(decor, "每日盤勢重點");
        // The Intent is only captured, not started, so just its target class and Media extra are
        // checked.
        Intent play = Home.nextStarted(home);
        assertNotNull(play);
        assertEquals(ActivityAudioPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("101", ((Media) play.getSerializableExtra("media")).id);

        Views.tap(decor, "教學影音");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("APP功能教學")));
        // Switching category replaces the list: the 20-point item appears and the first category's
        // free item is gone.
        assertTrue(Home.texts(decor).toString(), Home.texts(decor).contains("20 點解鎖") && !Home.texts(decor).contains("每日盤勢重點"));
    }

    /**
     * The free audio item plays in the audio player and the free video item in the video player: each loads the
     * stand-in's stream and its position advances; the audio player's speed button steps the speed up.
     */
    @Test
    public void freeAudioAndVideoItemsPlayTheStandInsStreams() throws Exception {
        // Codecs.install() comes before any player is built, since both players here must load and
        // play their streams.
        Codecs.install();
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 4);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.idleUntil(() -> Home.texts(decor).contains("每日盤勢重點")));

        Activity audio = Home.follow(home, () -> Views.tap(decor, "每日盤勢重點")).get();
        assertTrue(audio instanceof ActivityAudioPlayer);
        Player audioPlayer = Views.first(audio.getWindow().getDecorView(), PlayerControlView.class).getPlayer();
        // A position past 500 ms shows the stream loaded and is playing; on failure the message is
        // the dialog texts.
        assertTrue(Views.dialogTexts(), Home.idleUntil(() -> audioPlayer.getCurrentPosition() > 500));
        Views.tap(audio.getWindow().getDecorView(), "1.0x");
        // One tap from "1.0x" must give exactly 1.25, with zero tolerance.
        assertEquals(1.25f, audioPlayer.getPlaybackParameters().speed, 0f);
        // Finishing the audio player returns control to home, whose list the next steps tap.
        audio.finish();

        Views.tap(decor, "教學影音");
        assertTrue(Home.idleUntil(() -> Home.texts(decor).contains("APP功能教學")));
        Activity video = Home.follow(home, () -> Views.tap(decor, "APP功能教學")).get();
        assertTrue(video instanceof ActivityVideoPlayer);
        Player videoPlayer = Views.first(video.getWindow().getDecorView(), PlayerView.class).getPlayer();
        assertTrue(Views.dialogTexts(), Home.idleUntil(() -> videoPlayer.getCurrentPosition() > 500));
        assertEquals(Player.STATE_READY, videoPlayer.getPlaybackState());
    }

    /**
     * A member holding 20 points sees them as 金幣 20 in 會員中心 (設定), then unlocks the 20-point video on the
     * teaching video page (設定, 教學影片); the 10-point article is then refused by the server and stays locked,
     * until the member holds 10 points more.
     */
    @Test
    public void unlockingTakesTheServersPointsForAVideoAndAnArticle() throws Exception {
        // Starts with 20 points, just enough for the 20-point video and too few for the 10-point
        // article after it.
        Activity home = Home.openPaid(20).get();
        Home.tapTab(home, 6);
        Activity center = Home.follow(home, () -> Views.tap(home.getWindow().getDecorView(), "會員中心")).get();
        View coins = center.getWindow().getDecorView();
        assertTrue(Home.texts(coins).toString(), Home.idleUntil(() -> Home.texts(coins).contains("金幣 20")));
        center.finish();
        Activity videos = Home.follow(home, () -> Views.tap(home.getWindow().getDecorView(), "教學影片")).get();
        assertTrue(videos instanceof ActivityVideo);
        View list = videos.getWindow().getDecorView();
        assertTrue(Home.texts(list).toString(), Home.idleUntil(() -> Home.texts(list).contains("20 點解鎖")));
        Views.tap(list, "20 點解鎖");
        // The unlock only goes through once the dialog's 確定 is tapped.
        Views.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "確定");
        assertTrue(Home.texts(list).toString(), Home.idleUntil(() -> !Home.texts(list).contains("20 點解鎖")));
        assertTrue(Home.texts(list).contains("策略選股實戰"));
        videos.finish();

        Home.tapTab(home, 4);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.idleUntil(() -> Home.texts(decor).contains("10 點解鎖")));
        Views.tap(decor, "10 點解鎖");
        // After the video took all 20 points, the article's unlock is refused and "點數不足" is shown.
        assertTrue(Views.dialogTexts(), Home.idleUntil(() -> Views.dialogTexts().contains("點數不足")));
        assertTrue(Home.texts(decor).contains("10 點解鎖"));
        ShadowDialog.getLatestDialog().dismiss();
        // Sets the account read from member_account to 10 points, so the same tap now succeeds.
        StandIn.setPoints(Members.prefs().getString("member_account", ""), 10);
        Views.tap(decor, "10 點解鎖");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> !Home.texts(decor).contains("10 點解鎖")));
    }

    /** The 20-point video of 情報's 教學影音 unlocks as a video with the member's 20 points. */
    @Test
    public void informationUnlocksAVideo() throws Exception {
        // Starts with 20 points, the exact price of the video, so no other spend may come first.
        Activity home = Home.openPaid(20).get();
        Home.tapTab(home, 4);
        View decor = home.getWindow().getDecorView();
        assertTrue(Home.idleUntil(() -> Home.texts(decor).contains("每日盤勢重點")));
        Views.tap(decor, "教學影音");
        assertTrue(Home.texts(decor).toString(), Home.idleUntil(() -> Home.texts(decor).contains("20 點解鎖")));
        Views.tap(decor, "20 點解鎖");
        // Here a single tap unlocks with no confirmation tap, unlike the teaching video page; the
        // label vanishing is the proof.
        assertTrue(Views.dialogTexts(), Home.idleUntil(() -> !Home.texts(decor).contains("20 點解鎖")));
    }
}
