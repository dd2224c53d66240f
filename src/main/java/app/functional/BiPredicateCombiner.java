/*
 * Joins two bi-predicates into one test. Mode 0 runs an OR and any other mode runs an AND, both
 * through the static helpers in FailableBiPredicates, which also create these combiners. Any
 * Throwable from either predicate leaves test unwrapped, through rethrow.
 */
package app.functional;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class BiPredicateCombiner implements FailableBiPredicate {

    public final int mode;
    public final FailableBiPredicate first;
    public final FailableBiPredicate second;

    /**
     * Combines two predicates: mode 0 requires either one to pass, any other mode both.
     *
     * @param first  the first {@code FailableBiPredicate}
     * @param second the second {@code FailableBiPredicate}
     */
    public BiPredicateCombiner(final FailableBiPredicate first,
                               final FailableBiPredicate second, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final FailableBiPredicate and(FailableBiPredicate predicate) {
        // The result is the same in every mode. This combiner becomes the first operand of a new
        // AND combiner, so a.and(b).and(c) nests as and(and(a, b), c).
        switch (mode){
            case 0:
                return FailableBiPredicates.and(this, predicate);
            default:
                return FailableBiPredicates.and(this, predicate);
        }
    }

    @Override
    public final FailableBiPredicate negate() {
        // Mode is not consulted here. Negation wraps the whole combiner, not each operand.
        switch (mode){
            case 0:
                return FailableBiPredicates.negate(this);
            default:
                return FailableBiPredicates.negate(this);
        }
    }

    @Override
    public final FailableBiPredicate or(FailableBiPredicate predicate) {
        // The result is the same in every mode. This combiner becomes the first operand of a new
        // OR combiner.
        switch (mode) {
            case 0:
                return FailableBiPredicates.or(this, predicate);
            default:
                return FailableBiPredicates.or(this, predicate);
        }
    }

    @Override
    public final boolean test(final Object t, final Object u) {
        try {
            // Both helpers short-circuit. In mode 0, when first returns true for (t, u), second is
            // never called. In mode 1, the same happens when first returns false.
            switch (mode) {
                case 0:
                    return FailableBiPredicates.testOr(first, second, t, u);
                default:
                    return FailableBiPredicates.testAnd(first, second, t, u);
            }
        } catch (final Throwable t$) {
            throw rethrow(t$);
        }
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(t), so the compiler
        // treats that branch as ending.
        throw (T) throwable;
    }
}
