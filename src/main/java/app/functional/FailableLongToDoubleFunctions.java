/*
 * Holds a long-to-double function that returns 0.0 for every input, plus the library no-op of that
 * type.
 */
package app.functional;

import org.apache.commons.lang3.function.FailableLongToDoubleFunction;

public final class FailableLongToDoubleFunctions<E extends Throwable> {

    public static double zeroDouble(final long value) throws Throwable {
        return 0;
    }


    public static <E extends Throwable> FailableLongToDoubleFunction<E> nop() {
        return FailableLongToDoubleFunction.NOP;
    }
}
