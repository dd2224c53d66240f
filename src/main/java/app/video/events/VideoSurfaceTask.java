/*
 * Runnable that passes a time and a Surface to the listener in the dispatcher's b field through I.
 */
package app.video.events;

import android.view.Surface;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoSurfaceTask implements Runnable {
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final Object surface;
    public final long timeUs;

    public VideoSurfaceTask(VideoRendererEventListener.EventDispatcher dispatcher, Surface surface, long timeUs) {
        this.dispatcher = dispatcher;
        // Declared as Object, but the only constructor takes a Surface, so the field always holds
        // a Surface or null.
        this.surface = surface;
        this.timeUs = timeUs;
    }

    @Override
    public final void run() {
        int ver = Util.a;
        dispatcher.b.I(timeUs, surface);
    }
}
