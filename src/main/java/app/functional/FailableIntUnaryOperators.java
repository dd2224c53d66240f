/*
 * Static helpers for int operators. They apply two operators in either order, combine them into an
 * IntUnaryOperatorCombiner, and supply identity and zero functions plus the library no-op.
 */
package app.functional;

import app.startup.FirebaseComponentDispatcher;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class FailableIntUnaryOperators<E extends Throwable> {

    public static int applyAndThen(
            final FailableIntUnaryOperator first,
            final FailableIntUnaryOperator second, final int valueAsInt) throws Throwable {
        // Runs in andThen order: first, then second. With first x -> x + 1 and second x -> x * 2,
        // value 3 gives (3 + 1) * 2 = 8.
        return second.applyAsInt(first.applyAsInt(valueAsInt));
    }

    public static int applyCompose(final FailableIntUnaryOperator first,
                            final FailableIntUnaryOperator second, final int valueAsInt) throws Throwable {
        // Runs in compose order, the reverse. The same pair on value 3 gives 3 * 2 + 1 = 7.
        return first.applyAsInt(second.applyAsInt(valueAsInt));
    }

    public static FailableIntUnaryOperator andThen(
            final FailableIntUnaryOperator first,
            final FailableIntUnaryOperator second) {
        Objects.requireNonNull(second);
        // andThen passes mode 1 and compose passes mode 0. Only second is null-checked.
        return new IntUnaryOperatorCombiner(first, second, 1);
    }

    public static FailableIntUnaryOperator compose(
            final FailableIntUnaryOperator first,
            final FailableIntUnaryOperator second) {
        Objects.requireNonNull(second);
        return new IntUnaryOperatorCombiner(first, second, 0);
    }

    public static int identityApply(final int value) throws Throwable {
        return value;
    }

    public static <E extends Throwable> FailableIntUnaryOperator<E> identity(){
        // Each call returns a new FirebaseComponentDispatcher tagged 1, not a shared instance.
        return new FirebaseComponentDispatcher(1);
    }

    public static int zeroApply(final int value) throws Throwable {
        // Ignores its argument, so every input maps to 0.
        return 0;
    }

    public static <E extends Throwable> FailableIntUnaryOperator<E> nop() {
        return FailableIntUnaryOperator.NOP;
    }
}
