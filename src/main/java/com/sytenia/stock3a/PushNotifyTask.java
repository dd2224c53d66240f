/*
 * Shows an in-app dialog for one received push when run, and hands the push data to a click
 * listener that acts on the button press. The constructor only stores the service, the host
 * activity and the push fields. run picks the dialog type from stockNo. The plain-message path
 * stores its dialog in the service's messageDialog field, and the service object is also passed to
 * that dialog's click listener.
 */
package com.sytenia.stock3a;

import android.app.Activity;
import android.view.View;

import com.sytenia.stock3a.dialog.StrategyNotifyDialog;
import com.talrevex.base.view.object.dialog.MessageDialog;
import com.talrevex.base.view.utils.AppUtil;

public final class PushNotifyTask implements Runnable {

  public final MyFirebaseMessagingService service;
  public final Activity activity;

  public final int pushId;
  public final String title;
  public final String message;
  public final String url;
  public final String stockNo;

  public PushNotifyTask(
      MyFirebaseMessagingService service,
      Activity activity,
      int pushId,
      String title,
      String message,
      String url,
      String stockNo) {
    this.service = service;
    this.activity = activity;
    this.pushId = pushId;
    this.title = title;
    this.message = message;
    this.url = url;
    this.stockNo = stockNo;
  }

  @Override
  public void run() {
    // Any exception while building or showing either dialog is printed and dropped, so no
    // Exception escapes run.
    try {
      // a push with a stock number opens the strategy dialog, any other push a plain message dialog
      if (!AppUtil.isEmpty(stockNo)) {
        StrategyNotifyDialog dialog = new StrategyNotifyDialog(activity);
        dialog.show();
        dialog.titleView.setText(title);
        dialog.titleView.setVisibility(View.VISIBLE);
        dialog.setMessage(message);
        dialog.showCloseButton();
        dialog.okButton.setText("確認");
        dialog.okButton.setOnClickListener(
            new StrategyNotifyClickListener(pushId, activity, url, stockNo, dialog));
        // Returning here keeps the plain message dialog from also opening for a stock push.
        return;
      }
      // The new dialog replaces whatever the service held in messageDialog. The fixed heading is
      // used as the title and the push title becomes the body, so message is not shown on this
      // path.
      service.messageDialog = new MessageDialog(activity);
      service.messageDialog.show();
      service.messageDialog.setTitle("推播");
      service.messageDialog.setMessage(title);
      service.messageDialog.showCloseButton();
      service.messageDialog.setOnClickListener(
          new MessageDialogClickListener(service, pushId, activity, url, stockNo));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
