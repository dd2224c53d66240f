package com.talrevex.base.view.object.loading;

/**
 * The start page's two checks after the version check: the stored member token, then the member's
 * subscription.
 */
public interface LoadingContract {
    interface LoadingView {
        /**
         * Receives the token check's result code, "0" when the stored token is valid.
         */
        void onCheckMemberFinish(String errorCode);

        void onReceivedSubscribeStatus(boolean subscribeSuccess);
    }

    interface LoadingPresenter {
        void checkMember();

        void getSubscribeStatus();
    }
}
