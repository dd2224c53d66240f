/*
 * Creates plain threads that all carry the name given at construction, so every thread from one
 * factory has the same name.
 */
package app.concurrent;

import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable r) {
        int ver = Util.SDK_INT;
        String name = threadName;
        // The thread is returned unstarted, so the caller of newThread must start it.
        return new Thread(r, name);
    }
}
