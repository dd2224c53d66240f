package app.network;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Fans one provider out to two handlers in a fixed order.
 */
public final class ChainedDeferredHandler implements Deferred.DeferredHandler {

    public final Deferred.DeferredHandler first;
    public final Deferred.DeferredHandler second;

    /**
     * Constructs a handler that passes each provider to {@code first}, then to {@code second}.
     *
     * @param first  the first {@code DeferredHandler}
     * @param second the second {@code DeferredHandler}
     */
    public ChainedDeferredHandler(final Deferred.DeferredHandler first, final Deferred.DeferredHandler second) {
        this.first = first;
        this.second = second;
    }

    /**
     * second runs only after first returns; if first throws, the exception propagates and second
     * never sees the provider.
     */
    @Override
    public final void handle(final Provider provider) {
        first.handle(provider);
        second.handle(provider);
    }
}
