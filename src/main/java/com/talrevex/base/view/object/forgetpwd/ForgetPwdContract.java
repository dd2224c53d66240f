package com.talrevex.base.view.object.forgetpwd;

/**
 * Forgot password: the account is checked first, then a new password is sent to it.
 */
public interface ForgetPwdContract {
    interface ForgetPwdView {
        void onError(String errorMessage);

        /**
         * "0" when the account exists.
         */
        void onValidateFinish(String errorCode);

        void onResetPwdFinish(String errorCode);
    }

    interface ForgetPwdPresenter {
        void forgetPassword(String account);

        void validateAccount(String account);
    }
}
