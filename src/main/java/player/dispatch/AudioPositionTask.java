/*
 * Reports, as a runnable, that audio playout position has begun advancing, handing the stored
 * system time in milliseconds to the dispatcher's listener.
 */
package player.dispatch;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class AudioPositionTask implements Runnable {
    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public final long playoutStartSystemTimeMs;

    public AudioPositionTask(AudioRendererEventListener.EventDispatcher eventDispatcher, long playoutStartSystemTimeMs) {
        this.dispatcher = eventDispatcher;
        this.playoutStartSystemTimeMs = playoutStartSystemTimeMs;
    }

    @Override
    public final void run() {
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // getClass() throws NullPointerException here if the dispatcher is null.
        eventDispatcher.getClass();
        int sdkInt = Util.SDK_INT;
        eventDispatcher.listener.onAudioPositionAdvancing(this.playoutStartSystemTimeMs);
    }
}
