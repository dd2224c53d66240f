/*
 * Stand-in for the Facebook login SDK's com.facebook.CallbackManager (see FacebookActivity): hands
 * the activity results it is given to the callbacks registered on it.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
