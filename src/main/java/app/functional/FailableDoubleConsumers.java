/*
 * Static helpers that chain two failable double consumers: andThen returns a lambda that hands
 * each value to acceptBoth, which passes it to first and then second.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

public final class FailableDoubleConsumers<E extends Throwable> {

    public static void acceptNothing(final double value) throws Throwable {
        // noop
    }

    public static void acceptBoth(
            final FailableDoubleConsumer first,
            final FailableDoubleConsumer second, final double value) throws Throwable {
        // If first throws, second is not called.
        first.accept(value);
        second.accept(value);
    }

    public static FailableDoubleConsumer andThen(
            final FailableDoubleConsumer first,
            final FailableDoubleConsumer second) {
        Objects.requireNonNull(second);
        return value -> acceptBoth(first, second, value);
    }
}
