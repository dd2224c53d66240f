/*
 * Static helpers that chain two failable int consumers through acceptBoth, first before second.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntConsumer;

public final class FailableIntConsumers<E extends Throwable> {

    public static void acceptNothing(final int value) throws Throwable {
        // noop
    }

    public static void acceptBoth(
            final FailableIntConsumer first,
            final FailableIntConsumer second, final int value) throws Throwable {
        // A throw from first skips second.
        first.accept(value);
        second.accept(value);
    }

    public static FailableIntConsumer andThen(
            final FailableIntConsumer first,
            final FailableIntConsumer second) {
        // Only second is checked now; a null first throws NullPointerException when the result
        // runs.
        Objects.requireNonNull(second);
        return value -> acceptBoth(first, second, value);
    }
}
