/*
 * Firebase Cloud Messaging service: on creation it opens the private preferences file named by
 * SetResolution.UserData, and a new token is only logged under the tag "KF", never stored.
 */
package com.sytenia.stock3a;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.talrevex.basechart.base.SetResolution;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    @Override
    public final void onCreate() {
        super.onCreate();
        // The returned preferences object is discarded.
        getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    @Override
    public final void onNewToken(@NonNull String token) {
        Log.d("KF", "refreshedToken received");
    }
}
