package app.transport.upload;

import com.talrevex.base.view.utils.AppUtil;

public final class DeferredAction implements Runnable {
   public final int kind;

   public DeferredAction(int kind) {
      this.kind = kind;
   }

   @Override
   public final void run() {
      // Kind 0 does nothing. Every other value, negatives included, deletes the push token.
      switch (this.kind) {
         case 0:
            // Left out: the datatransport alarm receiver's own completion callback, which read a
            // field of that receiver that its published class does not expose.
            break;
         default:
            AppUtil.deletePushToken();
      }
   }
}
