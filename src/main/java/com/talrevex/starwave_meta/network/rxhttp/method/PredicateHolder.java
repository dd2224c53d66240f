package com.talrevex.starwave_meta.network.rxhttp.method;

import io.reactivex.functions.BiPredicate;

import java.io.IOException;

/**
 * Retry rules shared by the HTTP calls.
 */
public final class PredicateHolder {
    /** Attempts after the first one that a failed request gets. */
    public static final int MAX_RETRY = 3;

    private PredicateHolder() {
    }

    /**
     * Retries a request up to MAX_RETRY times after an I/O failure (connection reset, timeout).
     * A missing network, an HTTP error status and any other error end the stream at once.
     */
    public static BiPredicate<Integer, Throwable> retryPredicate() {
        return (count, error) -> count <= MAX_RETRY
                && error instanceof IOException
                && !(error instanceof NotInternetException);
    }
}
