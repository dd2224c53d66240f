/*
 * Stand-in for the Facebook login SDK's sign-in screen (com.facebook.FacebookActivity), which
 * signs the user in with Facebook's service; the SDK is not in this build and the service is not
 * reached. This screen signs in at once the user its own setting names, the system properties
 * facebook.user.id, facebook.user.name and facebook.user.email (defaults: 100000000000001,
 * 臉書使用者, fb.user@example.com; an empty e-mail means the account gives none, an empty id that the
 * user cancels), and answers through the activity result, as the SDK's screen does.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    /** A field of the signed-in user from the stand-in's setting: "id", "name" or "email". */
    static String user(String field) {
        String fallback = "id".equals(field) ? "100000000000001" : "name".equals(field) ? "臉書使用者" : "fb.user@example.com";
        return System.getProperty("facebook.user." + field, fallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = user("id");
        if (id.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, UUID.randomUUID().toString()).putExtra(EXTRA_USER_ID, id));
        }
        finish();
    }
}
