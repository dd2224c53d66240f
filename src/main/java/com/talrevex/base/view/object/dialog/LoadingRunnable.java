/*
 * Runs one of two LoadingDialog actions chosen by index. Index 0 runs runDelayedHide and any other
 * value runs runDelayedShow, so one class can be posted for either delayed step.
 */
package com.talrevex.base.view.object.dialog;

public final class LoadingRunnable implements Runnable {
    public final int index;
    public final LoadingDialog dialog;

    public LoadingRunnable(LoadingDialog loadingDialog, int i) {
        this.index = i;
        this.dialog = loadingDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.index;
        LoadingDialog loadingDialog = this.dialog;
        switch (i) {
            case 0:
                loadingDialog.runDelayedHide();
                return;
            default:
                loadingDialog.runDelayedShow();
                return;
        }
    }
}
