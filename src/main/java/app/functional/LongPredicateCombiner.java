/*
 * Joins two long predicates into one test. Mode 0 runs an AND and any other mode runs an OR,
 * through FailableLongPredicates, which creates these combiners with exactly those modes. Any
 * Throwable from either predicate leaves test unwrapped via rethrow.
 */
package app.functional;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class LongPredicateCombiner implements FailableLongPredicate {

    public final int mode;
    public final FailableLongPredicate first,second;

    /**
     * Combines two predicates: mode 0 requires both to pass, any other mode either one.
     *
     * @param first  the first {@code FailableLongPredicate}
     * @param second the second {@code FailableLongPredicate}
     */
    public LongPredicateCombiner(final FailableLongPredicate first,
                               final FailableLongPredicate second, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final FailableLongPredicate and(FailableLongPredicate predicate) {
        // The result is the same in every mode. This combiner becomes the first operand of a new
        // AND combiner.
        switch (mode){
            case 0:
                return FailableLongPredicates.and(this, predicate);
            default:
                return FailableLongPredicates.and(this, predicate);
        }
    }

    @Override
    public final FailableLongPredicate negate() {
        // Mode is not consulted. Negation wraps the whole combiner.
        switch (mode){
            case 0:
                return FailableLongPredicates.negate(this);
            default:
                return FailableLongPredicates.negate(this);
        }
    }

    @Override
    public final FailableLongPredicate or(FailableLongPredicate predicate) {
        // The result is the same in every mode. This combiner becomes the first operand of a new
        // OR combiner.
        switch (mode){
            case 0:
                return FailableLongPredicates.or(this, predicate);
            default:
                return FailableLongPredicates.or(this, predicate);
        }
    }

    @Override
    public final boolean test(final long value) {
        try {
            // Example in mode 0 with first v -> v % 2 == 0 and second v -> v > 10. Value 12 gives
            // true, 4 gives false, and 3 stops after first.
            switch (mode) {
                case 0:
                    return FailableLongPredicates.testAnd(first, second, value);
                default:
                    return FailableLongPredicates.testOr(first, second, value);
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        // The erased cast throws the original throwable as it is. The return type only lets
        // callers write throw rethrow(t).
        throw (T) throwable;
    }
}
