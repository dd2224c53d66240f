/*
 * Reports, as a runnable task, that a decoder finished initializing, for either the audio or the
 * video renderer listener. The dispatcher is held as a plain Object and cast in run according to
 * kind. A task built with kind 0 must carry an audio dispatcher, and any other kind a video one.
 * The decoder name and both timing values pass through unchanged.
 */
package player.dispatch;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitTask implements Runnable {
    public final int kind;

    /**
     * Typed as Object so one class can hold either dispatcher type; the cast in run throws
     * ClassCastException if it does not match kind.
     */
    public final Object dispatcher;

    public final String decoderName;

    public final long initializedTimestampMs;

    public final long initializationDurationMs;

    public DecoderInitTask(Object dispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    AudioRendererEventListener.EventDispatcher audioDispatcher = (AudioRendererEventListener.EventDispatcher) this.dispatcher;
                    AudioRendererEventListener listener = audioDispatcher.listener;
                    int sdkInt = Util.SDK_INT;
                    listener.onAudioDecoderInitialized(this.decoderName, this.initializedTimestampMs, this.initializationDurationMs);
                    return;
                }
            // Every non-zero kind, for example 1, is treated as video.
            default:
                {
                    VideoRendererEventListener.EventDispatcher videoDispatcher = (VideoRendererEventListener.EventDispatcher) this.dispatcher;
                    VideoRendererEventListener listener = videoDispatcher.listener;
                    int sdkInt = Util.SDK_INT;
                    listener.onVideoDecoderInitialized(this.decoderName, this.initializedTimestampMs, this.initializationDurationMs);
                    return;
                }
        }
    }
}
