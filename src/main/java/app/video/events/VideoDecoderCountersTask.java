/*
 * Delivers a DecoderCounters object to the listener held in the dispatcher's b field. It uses J
 * for eventType 0 and B for any other value, and only case 0 locks the counters first.
 */
package app.video.events;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoDecoderCountersTask implements Runnable {
    public final DecoderCounters counters;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int eventType;

    public VideoDecoderCountersTask(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int eventType) {
        this.eventType = eventType;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0 -> {
                // Takes the counters' lock so earlier updates are visible here.
                synchronized (this.counters) {

                }
                // The lock is released before the listener call, so J runs without holding it.
                VideoRendererEventListener listener = dispatcher.b;
                int ver = Util.a;
                listener.J(this.counters);
            }
            // Other event types skip the lock and call B directly.
            default -> {
                int ver = Util.a;
                dispatcher.b.B(this.counters);
            }
        }
    }
}
