/*
 * Adapts an Android Handler to the Executor interface, so each submitted task is posted to the
 * handler's queue and runs later on its looper thread rather than inline in the caller.
 */
package player.dispatch;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
