/*
 * Wraps one of two calls on a connection provider as an RxJava Action: mode 0 calls c() and every
 * other mode calls a(). Each run makes that single call again, with no state of its own kept
 * between runs.
 */
package app.stomp;

import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider.AbstractConnectionProvider;

import io.reactivex.functions.Action;

public final class ProviderAction implements Action {
    public final int mode;
    public final AbstractConnectionProvider provider;

    public ProviderAction(AbstractConnectionProvider provider, int i) {
        this.mode = i;
        this.provider = provider;
    }

    @Override
    public final void run() {
        int i = this.mode;
        AbstractConnectionProvider provider = this.provider;
        switch (i) {
            case 0:
                provider.c();
                return;
            default:
                provider.a();
                return;
        }
    }
}
