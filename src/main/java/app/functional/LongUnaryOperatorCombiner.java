package app.functional;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class LongUnaryOperatorCombiner implements FailableLongUnaryOperator {

    public final int mode;
    public final FailableLongUnaryOperator first;
    public final FailableLongUnaryOperator second;

    /**
     * Combines two operators: mode 0 applies {@code second} to the result of {@code first},
     * any other mode applies {@code first} to the result of {@code second}.
     *
     * @param first  the first {@code FailableLongUnaryOperator}
     * @param second the second {@code FailableLongUnaryOperator}
     */
    public LongUnaryOperatorCombiner(final FailableLongUnaryOperator first, FailableLongUnaryOperator second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    /**
     * andThen ignores mode; both cases pass this unchanged to the same helper, so the new operator
     * wraps this one.
     */
    @Override
    public final FailableLongUnaryOperator andThen(FailableLongUnaryOperator operator) {
        switch (mode) {
            case 0:
                return FailableLongUnaryOperators.andThen(this, operator);
            default:
                return FailableLongUnaryOperators.andThen(this, operator);
        }
    }

    /**
     * Checked throwables from either operator escape through rethrow unwrapped, so callers see the
     * original exception type even though applyAsLong declares none.
     */
    @Override
    public final long applyAsLong(final long value) {
        try {
            switch (mode) {
                case 0:
                    return FailableLongUnaryOperators.applyAndThen(first, second, value);
                default:
                    return FailableLongUnaryOperators.applyCompose(first, second, value);
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * As with andThen, mode does not select a different compose helper.
     */
    @Override
    public final FailableLongUnaryOperator compose(FailableLongUnaryOperator operator) {
        switch (mode){
            case 0:
                return FailableLongUnaryOperators.compose(this, operator);
            default:
                return FailableLongUnaryOperators.compose(this, operator);
        }
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
