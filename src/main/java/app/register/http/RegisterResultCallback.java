/*
 * Routes an HTTP API finish callback into one of two static RegisterPresenter handlers, chosen by
 * the callbackType set at construction.
 */
package app.register.http;

import com.talrevex.base.view.object.register.RegisterPresenter;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;

public final class RegisterResultCallback implements HttpApiUtil.OnHttpApiFinishListener {
    public final int callbackType;
    public final RegisterPresenter presenter;

    public RegisterResultCallback(RegisterPresenter presenter, int callbackType) {
        this.callbackType = callbackType;
        this.presenter = presenter;
    }

    @Override
    public final void onFinish(String resultCode, ApiHttpClient client) {
        // Type 0 goes to a and any other value goes to b. Each receives the presenter, the result
        // code and the client unchanged.
        if (this.callbackType == 0) {
            RegisterPresenter.a(this.presenter, resultCode, client);
        } else {
            RegisterPresenter.b(this.presenter, resultCode, client);
        }
    }
}
