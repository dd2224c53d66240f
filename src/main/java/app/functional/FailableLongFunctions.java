/*
 * Holds a long function that ignores its argument and returns null, plus the library no-op long
 * function.
 */
package app.functional;

import org.apache.commons.lang3.function.FailableLongFunction;

public final class FailableLongFunctions<R,E extends Throwable> {

    public static Object nullResult(final long value) throws Throwable {
        return null;
    }

    public static <R, E extends Throwable> FailableLongFunction<R, E> nop() {
        return FailableLongFunction.NOP;
    }
}
