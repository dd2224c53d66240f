package com.talrevex.base.view.object.login;

/**
 * Member login: saved credentials on entry, the login itself, then the subscription status.
 */
public interface LoginContract {
    /**
     * Account and password as typed (trimmed by the view) or as remembered.
     */
    class User {
        public String account = "";
        public String password = "";
    }

    interface LoginView {
        /**
         * Hands over the remembered account and password ("" when none) and whether fingerprint
         * login can be used.
         */
        void onInit(User user, boolean enableFingerPrint);

        void onLoginFail(String code, String msg);

        /**
         * needGoDescription is true while the account has not yet seen the disclaimer.
         */
        void onLoginSuccess(boolean needGoDescription);

        void onReceivedSubscribeStatus(boolean isPurchase);
    }
}
