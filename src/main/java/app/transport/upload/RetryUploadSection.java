/*
 * A critical section that passes the transport context to uploader.d.a with the next attempt
 * number, so a section built with attempt 2 passes 3; execute() returns null.
 */
package app.transport.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RetryUploadSection implements SynchronizationGuard.CriticalSection {
   public final Uploader uploader;
   public final TransportContext transportContext;
   public final int attempt;

   public RetryUploadSection(Uploader uploader, TransportContext transportContext, int attempt) {
      this.uploader = uploader;
      this.transportContext = transportContext;
      this.attempt = attempt;
   }

   @Override
   public final Object execute() {
      this.uploader.d.a(this.transportContext, this.attempt + 1);
      return null;
   }
}
