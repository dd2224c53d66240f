package com.talrevex.base.view.object.purchasing;

/**
 * Purchase portal: each entry asks the server for the web page that sells it.
 */
public interface PurchasingContract {
    interface PurchasingView {
        void onReceivedUrl(String url);

        void onError(String errorMessage);
    }

    interface PurchasingPresenter {
        void getSubscribeUrl();

        void getPointUrl();

        void getClassUrl();
    }
}
