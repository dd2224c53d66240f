/*
 * Forwards an HTTP API result to one of two static LoadingPresenter handlers, chosen by the mode
 * given at construction, passing the stored presenter along with the response text and client.
 */
package app.loading;

import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;

public final class LoadingFinishListener implements HttpApiUtil.OnHttpApiFinishListener {
    public final int mode;

    public final LoadingPresenter presenter;

    public LoadingFinishListener(LoadingPresenter loadingPresenter, int mode) {
        this.mode = mode;
        this.presenter = loadingPresenter;
    }

    @Override
    public final void onFinish(String html, ApiHttpClient httpClient) {
        // Mode 0 takes the first handler; any other value, such as 1 or -1, takes the second.
        switch (this.mode) {
            case 0:
                LoadingPresenter.handleFirstResponse(this.presenter, html, httpClient);
                return;
            default:
                LoadingPresenter.handleSecondResponse(this.presenter, html, httpClient);
                return;
        }
    }
}
