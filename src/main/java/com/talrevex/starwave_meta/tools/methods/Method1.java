package com.talrevex.starwave_meta.tools.methods;

/**
 * A callback that maps one argument of type T to a result of type R.
 */
public interface Method1<T, R> {
    R invoke(T t);
}
