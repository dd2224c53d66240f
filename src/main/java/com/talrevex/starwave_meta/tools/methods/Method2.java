package com.talrevex.starwave_meta.tools.methods;

/**
 * A callback that maps two arguments, of types T1 and T2, to a result of type R.
 */
public interface Method2<T1, T2, R> {
    R invoke(T1 t1, T2 t2);
}
