/*
 * Builds and combines commons-lang3 FailablePredicate tests over raw Object inputs. and, or and
 * negate return lambdas that defer to the given predicates on each test, and any exceptions those
 * predicates throw pass through uncaught.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailablePredicate;

public final class FailablePredicates<E extends Throwable> {

    /**
     * Ignores value; every input is rejected.
     */
    public static boolean rejectAll(final Object value) throws Throwable {
        return false;
    }

    public static boolean acceptAll(final Object value) throws Throwable {
        // Counterpart of rejectAll: returns true for any input, null included.
        return true;
    }

    public static boolean testNegate(final FailablePredicate predicate, final Object value) throws Throwable {
        return !predicate.test(value);
    }

    /**
     * second is evaluated only when first passes.
     */
    public static FailablePredicate and(final FailablePredicate first, final FailablePredicate second) {
        // Only second is null-checked up front; a null first surfaces as NullPointerException when
        // the combined test runs.
        Objects.requireNonNull(second);
        return value -> first.test(value) && second.test(value);
    }

    public static FailablePredicate negate(final FailablePredicate predicate) {
        return value -> testNegate(predicate, value);
    }

    /**
     * second is evaluated only when first fails.
     */
    public static FailablePredicate or(final FailablePredicate first, final FailablePredicate second) {
        Objects.requireNonNull(second);
        return value -> first.test(value) || second.test(value);
    }
}
