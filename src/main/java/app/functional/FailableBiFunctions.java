/*
 * Static helpers for two-argument functions: one that always returns null, one that applies a
 * function to a bi-function's result, and one that chains the two into one object.
 */
package app.functional;

import java.util.Objects;

import app.transport.upload.CallbackDispatcher;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class FailableBiFunctions<T,U,R,E extends Throwable> {

    public static Object nullResult(final Object valueT, final Object valueU) throws Throwable {
        return null;
    }

    public static Object applyThen(
            final FailableBiFunction first,
            final FailableFunction second,
            final Object valueT, final Object valueU) throws Throwable {
        // The inner result goes to second as it is, null included. For example, first (a, b) -> a
        // + b on (2, 3) gives 5, and second x -> x * 10 then gives 50.
        return second.apply(first.apply(valueT, valueU));
    }

    public static FailableBiFunction andThen(
            final FailableBiFunction first,
            final FailableFunction second) {
        // Only second is null-checked, so a null second fails at this call.
        Objects.requireNonNull(second);
        return new CallbackDispatcher(26, first, second);
    }

    public static <T, U, R, E extends Throwable> FailableBiFunction<T, U, R, E> nop() {
        return FailableBiFunction.NOP;
    }
}
