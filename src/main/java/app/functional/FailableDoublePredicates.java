/*
 * Builds and combines commons-lang3 FailableDoublePredicate tests for double inputs. rejectAll and
 * acceptAll are constant tests meant for use as method references. and, or and negate return
 * lambdas that call the given predicates only when the result is tested, with negate going through
 * testNegate.
 */
package app.functional;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class FailableDoublePredicates<E extends Throwable> {

    /**
     * Ignores value; every input is rejected.
     */
    public static boolean rejectAll(final double value) throws Throwable {
        return false;
    }

    public static boolean acceptAll(final double value) throws Throwable {
        return true;
    }

    public static boolean testNegate(final FailableDoublePredicate predicate, final double value) throws Throwable {
        // Whatever predicate throws propagates unchanged; nothing is caught here.
        return !predicate.test(value);
    }

    /**
     * second is evaluated only when first passes.
     */
    public static FailableDoublePredicate and(final FailableDoublePredicate first, final FailableDoublePredicate second) {
        // A null first is not caught here and throws NullPointerException only when the combined
        // test runs.
        Objects.requireNonNull(second);
        return value -> first.test(value) && second.test(value);
    }

    public static FailableDoublePredicate negate(final FailableDoublePredicate predicate) {
        return value -> testNegate(predicate, value);
    }

    /**
     * second is evaluated only when first fails.
     */
    public static FailableDoublePredicate or(final FailableDoublePredicate first, final FailableDoublePredicate second) {
        Objects.requireNonNull(second);
        return value -> first.test(value) || second.test(value);
    }
}
