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
        // Mode 0 is the only mode: the commons-lang Memoizer branch that R8 merged in here belongs
        // to that library and is left out.
        switch (i) {
            default:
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
        }
    }
}
