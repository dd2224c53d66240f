/*
 * Holds one of two unrelated jobs in the same three object slots and one long, and the constructor
 * used decides which. The constructor taking an Uploader fills the slots for execute(), which
 * passes the events to the uploader's event store. It then hands that store the value from
 * uploader.g.a() plus delayMillis, together with the transport context. The constructor taking
 * session strings fills the slots for c(Provider), which casts the provided object to
 * CrashlyticsNativeComponent and passes the session values on. Calling the method that does not
 * match the constructor fails with a ClassCastException.
 */
package app.transport.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsSessionFlush implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    public final Object first;
    public final Object second;
    public final Object third;
    public final long delayMillis;

    public CrashlyticsSessionFlush(Uploader uploader, Iterable iterable, TransportContext transportContext, long delayMillis) {
        this.first = uploader;
        this.second = iterable;
        this.third = transportContext;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void c(Provider provider) {
        String sessionId = (String)first;
        String generator = (String)second;
        // The second constructor stores startedAt in delayMillis, so on this path that field holds
        // the startedAt value, not a delay.
        long startedAt = delayMillis;
        StaticSessionData sessionData = (StaticSessionData)third;
        ((CrashlyticsNativeComponent)provider.get()).c(sessionId, generator, startedAt, sessionData);
    }

    @Override
    public final Object execute() {
        Uploader uploader = (Uploader)first;
        Iterable events = (Iterable)second;
        TransportContext transportContext = (TransportContext)third;
        EventStore eventStore = uploader.c;
        eventStore.f0(events);
        eventStore.R(uploader.g.a() + delayMillis, transportContext);
        return null;
    }

    public CrashlyticsSessionFlush(String sessionId, String generator, long startedAt, StaticSessionData sessionData) {
        first = sessionId;
        second = generator;
        delayMillis = startedAt;
        third = sessionData;
    }
}
