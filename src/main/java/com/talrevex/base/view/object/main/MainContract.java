package com.talrevex.base.view.object.main;

import android.content.Intent;

/**
 * Login choice page: Facebook login, then the member's subscription status.
 */
public interface MainContract {
    interface MainView {
        void onFacebookLoginSuccess();

        void onReceivedSubscribeStatus(boolean hasPriority);

        /**
         * "mail_empty" is a fixed code the view replaces with its own text; anything else is shown
         * as it is.
         */
        void onError(String errorMessage);
    }

    interface MainPresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void getSubscribeStatus();

        void fbLogin();
    }
}
