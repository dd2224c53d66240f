/*
 * Handles outcome callbacks for requests from the five-argument httpRequestParams, which are sent
 * as POST with params. Failures go to ApiHttpClient's alert methods unless justSend is set, and
 * each failure callback also dismisses the progress indicator. Success marks the shared client
 * successful and, when a finish listener is registered, posts a delayed runnable that later passes
 * the body to the listener through dispatchFinish.
 */
package com.talrevex.base.view.utils.http;

import android.util.Log;

class ParamsRequestListener implements HttpClientUtil.ResponseListener {
    final String api;
    /**
     * When true, no alert is raised and the request is not queued for retry; the progress
     * indicator is still stopped.
     */
    final boolean justSend;
    final HttpApiUtil apiUtil;

    public ParamsRequestListener(HttpApiUtil httpApiUtil, boolean justSend, String api) {
        this.apiUtil = httpApiUtil;
        this.justSend = justSend;
        this.api = api;
    }

    // Entry point for the delayed runnable posted from onSuccess.
    public static void dispatchFinish(ParamsRequestListener responseListener, String str) {
        responseListener.notifyFinish(str);
    }

    private void notifyFinish(String str) {
        // Checked again at run time, because the listener may have been replaced or cleared during
        // the delay.
        if (this.apiUtil.listener != null) {
            this.apiUtil.listener.onFinish(str, this.apiUtil.httpClick);
        }
    }

    @Override
    public void onCheckInternet(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        // Like the other failure callbacks, this one calls progressStop.
        if (!this.justSend) {
            // getItemHttpClient returns the client's latest request, so the alert refers to that
            // request.
            this.apiUtil.httpClick.checkIntenternetEvent(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        this.apiUtil.httpClick.progressStop();
    }

    @Override
    public void onException(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, String str2) {
        if (!this.justSend) {
            this.apiUtil.httpClick.onException(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        this.apiUtil.httpClick.progressStop();
    }

    @Override
    public void onFailure(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, int i) {
        if (!this.justSend) {
            this.apiUtil.httpClick.onFailure(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        // The status is logged whether or not justSend suppressed the alert.
        Log.d("BaseView", "api =" + str + ", status =" + i);
        this.apiUtil.httpClick.progressStop();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String str) {
        // Sets the static success flag and drops the url from the retry queue before the listener
        // is scheduled.
        this.apiUtil.httpClick.onSuccess();
        if (this.apiUtil.listener != null) {
            // Waits for HttpApiUtil's delay, 0 by default, and runs on its handler's thread.
            this.apiUtil.handler.postDelayed(new DelayedFinishRunnable(this, str, 0), this.apiUtil.delay);
        }
    }

    @Override
    public void onTimeout(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        if (!this.justSend) {
            this.apiUtil.httpClick.onTimeout(this.apiUtil.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        this.apiUtil.httpClick.progressStop();
    }
}
