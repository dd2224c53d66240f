package com.talrevex.starwave_meta.tools.methods;

/**
 * A callback that takes no argument and returns R. Listeners that only signal use Method0<Void>
 * and return null.
 */
public interface Method0<R> {
    R invoke();
}
