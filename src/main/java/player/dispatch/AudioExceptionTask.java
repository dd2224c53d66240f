/*
 * Passes a stored exception to an audio renderer listener when run, choosing between two listener
 * methods by kind: 0 selects one, and any other value selects the other.
 */
package player.dispatch;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class AudioExceptionTask implements Runnable {
    public final int kind;

    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public final Exception exception;

    public AudioExceptionTask(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.exception = exc;
    }

    @Override
    public final void run() {
        // The fields are copied to locals once, so both branches share them.
        int kind = this.kind;
        Exception exc = this.exception;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        switch (kind) {
            case 0:
                {
                    // Calling getClass() makes a null dispatcher throw NullPointerException before
                    // its listener field is read.
                    eventDispatcher.getClass();
                    int sdkInt = Util.SDK_INT;
                    eventDispatcher.listener.y(exc);
                    return;
                }
            default:
                {
                    eventDispatcher.getClass();
                    int sdkInt = Util.SDK_INT;
                    eventDispatcher.listener.F(exc);
                    return;
                }
        }
    }
}
