/*
 * Static helpers for two-argument consumers: a no-op, running two consumers in turn on the same
 * pair, and chaining them into one object.
 */
package app.functional;

import java.util.Objects;

import app.transport.upload.CallbackDispatcher;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class FailableBiConsumers<T,U,E extends Throwable> {

    public static void acceptNothing(final Object valueT, final Object valueU) throws Throwable {
        // noop
    }

    public static void acceptBoth(
            final FailableBiConsumer first,
            final FailableBiConsumer second,
            final Object valueT, final Object valueU) throws Throwable {
        // If first throws, second never runs.
        first.accept(valueT, valueU);
        second.accept(valueT, valueU);
    }

    public static FailableBiConsumer andThen(
            final FailableBiConsumer first,
            final FailableBiConsumer second) {
        // Only second is null-checked, so a null second throws NullPointerException here, at
        // chaining time. First is passed on to a CallbackDispatcher tagged 25 without a check.
        Objects.requireNonNull(second);
        return new CallbackDispatcher(25, first, second);
    }

    public static <T, U, E extends Throwable> FailableBiConsumer<T, U, E> nop() {
        return FailableBiConsumer.NOP;
    }
}
