/*
 * Screen that plays one HLS audio stream described by a Media object from the launching intent,
 * using an ExoPlayer it builds in onCreate and listens to. Its pause and resume callbacks toggle
 * playback, and onDestroy stops and releases the player. The speed button cycles the playback
 * rate. Player errors and setup failures both end in an alert whose button closes the activity;
 * all other listener callbacks are left empty.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.audioplayer.AudioPlayerLayout;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;

import java.util.List;

public class ActivityAudioPlayer extends Activity implements Player.EventListener {
    private AudioPlayerLayout layout;
    private Context mContext;
    Media media;
    private SimpleExoPlayer player;
    /**
     * Playback rate. onSpeedClick keeps it between 1.0 and 2.0 in steps of 0.25.
     */
    float currentSpeed = 1.0F;

    /**
     * Static entry points that the anonymous click listeners call to reach the private handlers.
     */
    public static void finishOnPlayerError(ActivityAudioPlayer activity, View view) {
        activity.onErrorDialogClick(view);
    }

    public static void finishOnCreate(ActivityAudioPlayer activity, View view) {
        activity.onBackClick(view);
    }

    public static void changePlaySpeed(ActivityAudioPlayer activity, View view) {
        activity.onSpeedClick(view);
    }

    /**
     * Adds 0.25 and wraps past 2.0 back to 1.0. From 1.0, clicks give 1.25, 1.5, 1.75 and 2.0; the
     * next gives 2.25, which exceeds the cap and resets to 1.0. The new rate goes to the player
     * and onto the button, e.g. "1.25x".
     */
    private void onSpeedClick(View v) {
        this.currentSpeed += 0.25f;
        if (this.currentSpeed > 2.0f) {
            this.currentSpeed = 1.0f;
        }
        this.player.setPlaybackParameters(new PlaybackParameters(this.currentSpeed));
        this.layout.playSpeedBtn.setText(String.format("%sx", Float.valueOf(this.currentSpeed)));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onErrorDialogClick(View v) {
        finish();
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.layout = new AudioPlayerLayout(this.mContext);
        setContentView(this.layout);
        // The lines after this read media's fields directly, so the intent is expected to carry a
        // Media under the key "media".
        this.media = (Media) getIntent().getSerializableExtra("media");
        this.layout.titleText.setText(this.media.title);
        this.layout.audioDateText.setText(this.media.startTime);
        DefaultLoadControl control = new DefaultLoadControl.Builder().build();
        // The listener is added before the player is attached to the view and prepared, so
        // onPlayerError reaches this activity from the first load on.
        this.player = new SimpleExoPlayer.Builder(this).setLoadControl(control).build();
        this.player.addListener((Player.EventListener) this);
        this.layout.audioPlayer.setPlayer(this.player);
        // A newly built player is not playing, so this applies the starting currentSpeed before
        // any media is set.
        if (!this.player.isPlaying()) {
            PlaybackParameters parameters = new PlaybackParameters(this.currentSpeed);
            this.player.setPlaybackParameters(parameters);
        }
        try {
            // Builds an HLS source from media.originalLink, using a data source factory whose user
            // agent is derived from the package name, then prepares it. Playback starts once
            // onResume sets playWhenReady.
            this.player.setMediaSource(new HlsMediaSource.Factory(new DefaultDataSourceFactory(this.mContext, Util.getUserAgent(this.mContext, this.mContext.getPackageName()))).createMediaSource(MediaItem.fromUri(Uri.parse(this.media.originalLink))));
            this.player.prepare();
            // The speed button is wired only after the source is set and prepare() returns, so a
            // setup failure leaves the button without a listener.
            this.layout.playSpeedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityAudioPlayer.changePlaySpeed(ActivityAudioPlayer.this, view);
                }
            });
        } catch (Exception e) {
            // Any exception during source setup shows an alert with a fixed message whose click
            // handler finishes the activity through finishOnCreate.
            AlertDialogUtil.showMessageAlert(this.mContext, "影片初始錯誤", false, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityAudioPlayer.finishOnCreate(ActivityAudioPlayer.this, view);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the player before nulling the field. The null checks in onPause and
        // onResume then skip any later calls.
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            // Pausing only clears playWhenReady, so the prepared player and its position are kept
            // for onResume.
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String msg;
        // Picks the message by error type. Type 0 reads the source exception, 1 the renderer
        // exception and 2 the unexpected exception; any other type, for example 3, leaves msg as
        // "", which the check below replaces.
        int i = error.type;
        if (i == 0) {
            msg = error.getSourceException().getMessage();
        } else if (i != 1) {
            msg = i != 2 ? "" : error.getUnexpectedException().getMessage();
        } else {
            msg = error.getRendererException().getMessage();
        }
        // When AppUtil.isEmpty reports the message empty, a fixed fallback text is shown instead.
        if (AppUtil.isEmpty(msg).booleanValue()) {
            msg = "影片無法播放";
        }
        // The alert's click handler finishes the activity, so every reported playback error ends
        // this screen.
        AlertDialogUtil.showMessageAlert(this.mContext, msg, false, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityAudioPlayer.finishOnPlayerError(ActivityAudioPlayer.this, view);
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onStaticMetadataChanged(List list) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }
}
