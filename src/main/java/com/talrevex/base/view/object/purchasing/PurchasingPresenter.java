package com.talrevex.base.view.object.purchasing;

import android.content.Context;

import app.network.StarwaveNetworkHelper;
import app.purchasing.PurchasingCallback;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UrlResponse;

public class PurchasingPresenter implements PurchasingContract.PurchasingPresenter {
    /**
     * Sale types of the buy url call: "S" a subscription plan, "P" points (coins), "C" a class.
     */
    public static final String SALE_SUBSCRIBE = "S";
    public static final String SALE_POINT = "P";
    public static final String SALE_CLASS = "C";

    private PurchasingContract.PurchasingView view;
    private GalaxyApiUtil galaxyApiUtil;

    public PurchasingPresenter(PurchasingContract.PurchasingView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.galaxyApiUtil = new GalaxyApiUtil((Context) view);
    }

    // The four entry points below are invoked by PurchasingCallback; each response is a buy url.
    public static void handleModelResponse(PurchasingPresenter presenter, String response) {
        presenter.onUrlResponse(response);
    }

    public static void handleFirstApiResponse(PurchasingPresenter presenter, String response, ApiHttpClient client) {
        presenter.onUrlResponse(response);
    }

    public static void handleSecondApiResponse(PurchasingPresenter presenter, String response, ApiHttpClient client) {
        presenter.onUrlResponse(response);
    }

    public static void handleThirdApiResponse(PurchasingPresenter presenter, String response, ApiHttpClient client) {
        presenter.onUrlResponse(response);
    }

    private void onUrlResponse(String response) {
        UrlResponse urlResponse = StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);
        // Result "0" opens the page; any other result, or a body that does not parse, shows the
        // message.
        if (urlResponse != null && "0".equals(urlResponse.result)) {
            this.view.onReceivedUrl(urlResponse.url);
        } else {
            this.view.onError(urlResponse != null ? urlResponse.message : "");
        }
    }

    @Override
    public void getSubscribeUrl() {
        this.galaxyApiUtil.getBuyUrl(SALE_SUBSCRIBE, "", new PurchasingCallback(this, 0));
    }

    @Override
    public void getPointUrl() {
        this.galaxyApiUtil.getBuyUrl(SALE_POINT, "", new PurchasingCallback(this, 1));
    }

    @Override
    public void getClassUrl() {
        this.galaxyApiUtil.getBuyUrl(SALE_CLASS, "", new PurchasingCallback(this, 2));
    }
}
