package app.functional;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class IntUnaryOperatorCombiner implements FailableIntUnaryOperator {

    public final int mode;
    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    /**
     * Combines two operators: mode 0 applies {@code first} to the result of {@code second}
     * (compose), any other mode applies {@code second} to the result of {@code first} (andThen).
     */
    public IntUnaryOperatorCombiner(final FailableIntUnaryOperator first, final FailableIntUnaryOperator second, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final FailableIntUnaryOperator andThen(FailableIntUnaryOperator operator) {
        return FailableIntUnaryOperators.andThen(this, operator);
    }

    @Override
    public final int applyAsInt(final int value) {
        try {
            switch (mode) {
                case 0:
                    return FailableIntUnaryOperators.applyCompose(first, second, value);
                default:
                    return FailableIntUnaryOperators.applyAndThen(first, second, value);
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final FailableIntUnaryOperator compose(FailableIntUnaryOperator operator) {
        return FailableIntUnaryOperators.compose(this, operator);
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
