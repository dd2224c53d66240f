package com.talrevex.starwave_meta.common;

/**
 * A plain mutable holder, for values that lambdas and listeners share.
 */
public class StrongReference<T> {
    private T value;

    public StrongReference() {
    }

    public StrongReference(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
