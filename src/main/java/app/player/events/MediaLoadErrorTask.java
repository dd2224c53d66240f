/*
 * Defers a load error report to a MediaSourceEventListener. The constructor captures everything
 * onLoadError needs, and run passes it on with the window index and media period id taken from the
 * dispatcher.
 */
package app.player.events;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class MediaLoadErrorTask implements Runnable {
    public final LoadEventInfo info;
    public final MediaLoadData data;
    public final IOException error;
    public final boolean wasCancelled;
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;

    public MediaLoadErrorTask(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo info, MediaLoadData data, IOException error, boolean wasCancelled) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
        this.data = data;
        this.error = error;
        this.wasCancelled = wasCancelled;
    }

    @Override
    public final void run() {
        // The listener gets the same IOException and cancellation flag given to the constructor;
        // nothing is wrapped or filtered.
        this.listener.onLoadError(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, this.info, this.data, this.error, this.wasCancelled);
    }
}
