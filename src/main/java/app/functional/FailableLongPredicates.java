/*
 * Static helpers for long predicates: constant results, negation, and AND/OR as one-shot tests and
 * as LongPredicateCombiner objects whose test calls testAnd or testOr here. The modes run the
 * other way from the two-argument helpers: here 0 means AND and 1 means OR.
 */
package app.functional;

import com.talrevex.starwave_meta.network.rxstomp.StompFrameAdapter;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class FailableLongPredicates<E extends Throwable> {

    public static boolean rejectAll(final long value) throws Throwable {
        return false;
    }

    public static boolean acceptAll(final long value) throws Throwable {
        return true;
    }

    public static boolean testNegate(
            final FailableLongPredicate predicate,
            final long value
    ) throws Throwable {
        return !predicate.test(value);

    }

    public static boolean testAnd(
            final FailableLongPredicate first,
            final FailableLongPredicate second,
            final long value) throws Throwable {
        // Short-circuits. With first v -> v > 0 and value -5, second is never called and the
        // result is false.
        return first.test(value) && second.test(value);
    }

    public static boolean testOr(
            final FailableLongPredicate first,
            final FailableLongPredicate second,
            final long value) throws Throwable {
        // second runs only when first returns false.
        return first.test(value) || second.test(value);
    }

    public static FailableLongPredicate and(
            final FailableLongPredicate first,
            final FailableLongPredicate second) {
        Objects.requireNonNull(second);
        // Mode 0 selects testAnd in LongPredicateCombiner. A null second throws here; first is not
        // checked.
        return new LongPredicateCombiner(first, second, 0);
    }

    public static <E extends Throwable> FailableLongPredicate<E> falsePredicate() {
        return FailableLongPredicate.FALSE;
    }

    public static FailableLongPredicate negate(FailableLongPredicate predicate) {
        // Wraps the predicate in a StompFrameAdapter tagged 11.
        return new StompFrameAdapter(predicate,11);
    }

    public static FailableLongPredicate or(
            final FailableLongPredicate first,
            final FailableLongPredicate second) {
        Objects.requireNonNull(second);
        // Mode 1 selects testOr.
        return new LongPredicateCombiner(first, second, 1);
    }

    public static <E extends Throwable> FailableLongPredicate<E> truePredicate() {
        return FailableLongPredicate.TRUE;
    }
}
