/*
 * Wraps a MediaCodec start call in a Runnable so it can be posted or run later.
 */
package app.display;

import android.media.MediaCodec;

public final class CodecStartTask implements Runnable {
    public final MediaCodec codec;

    public CodecStartTask(MediaCodec codec) {
        this.codec = codec;
    }

    @Override
    public final void run() {
        this.codec.start();
    }
}
