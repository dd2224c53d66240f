package com.talrevex.base.view.utils.http;

/**
 * Posted by the three HttpApiUtil listeners to hand a successful body to the caller on the
 * handler's thread. kind 0 is ParamsRequestListener, 1 is PostRequestListener and 2 is
 * GetRequestListener; listener must be of that type.
 */
public final class DelayedFinishRunnable implements Runnable {
    public final Object listener;
    public final String body;
    public final int kind;

    public DelayedFinishRunnable(Object listener, String body, int kind) {
        this.listener = listener;
        this.body = body;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ParamsRequestListener.dispatchFinish((ParamsRequestListener) this.listener, this.body);
                return;
            case 1:
                PostRequestListener.dispatchFinish((PostRequestListener) this.listener, this.body);
                return;
            default:
                GetRequestListener.dispatchFinish((GetRequestListener) this.listener, this.body);
                return;
        }
    }
}
