/*
 * A critical section that adds delayMillis to the value from uploader.g.a() and passes the sum,
 * with the transport context, to the uploader's event store through R. For example, a reading of
 * 1000 with delayMillis 500 gives R 1500. execute() returns null.
 */
package app.transport.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduleSection implements SynchronizationGuard.CriticalSection {
   public final Uploader uploader;
   public final TransportContext transportContext;
   public final long delayMillis;

   public ScheduleSection(Uploader uploader, TransportContext transportContext, long delayMillis) {
      this.uploader = uploader;
      this.transportContext = transportContext;
      this.delayMillis = delayMillis;
   }

   @Override
   public final Object execute() {
      Uploader uploader = this.uploader;
      long nextCallTime = uploader.g.a() + this.delayMillis;
      uploader.c.R(nextCallTime, this.transportContext);
      return null;
   }
}
