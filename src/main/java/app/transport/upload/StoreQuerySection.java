/*
 * A critical section that queries the uploader's event store for one transport context and returns
 * the answer: selector 0 calls d0, and any other selector, negatives included, calls p. The result
 * comes back as a plain Object, so the caller must cast it to the type that store call gives.
 */
package app.transport.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class StoreQuerySection implements SynchronizationGuard.CriticalSection {
   public final int selector;
   public final Uploader uploader;
   public final TransportContext transportContext;

   public StoreQuerySection(Uploader uploader, TransportContext transportContext, int selector) {
      this.selector = selector;
      this.uploader = uploader;
      this.transportContext = transportContext;
   }

   @Override
   public final Object execute() {
      switch (this.selector) {
         case 0:
            return this.uploader.c.d0(this.transportContext);
         default:
            return this.uploader.c.p(this.transportContext);
      }
   }
}
