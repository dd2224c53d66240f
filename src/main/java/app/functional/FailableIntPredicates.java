/*
 * Builds and combines commons-lang3 FailableIntPredicate tests for int inputs. rejectAll and
 * acceptAll always return false and true respectively. and, or and negate wrap their arguments in
 * lambdas that are evaluated lazily at test time, with negate going through testNegate.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class FailableIntPredicates<E extends Throwable> {

    /**
     * Ignores value; every input is rejected.
     */
    public static boolean rejectAll(final int value) throws Throwable {
        return false;
    }

    public static boolean acceptAll(final int value) throws Throwable {
        return true;
    }

    public static boolean testNegate(final FailableIntPredicate predicate, final int value) throws Throwable {
        return !predicate.test(value);
    }

    /**
     * second is evaluated only when first passes.
     */
    public static FailableIntPredicate and(final FailableIntPredicate first, final FailableIntPredicate second) {
        Objects.requireNonNull(second);
        return value -> first.test(value) && second.test(value);
    }

    public static FailableIntPredicate negate(final FailableIntPredicate predicate) {
        // A null predicate is not rejected here; it throws NullPointerException inside testNegate
        // when tested.
        return value -> testNegate(predicate, value);
    }

    /**
     * second is evaluated only when first fails.
     */
    public static FailableIntPredicate or(final FailableIntPredicate first, final FailableIntPredicate second) {
        // Same null rule as and: second is checked now, first only when tested.
        Objects.requireNonNull(second);
        return value -> first.test(value) || second.test(value);
    }
}
