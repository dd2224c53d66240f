/*
 * Static helpers for one-argument consumers: a no-op, running two consumers in order on one value,
 * and chaining them into one object.
 */
package app.functional;

import java.util.Objects;

import app.transport.upload.CallbackDispatcher;

import org.apache.commons.lang3.function.FailableConsumer;

public final class FailableConsumers<T,E extends Throwable> {

    public static void acceptNothing(final Object value) throws Throwable {
        // noop
    }

    public static void acceptBoth(
            final FailableConsumer first,
            final FailableConsumer second, final Object value) throws Throwable {
        // first runs before second. If first throws, second is skipped.
        first.accept(value);
        second.accept(value);
    }

    public static FailableConsumer andThen(
            final FailableConsumer first,
            final FailableConsumer second) {
        // Only second is null-checked. Both consumers are passed to a CallbackDispatcher tagged
        // 27.
        Objects.requireNonNull(second);
        return new CallbackDispatcher(27, first, second);
    }

    public static <T, E extends Throwable> FailableConsumer<T, E> nop() {
        return FailableConsumer.NOP;
    }
}
