/*
 * Holds a long-to-int function that returns 0 for every input, plus the library no-op of that
 * type.
 */
package app.functional;

import org.apache.commons.lang3.function.FailableLongToIntFunction;

public final class FailableLongToIntFunctions<E extends Throwable> {

    public static int zeroInt(final long value) throws Throwable {
        return 0;
    }


    public static <E extends Throwable> FailableLongToIntFunction<E> nop() {
        return FailableLongToIntFunction.NOP;
    }
}
