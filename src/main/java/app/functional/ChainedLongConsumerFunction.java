package app.functional;

import java.util.function.Function;

import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.TriFunction;

/**
 * One instance serves either role; accept casts both fields to FailableLongConsumer and apply
 * casts them to TriFunction and Function, so the wrong role throws ClassCastException.
 */
public final class ChainedLongConsumerFunction implements FailableLongConsumer, TriFunction {

    public final Object first,second;

    /**
     * Holds two consumers to run one after the other, or a function followed by another function.
     *
     * @param first  the first consumer or function
     * @param second the second consumer or function
     */
    public ChainedLongConsumerFunction(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(final long value) {
        try {
            FailableLongConsumers.acceptBoth((FailableLongConsumer) first, (FailableLongConsumer) second, value);
        } catch (final Throwable t) {
            // rethrow always throws first; its RuntimeException return type only lets this
            // statement compile as a throw.
            throw rethrow(t);
        }
    }

    /**
     * The result's accept runs both held consumers, then consumer, in that order.
     */
    @Override
    public final FailableLongConsumer andThen(FailableLongConsumer consumer) {
        return FailableLongConsumers.andThen(this, consumer);
    }

    @Override
    public final Object apply(Object r, Object b1, Object b2) {
        return TriFunctions.applyThen((TriFunction) first, (Function) second, r, b1, b2);
    }

    @Override
    public final TriFunction andThen(Function function) {
        return TriFunctions.andThen(this, function);
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
