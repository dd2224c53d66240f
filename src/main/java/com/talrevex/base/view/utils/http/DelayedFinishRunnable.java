package com.talrevex.base.view.utils.http;

/**
 * Posted by the three HttpApiUtil listeners to hand a successful body to the caller on the
 * handler's thread. kind 0 is HttpApiUtil$1, 1 is HttpApiUtil$2 and 2 is HttpApiUtil$3; listener
 * must be of that type.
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
                HttpApiUtil$1.dispatchFinish((HttpApiUtil$1) this.listener, this.body);
                return;
            case 1:
                HttpApiUtil$2.dispatchFinish((HttpApiUtil$2) this.listener, this.body);
                return;
            default:
                HttpApiUtil$3.dispatchFinish((HttpApiUtil$3) this.listener, this.body);
                return;
        }
    }
}
