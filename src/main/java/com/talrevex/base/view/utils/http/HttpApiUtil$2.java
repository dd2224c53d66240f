package com.talrevex.base.view.utils.http;

import android.util.Log;

/**
 * Listener for the four-argument POST request. When justSend is set, failures show no alert and
 * are not queued for retry.
 */
class HttpApiUtil$2 implements HttpClientUtil.ResponseListener {
    final String api;
    final boolean justSend;
    final HttpApiUtil outer$0;

    public HttpApiUtil$2(HttpApiUtil httpApiUtil, boolean justSend, String api) {
        this.outer$0 = httpApiUtil;
        this.justSend = justSend;
        this.api = api;
    }

    // Entry point for the delayed runnable posted from onSuccess.
    public static void dispatchFinish(HttpApiUtil$2 responseListener, String str) {
        responseListener.notifyFinish(str);
    }

    private void notifyFinish(String str) {
        if (this.outer$0.listener != null) {
            this.outer$0.listener.onFinish(str, this.outer$0.httpClick);
        }
    }

    @Override
    public void onCheckInternet(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        // With justSend set, a missing connection is reported to no one.
        if (!this.justSend) {
            this.outer$0.httpClick.checkIntenternetEvent(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
    }

    @Override
    public void onException(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, String str2) {
        if (!this.justSend) {
            this.outer$0.httpClick.onException(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
    }

    @Override
    public void onFailure(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener, int i) {
        if (!this.justSend) {
            this.outer$0.httpClick.onFailure(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
        Log.d("BaseView", "api =" + str + ", status =" + i);
    }

    @Override
    public void onFinish() {
        // This is the only place this listener stops progress. Failure callbacks leave the
        // indicator up until onFinish runs.
        this.outer$0.httpClick.progressStop();
    }

    @Override
    public void onSuccess(String str) {
        // Marks the shared flag and removes the retry entry for the latest url before notifying.
        this.outer$0.httpClick.onSuccess();
        // The listener is re-checked at run time in notifyFinish, so clearing it during the delay
        // drops the callback.
        if (this.outer$0.listener != null) {
            this.outer$0.handler.postDelayed(new DelayedFinishRunnable(this, str, 1), this.outer$0.delay);
        }
    }

    @Override
    public void onTimeout(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        if (!this.justSend) {
            this.outer$0.httpClick.onTimeout(this.outer$0.httpClick.getItemHttpClient(str, requestParams, responseListener));
        }
    }
}
