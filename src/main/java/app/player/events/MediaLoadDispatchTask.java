/*
 * Defers one load event to a MediaSourceEventListener. The constructor captures the dispatcher,
 * listener, LoadEventInfo and MediaLoadData. run then forwards them together with the dispatcher's
 * window index and media period id.
 */
package app.player.events;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaLoadDispatchTask implements Runnable {
    public final LoadEventInfo info;
    public final MediaLoadData data;
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;
    public final int eventType;

    public MediaLoadDispatchTask(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener,
                                 LoadEventInfo info, MediaLoadData data, int eventType) {
        this.eventType = eventType;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
        this.data = data;
    }

    @Override
    public final void run() {
        // eventType 0 reports load started and 1 reports load completed; any other value, for
        // example 2, reports load canceled.
        switch (eventType) {
            case 0 -> listener.onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriodId, info, data);
            case 1 -> listener.onLoadCompleted(dispatcher.windowIndex, dispatcher.mediaPeriodId, info, data);
            default -> listener.onLoadCanceled(dispatcher.windowIndex, dispatcher.mediaPeriodId, info, data);
        }
    }
}
