/*
 * Passes an index and a position to the listener in the dispatcher's b field. The two constructors
 * differ only in parameter order, and that order picks the call: (dispatcher, long, int) sets
 * eventType 0 and calls j, while (dispatcher, int, long) sets eventType 1 and calls t.
 */
package app.video.events;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoDispatchTask implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final long positionUs;
    public final int index;
    public final int eventType;

    public VideoDispatchTask(VideoRendererEventListener.EventDispatcher dispatcher, long positionUs, int index) {
        eventType = 0;
        this.dispatcher = dispatcher;
        this.positionUs = positionUs;
        this.index = index;
    }

    public VideoDispatchTask(VideoRendererEventListener.EventDispatcher dispatcher, int index, long positionUs) {
        eventType = 1;
        this.dispatcher = dispatcher;
        this.index = index;
        this.positionUs = positionUs;
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0 -> {
                int ver = Util.a;
                // Both calls receive the index first and positionUs second, whichever constructor
                // was used.
                dispatcher.b.j(index, positionUs);
            }
            default -> {
                int ver = Util.a;
                dispatcher.b.t(index, positionUs);
            }
        }
    }
}
