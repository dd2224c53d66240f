package com.talrevex.starwave_meta.network.rxhttp.method;

import java.io.IOException;

/**
 * Raised in place of a request when the device has no active network connection.
 */
public class NotInternetException extends IOException {
    public NotInternetException() {
        super("No internet connection");
    }
}
