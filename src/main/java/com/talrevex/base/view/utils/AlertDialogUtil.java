package com.talrevex.base.view.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.dialog.MessageDialog;
import com.talrevex.basechart.base.ResourceProvider;

/**
 * One-button alerts of the member screens, built on MessageDialog. The button closes the alert
 * and then runs the caller's listener, if any. isBackEnable says whether the back key may close
 * the alert without the button.
 */
public class AlertDialogUtil {

    private static void show(Context context, String title, String message, String buttonText,
                             boolean isBackEnable, View.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(context);
        if (!AppUtil.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        if (!AppUtil.isEmpty(buttonText)) {
            dialog.setButtonText(buttonText);
        }
        dialog.setCancelable(isBackEnable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.show();
    }

    public static void showMessageAlert(Context context, String message, boolean isBackEnable, View.OnClickListener listener) {
        show(context, null, message, null, isBackEnable, listener);
    }

    public static void showMessageAlert(Context context, String message, String buttonText, boolean isBackEnable, View.OnClickListener listener) {
        show(context, null, message, buttonText, isBackEnable, listener);
    }

    public static void showMessageAlert(Context context, String title, String message, String buttonText, boolean isBackEnable, View.OnClickListener listener) {
        show(context, title, message, buttonText, isBackEnable, listener);
    }

    /**
     * Like showMessageAlert, under the error title (alert_title_error).
     */
    public static void showErrorAlert(Context context, String message, boolean isBackEnable, View.OnClickListener listener) {
        show(context, context.getString(R.string.alert_title_error), message, null, isBackEnable, listener);
    }

    /**
     * Asks to update the app from the store (alert_force_update). A forced update cannot be
     * dismissed: its button opens the store and closes the calling page. Otherwise the button
     * opens the store and the alert closes.
     */
    public static void showUpdateAlert(Context context, boolean isForce) {
        show(context, null, ResourceProvider.getString("alert_force_update", context), null, !isForce,
                v -> onOptionClick(context, isForce, v));
    }

    /**
     * Opens this app's store page, falling back to the web store when no store app is installed.
     * With isForce the calling activity is finished as well.
     */
    public static void onOptionClick(Context context, boolean isForce, View view) {
        String packageName = context.getApplicationContext().getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (isForce && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
