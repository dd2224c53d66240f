/*
 * Delivers decoder counters to an audio renderer listener as a posted task, picking one of two
 * listener methods by kind. Kind 0 first synchronizes on the counters before handing them over;
 * any other kind passes them straight through.
 */
package player.dispatch;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;

public final class AudioCountersTask implements Runnable {
    public final int kind;

    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public final DecoderCounters counters;

    public AudioCountersTask(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                    DecoderCounters decoderCounters = this.counters;
                    // getClass() throws NullPointerException if the dispatcher is null, so a
                    // missing dispatcher fails here before the listener is reached.
                    eventDispatcher.getClass();
                    // Acquire the counters' lock so pending updates are visible
                    synchronized (decoderCounters) {}
                    // The listener is read from the dispatcher when the task runs, not when it is
                    // built.
                    AudioRendererEventListener listener = eventDispatcher.listener;
                    int sdkInt = Util.SDK_INT;
                    listener.g(decoderCounters);
                    return;
                }
            // Any kind other than 0 skips the lock and calls the other listener method.
            default:
                {
                    AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                    eventDispatcher.getClass();
                    int sdkInt = Util.SDK_INT;
                    eventDispatcher.listener.i(this.counters);
                    return;
                }
        }
    }
}
