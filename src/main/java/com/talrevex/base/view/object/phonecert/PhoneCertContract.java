package com.talrevex.base.view.object.phonecert;

/**
 * Phone step of registration: the one-time code is sent to the phone, then the account is
 * registered with it.
 */
public interface PhoneCertContract {
    interface PhoneCertView {
        /**
         * code "0" on success; "908" the phone is in use, "907" a wrong code, anything else comes
         * with errorMessage.
         */
        void onRegisterFinish(String code, String errorMessage);

        /**
         * "0" when the code was sent, otherwise the text to show.
         */
        void onSendOTPFinish(String code);

        void showPhoneNumber(String phone);
    }
}
