/*
 * Bridges a native dialog button back to the web view's chrome client, so the page's pending
 * JavaScript alert is released when the user taps it.
 */
package com.talrevex.base.view.utils.web;

import android.view.View;

// 1 confirm
// 0 confirmAndFinish
public final class AlertButtonListener implements View.OnClickListener {
    public final EscapeWebView.WebChromeClientImpl client;
    public final int action;

    public AlertButtonListener(EscapeWebView.WebChromeClientImpl client, int action) {
        this.action = action;
        this.client = client;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0 falls through to the plain confirm, not only 1.
        switch (this.action) {
            case 0:
                this.client.confirmAndFinish(view);
                break;
            default:
                this.client.confirmJsResult(view);
                break;
        }
    }
}
