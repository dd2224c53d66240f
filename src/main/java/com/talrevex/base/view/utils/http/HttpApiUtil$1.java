package com.talrevex.base.view.utils.http;

import android.util.Log;

/**
 * Listener for the five-argument request. Setting justSend suppresses the error alerts, and with
 * them the retry queueing. Progress still stops on failure.
 */
class HttpApiUtil$1 implements HttpClientUtil.ResponseListener {
    final String api;
    final boolean justSend;
    final HttpApiUtil outer$0;

    public HttpApiUtil$1(HttpApiUtil httpApiUtil, boolean justSend, String api) {
        this.outer$0 = httpApiUtil;
        this.justSend = justSend;
        this.api = api;
    }

    // Entry point for the delayed runnable posted from onSuccess.
    public static void dispatchFinish(HttpApiUtil$1 responseListener, String str) {
        responseListener.notifyFinish(str);
    }

    private void notifyFinish(String str) {
        if (this.outer$0.listener != null) {
            this.outer$0.listener.onFinish(str, this.outer$0.httpClick);
        }
    }

    @Override
    public void onCheckInternet(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        // Like the other failure callbacks, this one calls progressStop.
        if (!this.justSend) {
            this.outer$0.httpClick.checkIntenternetEvent(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        this.outer$0.httpClick.progressStop();
    }

    @Override
    public void onException(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, String str2) {
        if (!this.justSend) {
            this.outer$0.httpClick.onException(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        // Progress is stopped here because onFinish does nothing for this listener.
        this.outer$0.httpClick.progressStop();
    }

    @Override
    public void onFailure(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, int i) {
        if (!this.justSend) {
            this.outer$0.httpClick.onFailure(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        Log.d("BaseView", "api =" + str + ", status =" + i);
        this.outer$0.httpClick.progressStop();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String str) {
        // Sets the shared success flag and drops the retry entry for the latest url before the
        // caller is notified.
        this.outer$0.httpClick.onSuccess();
        // notifyFinish checks the listener again when the runnable runs. A listener cleared during
        // the delay is not called.
        if (this.outer$0.listener != null) {
            this.outer$0.handler.postDelayed(new DelayedFinishRunnable(this, str, 0), this.outer$0.delay);
        }
    }

    @Override
    public void onTimeout(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        if (!this.justSend) {
            this.outer$0.httpClick.onTimeout(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        this.outer$0.httpClick.progressStop();
    }
}
