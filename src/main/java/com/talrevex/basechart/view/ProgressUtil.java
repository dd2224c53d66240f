/*
 * Keeps one process-wide LoadingDialog holder behind a lazily checked singleton, with synchronized
 * methods. show creates and displays a non-cancelable dialog only when none is held, and dismiss
 * hides it and clears the reference.
 */
package com.talrevex.basechart.view;

import android.content.Context;
import com.talrevex.base.view.object.dialog.LoadingDialog;

public class ProgressUtil {
    private static ProgressUtil instance = new ProgressUtil();
    private LoadingDialog progress;

    private ProgressUtil() {
    }

    public static synchronized ProgressUtil getInstance() {
        if (ProgressUtil.instance == null) {
            ProgressUtil.instance = new ProgressUtil();
        }
        return ProgressUtil.instance;
    }

    public synchronized void dismiss() {
        if (progress == null) {
            return;
        }//判斷 != null 再取消
        progress.hideDialog();
        // Clearing the reference lets the next show create a fresh dialog.
        progress = null;
    }

    public synchronized void show(Context context) {
        // A repeated show while a dialog is held does nothing, even for a different context.
        if (progress != null) return;//創建
        progress = new LoadingDialog(context);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.showDialog();
    }
}
