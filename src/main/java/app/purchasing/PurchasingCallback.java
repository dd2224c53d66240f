/*
 * Serves as the callback for both an HTTP API call and a model response, forwarding each with the
 * stored presenter to static PurchasingPresenter handlers. Only the two-argument HTTP callback
 * looks at kind; the one-argument model callback always goes to the same handler.
 */
package app.purchasing;

import com.talrevex.base.view.object.base.BaseModel;
import com.talrevex.base.view.object.purchasing.PurchasingPresenter;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;

public final class PurchasingCallback implements HttpApiUtil.OnHttpApiFinishListener, BaseModel.ResponseListener {
    public final int kind;

    public final PurchasingPresenter presenter;

    public PurchasingCallback(PurchasingPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void onFinish(String response) {
        PurchasingPresenter.handleModelResponse(this.presenter, response);
    }

    @Override
    public final void onFinish(String response, ApiHttpClient httpClient) {
        // Kinds 0 and 2 have their own handlers; any other value, including 1, falls to the
        // default and takes the second handler.
        switch (this.kind) {
            case 0:
                PurchasingPresenter.handleFirstApiResponse(this.presenter, response, httpClient);
                return;
            case 2:
                PurchasingPresenter.handleThirdApiResponse(this.presenter, response, httpClient);
                return;
            default:
                PurchasingPresenter.handleSecondApiResponse(this.presenter, response, httpClient);
                return;
        }
    }
}
