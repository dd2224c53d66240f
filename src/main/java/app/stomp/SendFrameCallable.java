package app.stomp;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider.AbstractConnectionProvider;

import java.util.concurrent.Callable;

public final class SendFrameCallable implements Callable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public SendFrameCallable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        int i = this.mode;
        Object argument = this.argument;
        Object target = this.target;
        switch (i) {
            case 0:
                // Sends the frame only while the provider has an open socket
                AbstractConnectionProvider provider = (AbstractConnectionProvider) target;
                String data = (String) argument;
                // The target variable is reused to hold the result of b(). A null result drops the
                // frame silently.
                target = provider.b();
                if (target != null) {
                    MetaPlugin.log("StompClient_Interceptor \ud83e\udc81" + " \n" + data);
                    provider.d(data);
                }
                // This returns null whether or not the frame was sent, so callers cannot tell the
                // two apart.
                return null;
            default:
                // Left out: every other mode ran a commons-lang Memoizer's computation through a
                // field that the published Memoizer keeps private.
                throw new UnsupportedOperationException("SendFrameCallable mode " + i);
        }
    }
}
