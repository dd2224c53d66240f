/*
 * Declares the callbacks a redemption-code screen receives and the single presenter action that
 * starts redemption.
 */
package com.talrevex.base.view.object.appbuy;

public interface DiscountContract {
    interface AppBuyView {
        void onGetDiscountCode(String paths);

        void onGetExperience(String expired_date);

        void onError(String errorMessage);
    }

    interface DiscountPresenter {
        void useRedemptionCode(String code);

    }
}
