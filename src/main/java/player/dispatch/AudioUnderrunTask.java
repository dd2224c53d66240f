/*
 * Carries the figures of one audio underrun (buffer size, buffer length in milliseconds and time
 * since the last feed) and passes them unchanged to the dispatcher's listener when run.
 */
package player.dispatch;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class AudioUnderrunTask implements Runnable {
    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public final int bufferSize;

    public final long bufferSizeMs;

    public final long elapsedSinceLastFeedMs;

    public AudioUnderrunTask(AudioRendererEventListener.EventDispatcher eventDispatcher, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.dispatcher = eventDispatcher;
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
    }

    @Override
    public final void run() {
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        int bufferSize = this.bufferSize;
        long bufferSizeMs = this.bufferSizeMs;
        long elapsedSinceLastFeedMs = this.elapsedSinceLastFeedMs;
        // The listener is read from the dispatcher at run time; a null dispatcher throws
        // NullPointerException on this field access.
        AudioRendererEventListener audioRendererEventListener = eventDispatcher.listener;
        int sdkInt = Util.SDK_INT;
        audioRendererEventListener.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }
}
