/* Stand-in for the Facebook login SDK's com.facebook.FacebookException (see FacebookActivity). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
