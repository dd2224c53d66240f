/*
 * Static helpers for two-argument predicates: constant results, negation, and AND/OR as one-shot
 * tests and as combined objects. and and or build a BiPredicateCombiner whose test calls back into
 * testAnd or testOr here.
 */
package app.functional;

import com.talrevex.starwave_meta.network.rxstomp.StompFrameAdapter;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class FailableBiPredicates<T,U,E extends Throwable> {

    public static boolean rejectAll(final Object t, final Object u) throws Throwable {
        return false;
    }

    public static boolean acceptAll(final Object t, final Object u) throws Throwable {
        return true;
    }

    public static boolean testNegate(
            final FailableBiPredicate predicate,
            final Object t, final Object u
    ) throws Throwable {
        return !predicate.test(t, u);

    }

    public static boolean testAnd(
            final FailableBiPredicate first,
            final FailableBiPredicate second,
            final Object t, final Object u) throws Throwable {
        // Short-circuits: second.test is skipped once first returns false, so its side effects and
        // exceptions happen only when first passes.
        return first.test(t, u) && second.test(t, u);
    }

    public static boolean testOr(
            final FailableBiPredicate first,
            final FailableBiPredicate second,
            final Object t, final Object u) throws Throwable {
        // second runs only when first returns false.
        return first.test(t, u) || second.test(t, u);
    }

    public static FailableBiPredicate and(
            final FailableBiPredicate first,
            final FailableBiPredicate second) {
        Objects.requireNonNull(second);
        // Mode 1 makes the combiner's test call testAnd. A null second is rejected before
        // construction; first is not checked.
        return new BiPredicateCombiner(first, second, 1);
    }

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> falsePredicate() {
        return FailableBiPredicate.FALSE;
    }

    public static FailableBiPredicate negate(FailableBiPredicate predicate) {
        // Wraps the predicate in a StompFrameAdapter tagged 8. Predicate is not null-checked here.
        return new StompFrameAdapter(predicate,8);
    }

    public static FailableBiPredicate or(
            final FailableBiPredicate first,
            final FailableBiPredicate second) {
        Objects.requireNonNull(second);
        // Mode 0 makes the combiner's test call testOr.
        return new BiPredicateCombiner(first, second, 0);
    }

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> truePredicate() {
        return FailableBiPredicate.TRUE;
    }
}
