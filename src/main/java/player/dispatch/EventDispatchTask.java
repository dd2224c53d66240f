/*
 * Runs one of several player or touch events, chosen by kind, on whatever thread executes it. The
 * source and both arguments are untyped and are cast per kind. For the DRM and media source kinds,
 * the source is the library dispatcher whose window index and media period id are forwarded, the
 * first argument is the listener and the second is the event payload. Kinds 0 and 3 do nothing,
 * and any kind above 3 treats the source as a touch listener replaying a motion event on a view.
 */
package player.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.talrevex.basechart.base.DelayTouchListener;

public final class EventDispatchTask implements Runnable {
    public final int kind;

    /**
     * Its type depends on kind: a DRM or media source dispatcher, or a DelayTouchListener for the
     * default branch.
     */
    public final Object source;

    public final Object firstArg;

    public final Object secondArg;

    public EventDispatchTask(Object source, int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.source = source;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // Left out: the audio input format change went to the listener that the
                    // player library's dispatcher keeps private.
                    return;
                }
            case 1:
                {
                    DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) this.source;
                    DrmSessionEventListener listener = (DrmSessionEventListener) this.firstArg;
                    Exception error = (Exception) this.secondArg;
                    // The window index and media period id come from the dispatcher, so the
                    // listener learns which media period the error belongs to.
                    listener.onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, error);
                    return;
                }
            case 2:
                {
                    MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) this.source;
                    MediaSourceEventListener listener = (MediaSourceEventListener) this.firstArg;
                    MediaLoadData data = (MediaLoadData) this.secondArg;
                    // Same pattern as kind 1: the dispatcher supplies the position, and the second
                    // argument is the new load data.
                    listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, data);
                    return;
                }
            case 3:
                {
                    // Left out: the video input format change, for the same reason as kind 0.
                    return;
                }
            // Reached for 4 and for any other value not listed, including negatives.
            default:
                DelayTouchListener.dispatchDelayedTouch((DelayTouchListener) this.source, (View) this.firstArg, (MotionEvent) this.secondArg);
                return;
        }
    }
}
