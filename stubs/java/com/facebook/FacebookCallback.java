/* Stand-in for the Facebook login SDK's com.facebook.FacebookCallback (see FacebookActivity). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
