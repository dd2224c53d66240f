/*
 * Static helpers for failable long operators: applyAndThen feeds the value through first then
 * second, applyCompose through second then first, so with first x+1 and second x*2 an input of 3
 * gives 8 and 7. andThen and compose wrap the same pair in a LongUnaryOperatorCombiner, told apart
 * by its last argument, 0 or 1.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class FailableLongUnaryOperators<E extends Throwable> {

    public static long applyAndThen(
            final FailableLongUnaryOperator first,
            final FailableLongUnaryOperator second, final long value) throws Throwable {
        return second.applyAsLong(first.applyAsLong(value));
    }

    public static long applyCompose(final FailableLongUnaryOperator first,
                                    final FailableLongUnaryOperator second, final long value) throws Throwable {
        return first.applyAsLong(second.applyAsLong(value));
    }

    /**
     * Only second is checked for null here.
     */
    public static FailableLongUnaryOperator andThen(
            final FailableLongUnaryOperator first,
            final FailableLongUnaryOperator second) {
        Objects.requireNonNull(second);
        return new LongUnaryOperatorCombiner(first, second, 0);
    }

    public static FailableLongUnaryOperator compose(
            final FailableLongUnaryOperator first,
            final FailableLongUnaryOperator second) {
        Objects.requireNonNull(second);
        return new LongUnaryOperatorCombiner(first, second, 1);
    }

    /**
     * Returns its input unchanged; zeroApply below returns 0 whatever the input.
     */
    public static long identityApply(final long value) throws Throwable {
        return value;
    }

    public static long zeroApply(final long value) throws Throwable {
        return 0;
    }
}
