/*
 * Declares one callback that receives the version-check result code, and one action that starts
 * the check.
 */
package com.talrevex.base.view.object.appverion;

public interface CheckAppVersionContract {
    interface CheckAppVersionView {
        void onCheckAppVersionFinish(String errorCode);
    }

    interface CheckAppVersionPresenter {
        void checkAppVersion();
    }
}
