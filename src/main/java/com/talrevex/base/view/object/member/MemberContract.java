package com.talrevex.base.view.object.member;

import com.talrevex.base.view.domain.MemberPoint;

/**
 * Member center: coin balance and records, the purchased plans, and the page to buy coins.
 */
public interface MemberContract {
    interface MemberView {
        void onReceivedMemberInfo(MemberPoint memberPoint);

        /**
         * clickTab is true when the purchase tab asked for the list.
         */
        void onReceivedPurchaseList(boolean clickTab, MemberPoint memberPoint);

        void onGoUrl(String url);

        void onError(String errorMessage);
    }

    interface MemberPresenter {
        void getMemberInfo();

        void getPointUrl();

        void getPurchaseList();
    }
}
