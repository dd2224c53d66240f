package com.talrevex.base.view.object.homepage;

import com.talrevex.base.view.domain.Banner;
import com.talrevex.base.view.utils.response.RenewPurchasingListResponse;

import java.util.List;

/**
 * Home page: member info, the subscription re-check and the two daily popups (ads and renewal).
 */
public interface HomePageContract {
    interface HomePageView {
        void onReceivedMemberInfo();

        /**
         * The stored subscription status may have changed; the view checks it again.
         */
        void onReceivedSubscribeStatus();

        void onReceivedAdResponse(List<Banner> datas);

        void onError(String errorMessage);

        void alertRenewPurchasingListPopUp(RenewPurchasingListResponse data);
    }

    interface HomePagePresenter {
        void callAdApi();

        void checkPurchasingPopUp();

        void getMemberInfo();

        void getSubscribeStatusFromRemote();
    }
}
