/*
 * Runnable that stores an integer tag, a target and an argument, and casts the two objects back to
 * concrete types only when run() executes. The tag picks the work: handing a provider to an
 * OptionalProvider exactly once, passing a provider to a LazySet, or calling the EventHandler held
 * as a Map.Entry key with an Event.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class b_2 implements Runnable {
    /**
     * Branch selector for run(). f and e must hold the types that branch casts to, or a
     * ClassCastException is thrown at run time rather than at construction.
     */
    public final int b;
    public final Object f;
    public final Object e;

    public b_2(int type, Object target, Object argument) {
        this.b = type;
        this.f = target;
        this.e = argument;
    }

    /**
     * Holds the LazySet's monitor so the null check on b and the add that follows cannot
     * interleave with other code synchronized on the same set. While b is null, the provider
     * object itself goes into a; otherwise get() is called and its result goes into b.
     */
    private final void a() {
        LazySet lazySet = (LazySet) this.f;
        Provider provider = (Provider) this.e;
        synchronized (lazySet) {
            if (lazySet.b == null) {
                lazySet.a.add(provider);
            } else {
                lazySet.b.add(provider.get());
            }
        }
    }

    // 0 completes an OptionalProvider, 1 adds to a LazySet, anything else delivers an event to its handler
    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                OptionalProvider optionalProvider = (OptionalProvider) this.f;
                Provider provider = (Provider) this.e;
                // Proceeds only while b still equals the shared marker OptionalProvider.d. A
                // second run, after b has been replaced by a provider, reaches the exception
                // instead.
                if (optionalProvider.b == OptionalProvider.d) {
                    Deferred.DeferredHandler handler = null;
                    synchronized (optionalProvider) {
                        Deferred.DeferredHandler deferredHandler = optionalProvider.a;
                        optionalProvider.a = null;
                        optionalProvider.b = provider;
                        // The handler is read and cleared under the lock but called after the lock
                        // is released, so the call does not hold the provider's monitor.
                        handler = deferredHandler;
                    }
                    handler.c(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 1:
                a();
                return;
            default:
                // Only the entry's key is used; its value is ignored.
                Map.Entry entry = (Map.Entry) this.f;
                Event event = (Event) this.e;
                ((EventHandler) entry.getKey()).a(event);
                return;
        }
    }
}
