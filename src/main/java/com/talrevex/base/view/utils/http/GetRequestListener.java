/*
 * Receives outcome callbacks for GET requests made by HttpApiUtil and forwards them to the shared
 * ApiHttpClient. Failure callbacks raise the client's error alerts unless justSend is set. Success
 * marks the client successful and, when a finish listener is registered, posts a delayed runnable
 * on HttpApiUtil's handler that later passes the body to the listener. Only onFinish dismisses the
 * progress indicator.
 */
package com.talrevex.base.view.utils.http;

import android.util.Log;

/**
 * Listener for GET requests without params. It follows the same flow as PostRequestListener, so
 * retries resend as GET.
 */
class GetRequestListener implements HttpClientUtil.ResponseListener {
    final String api;
    /**
     * When true, the failure callbacks raise no alert, so the request is also not queued for
     * retry.
     */
    final boolean justSend;
    final HttpApiUtil apiUtil;

    public GetRequestListener(HttpApiUtil httpApiUtil, boolean justSend, String api) {
        this.apiUtil = httpApiUtil;
        this.justSend = justSend;
        this.api = api;
    }

    // Entry point for the delayed runnable posted from onSuccess.
    public static void dispatchFinish(GetRequestListener responseListener, String str) {
        responseListener.notifyFinish(str);
    }

    private void notifyFinish(String str) {
        // Checked again when the delayed runnable runs, because setOnHttpApiFinishListener may
        // have replaced or cleared the listener during the delay.
        if (this.apiUtil.listener != null) {
            this.apiUtil.listener.onFinish(str, this.apiUtil.httpClick);
        }
    }

    @Override
    public void onCheckInternet(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        if (!this.justSend) {
            // getItemHttpClient returns the client's latest request, so the alert and the retry
            // queue act on that request rather than on these arguments.
            this.apiUtil.httpClick.checkIntenternetEvent(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
    }

    @Override
    public void onException(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, String str2) {
        if (!this.justSend) {
            this.apiUtil.httpClick.onException(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
    }

    @Override
    public void onFailure(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, int i) {
        if (!this.justSend) {
            this.apiUtil.httpClick.onFailure(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        // The status is logged whether or not justSend suppressed the alert.
        Log.d("BaseView", "api =" + str + ", status =" + i);
    }

    @Override
    public void onFinish() {
        this.apiUtil.httpClick.progressStop();
    }

    @Override
    public void onSuccess(String str) {
        // Sets the static success flag and removes the url from the retry queue before the
        // listener is scheduled.
        this.apiUtil.httpClick.onSuccess();
        if (this.apiUtil.listener != null) {
            // The runnable waits for the configured delay, 0 by default, and runs on the handler's
            // thread.
            this.apiUtil.handler.postDelayed(new DelayedFinishRunnable(this, str, 2), this.apiUtil.delay);
        }
    }

    @Override
    public void onTimeout(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        if (!this.justSend) {
            this.apiUtil.httpClick.onTimeout(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
    }
}
