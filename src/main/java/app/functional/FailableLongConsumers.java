/*
 * Static helpers for long consumers: a no-op, running two consumers in order on one value, and
 * chaining them into a ChainedLongConsumerFunction whose accept calls acceptBoth here.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class FailableLongConsumers<E extends Throwable> {

    public static void acceptNothing(final long value) throws Throwable {
        // noop
    }

    public static void acceptBoth(
            final FailableLongConsumer first,
            final FailableLongConsumer second, final long value) throws Throwable {
        // If first throws, second is skipped.
        first.accept(value);
        second.accept(value);
    }

    public static FailableLongConsumer andThen(
            final FailableLongConsumer first,
            final FailableLongConsumer second) {
        // Only second is null-checked.
        Objects.requireNonNull(second);
        return new ChainedLongConsumerFunction(first, second);
    }

    public static <E extends Throwable> FailableLongConsumer<E> nop() {
        return FailableLongConsumer.NOP;
    }
}
