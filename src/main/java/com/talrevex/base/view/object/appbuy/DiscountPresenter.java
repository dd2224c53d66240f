/*
 * Starts code redemption through GalaxyApiUtil and receives the reply asynchronously through the
 * static onInsertOrderFinish entry point. The JSON reply is parsed into UseCodeResponse: a result
 * of "0" with type "A" reports an expiry time, type "B" reports a URL, and any other result
 * reports the server message as an error. Successful replies of any other type produce no callback
 * at all.
 */
package com.talrevex.base.view.object.appbuy;

import android.content.Context;

import app.network.StarwaveNetworkHelper;
import com.sytenia.stock3a.adapter.CallbackRouter;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UseCodeResponse;

public class DiscountPresenter implements DiscountContract.DiscountPresenter {
    /**
     * Response type codes matched against UseCodeResponse.type.
     */
    private final String Experience = "A";
    private final String Discount = "B";
    private DiscountContract.AppBuyView view;
    private GalaxyApiUtil galaxyApiUtil;
    private Context context;

    public DiscountPresenter(DiscountContract.AppBuyView view) {
        this.view = view;
        // The view doubles as the Context for GalaxyApiUtil, so it must be a Context subclass.
        this.context = (Context) view;
        this.galaxyApiUtil = new GalaxyApiUtil(context);
    }

    // Invoked by CallbackRouter with the redemption API response.
    public static void onInsertOrderFinish(DiscountPresenter presenter, String resp, ApiHttpClient client) {
        presenter.parseRedemptionResponse(resp, client);
    }

    private void parseRedemptionResponse(String resp, ApiHttpClient client) {
        UseCodeResponse response = (UseCodeResponse) StarwaveNetworkHelper.fromJson2(resp, UseCodeResponse.class);
        // Only result "0" counts as success; the type then picks which view callback runs.
        if ("0".equals(response.result)) {
            if (Experience.equals(response.type)) {
                this.view.onGetExperience(response.expireTime);
            } else if (Discount.equals(response.type)) {
                this.view.onGetDiscountCode(response.url);
            }
        } else {
            // Any non-"0" result, including a missing one, sends the server message to the view.
            this.view.onError(response.message);
        }

    }

    @Override
    public void useRedemptionCode(String s) {
        // The response comes back later through onInsertOrderFinish.
        CallbackRouter callbackRouter = new CallbackRouter(this, 16);
        galaxyApiUtil.useRedemptionCode(s, callbackRouter);

    }
}
