/*
 * Serves as the entry point that screens call for HTTP work. It owns one ApiHttpClient, a Handler
 * and an optional finish listener, and chooses the response listener class for each overload:
 * GetRequestListener without params, PostRequestListener with params, and ParamsRequestListener
 * for the five-argument form. Those listeners read listener, httpClick, handler and delay directly
 * through package access.
 */
package com.talrevex.base.view.utils.http;

import android.content.Context;
import android.os.Handler;

public class HttpApiUtil {
    public static final boolean isProcess = true;
    public static final boolean justSend = true;
    OnHttpApiFinishListener listener;
    ApiHttpClient httpClick = null;
    Handler handler = null;
    /**
     * Delay in handler time units before the finish callback runs; it stays 0 because nothing here
     * changes it.
     */
    int delay = 0;

    public interface OnHttpApiFinishListener {
        void onFinish(String str, ApiHttpClient apiHttpClient);
    }

    public HttpApiUtil(Context context) {
        // The no-argument Handler binds to the looper of the constructing thread, so this must be
        // created on a thread that has one.
        this.handler = new Handler();
        this.httpClick = new ApiHttpClient(context);
    }

    public ApiHttpClient getHttpClient() {
        return this.httpClick;
    }

    /**
     * The last argument is ignored; this form differs from the four-argument one only in using
     * ParamsRequestListener, which stops the progress indicator on every failure callback.
     */
    public void httpRequestParams(String api, RequestParams requestParams, boolean showProgress, boolean justSend, boolean ignored) {
        this.httpClick.httpClickApi(api, requestParams, showProgress, new ParamsRequestListener(this, justSend, api));
    }

    public void isJSON() {
        this.httpClick.isJSON();
    }

    public void onResume(Context context) {
        this.httpClick.onResume(context);
    }

    public void setHeader(String str, String str2) {
        this.httpClick.setHeader(str, str2);
    }

    /**
     * A null listener means success callbacks schedule nothing.
     */
    public void setOnHttpApiFinishListener(OnHttpApiFinishListener onHttpApiFinishListener) {
        this.listener = onHttpApiFinishListener;
    }

    public void httpRequestParams(String api, RequestParams requestParams, boolean showProgress, boolean justSend) {
        this.httpClick.httpClickApi(api, requestParams, showProgress, new PostRequestListener(this, justSend, api));
    }

    public void httpRequestParams(String api, boolean showProgress, boolean justSend) {
        this.httpClick.httpClickApi(api, showProgress, new GetRequestListener(this, justSend, api));
    }
}
