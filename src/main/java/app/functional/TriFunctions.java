package app.functional;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.function.TriFunction;

public final class TriFunctions {

    /**
     * Applies first to the three inputs, then after to its result.
     */
    public static Object applyThen(final TriFunction first, final Function after, final Object t, final Object u, final Object v) {
        return after.apply(first.apply(t, u, v));
    }

    /**
     * A null after is rejected here, not when the result is applied.
     */
    public static TriFunction andThen(final TriFunction first, final Function after) {
        Objects.requireNonNull(after);
        return new ChainedLongConsumerFunction(first, after);
    }
}
