package app.transport.upload;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.talrevex.base.view.utils.AppUtil;

public final class DeferredAction implements Runnable {
   public final int kind;

   public DeferredAction(int kind) {
      this.kind = kind;
   }

   @Override
   public final void run() {
      // Kind 0 only reads the receiver's static field. Every other value, negatives included,
      // deletes the push token.
      switch (this.kind) {
         case 0:
            // reads the receiver's static field; the value is not used
            int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
            break;
         default:
            AppUtil.deletePushToken();
      }
   }
}
