/*
 * Runs one upload attempt for a transport context. It first passes a CallbackRouter over the event
 * store to guard.b, then checks for an active, connected network. With a network it calls
 * uploader.a with the same attempt; without one it runs RetryUploadSection through the guard,
 * which passes attempt plus one on. If the guard throws SynchronizationException, attempt plus one
 * goes straight to uploader.d.a. The finalizer runs in every case, exceptions included.
 */
package app.transport.upload;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Objects;

public final class UploadRetryRunnable implements Runnable {
   public final Uploader uploader;
   public final TransportContext transportContext;
   public final int attempt;
   public final Runnable finalizer;

   public UploadRetryRunnable(Uploader uploader, TransportContext transportContext, int attempt, Runnable finalizer) {
      this.uploader = uploader;
      this.transportContext = transportContext;
      this.attempt = attempt;
      this.finalizer = finalizer;
   }

   @Override
   public final void run() {
      TransportContext transportContext = this.transportContext;
      int attempt = this.attempt;
      Runnable finalizer = this.finalizer;
      Uploader uploader = this.uploader;
      SynchronizationGuard guard = uploader.f;

      try {
         EventStore ev = uploader.c;
         // A null store throws NullPointerException here, before guard.b is called, and the
         // finally block still runs the finalizer.
         Objects.requireNonNull(ev);
         guard.b(new CallbackRouter(ev, 1));
         NetworkInfo info = ((ConnectivityManager)uploader.a.getSystemService("connectivity")).getActiveNetworkInfo();
         if(info != null && info.isConnected()) {
            uploader.a(transportContext, attempt);
         } else {
            guard.b(new RetryUploadSection(uploader, transportContext, attempt));
         }
      } catch (SynchronizationException ex) {
         uploader.d.a(transportContext, attempt + 1);
      } finally {
         finalizer.run();
      }
   }
}
