/*
 * Plays one Media in landscape with ExoPlayer. A PlayerView draws the picture with its own
 * controller switched off, while a separate PlayerControlView docked at the bottom is bound to the
 * same player and toggled by taps. The player is built in onCreate, paused in onPause and released
 * in onDestroy. A missing link or a playback error ends in a dialog whose button finishes the
 * activity.
 */
package com.talrevex.base.view.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sytenia.stock3a.adapter.MultiTouchListener;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;

/**
 * Full screen video player. The launching intent carries the Media to play under "media"; its
 * originalLink is the stream. A tap on the picture shows or hides the controls.
 */
public class ActivityVideoPlayer extends BaseActivity implements Player.Listener {
    /**
     * Null once released in onDestroy; the lifecycle methods check for that.
     */
    private SimpleExoPlayer player;
    private PlayerControlView controlView;

    // Invoked by MultiTouchListener kind 1 for touches on the picture.
    public static boolean onPlayerControlTouch(PlayerControlView controlView, View view, MotionEvent motionEvent) {
        // Only the lift of a finger toggles, so one tap shows or hides the controls once rather
        // than on both down and up.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (controlView.isVisible()) {
                controlView.hide();
            } else {
                controlView.show();
            }
        }
        // Consuming every event keeps the gesture from going any further through the picture view.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Media media = (Media) getIntent().getSerializableExtra("media");

        FrameLayout root = new FrameLayout(this.mContext);
        root.setBackgroundColor(Color.BLACK);
        PlayerView playerView = new PlayerView(this.mContext);
        // Turned off so that only the docked control view is shown.
        playerView.setUseController(false);
        root.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.controlView = new PlayerControlView(this.mContext);
        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        controlParams.gravity = android.view.Gravity.BOTTOM;
        root.addView(this.controlView, controlParams);
        setContentView(root);

        // Built and bound before the link check, so even on bad input onDestroy has a player to
        // release.
        this.player = new SimpleExoPlayer.Builder(this.mContext).build();
        this.player.addListener((Player.Listener) this);
        playerView.setPlayer(this.player);
        this.controlView.setPlayer(this.player);
        playerView.setOnTouchListener(new MultiTouchListener(this.controlView, 1));

        if (media == null || AppUtil.isEmpty(media.originalLink)) {
            AlertDialogUtil.showMessageAlert(this.mContext, "影片初始錯誤", false, v -> finish());
            // Leaves the player without a media item; the dialog's button closes the screen.
            return;
        }
        this.player.setMediaItem(MediaItem.fromUri(media.originalLink));
        this.player.prepare();
        // Playback begins as soon as preparation completes.
        this.player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        AlertDialogUtil.showMessageAlert(this.mContext, "影片播放錯誤", false, v -> finish());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            // Only pauses. Nothing here sets it back to true, so on return the video stays paused
            // until play is pressed on the controls.
            this.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        if (this.player != null) {
            // Released before super.onDestroy; nulling it makes the null checks skip it
            // afterwards.
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }
}
