/*
 * Stand-in for the Facebook login SDK's com.facebook.AccessToken (see FacebookActivity): the token
 * the sign-in screen gave and the id of its user.
 */
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
