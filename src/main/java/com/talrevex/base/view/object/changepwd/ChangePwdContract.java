package com.talrevex.base.view.object.changepwd;

/**
 * Change password of the logged-in member.
 */
public interface ChangePwdContract {
    interface ChangePwdView {
        /**
         * "0" when the password was changed, otherwise the server's result code.
         */
        void onUpdatePwdFinish(String err);
    }
}
