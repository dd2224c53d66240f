/*
 * Wraps one HttpClientManager for a screen and tracks the most recent request. Each httpClickApi
 * call builds a new ItemHttpClient, stores it as the current request, optionally shows the shared
 * progress indicator, and sends it as POST when params are given or as GET otherwise. Response
 * listeners report back through onSuccess, onFailure, onTimeout, onException and
 * checkIntenternetEvent. These set the static apiSuccess flag, and on failure they ask the manager
 * for an error alert with the retry label, which queues the request for resending.
 */
package com.talrevex.base.view.utils.http;

import android.content.Context;

import com.talrevex.basechart.view.ProgressUtil;

public class ApiHttpClient {
    public static final String CHECK = "確定";
    public static final String GetBanner = "api/getBanner.do";
    public static final String GetNews = "api/getNews.do";
    public static final String RETRY = "重試";
    /**
     * Static, so it is shared by every instance and holds the last outcome any client reported.
     */
    public static boolean apiSuccess = false;
    private ItemHttpClient itemHttpClient;
    private Context mContext;
    private HttpClientManager manager;

    public ApiHttpClient(Context context) {
        this.mContext = context;
        HttpClientManager httpClientManager = new HttpClientManager();
        this.manager = httpClientManager;
        // The manager keeps this context to decide whether it can show alerts, for example whether
        // the activity is finishing.
        httpClientManager.setActivity(this.mContext);
    }

    public void checkIntenternetEvent(ItemHttpClient client) {
        apiSuccess = false;
        if (client != null) {
            this.manager.showErrorAlert(client, "重試", "請確認網路狀態！");
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Ignores its arguments and returns the current request, which is null before the first
     * httpClickApi call; the failure callbacks then show no alert because they check for null.
     */
    public ItemHttpClient getItemHttpClient(String str, RequestParams requestParams, HttpClientUtil.ResponseListener responseListener) {
        return this.itemHttpClient;
    }

    public String getUrl() {
        ItemHttpClient client = this.itemHttpClient;
        // Empty string before any request has been made.
        return client != null ? client.url : "";
    }

    public void httpClickApi(String str, RequestParams requestParams, boolean showProgress, HttpClientUtil.ResponseListener responseListener) {
        ItemHttpClient client = new ItemHttpClient();
        this.itemHttpClient = client;
        client.url = str;
        client.params = requestParams;
        client.listener = responseListener;
        if (showProgress) {
            ProgressUtil.getInstance().show(this.mContext);
        }
        this.manager.postResponse(this.itemHttpClient);
    }

    public void isJSON() {
        this.manager.isJSON();
    }

    public boolean isSuccess() {
        return apiSuccess;
    }

    public void onException(ItemHttpClient client) {
        apiSuccess = false;
        if (client != null) {
            this.manager.showErrorAlert(client, "重試", "網路連線錯誤！");
        }
    }

    public void onFailure(ItemHttpClient client) {
        apiSuccess = false;
        if (client != null) {
            this.manager.showErrorAlert(client, "重試", "網路連線失敗！");
        }
    }

    /**
     * Rebinds the manager to the resumed context, so later alerts and retries use the current
     * activity.
     */
    public void onResume(Context context) {
        this.manager.setActivity(context);
    }

    public void onSuccess() {
        apiSuccess = true;
        // Removes the latest request's url from the manager's retry queue, so a later retry does
        // not resend it.
        this.manager.onSuccess(this.itemHttpClient.url);
    }

    public void onTimeout(ItemHttpClient client) {
        apiSuccess = false;
        if (client != null) {
            this.manager.showErrorAlert(client, "重試", "網路連線逾時！");
        }
    }

    public void progressStop() {
        ProgressUtil.getInstance().dismiss();
    }

    public void setHeader(String str, String str2) {
        this.manager.setHeader(str, str2);
    }

    public void setOnBackGround(Boolean bool) {
        HttpClientManager httpClientManager = this.manager;
        if (httpClientManager != null) {
            httpClientManager.setOnBackGround(bool);
        }
    }

    /**
     * Writes the manager's static timeout, so every manager in the process picks up the new value.
     */
    public void setTimeOut(int i) {
        this.manager.setTimeOut(i);
    }

    public synchronized void showErrorAlert(String str, String str2) {
        this.manager.showErrorAlert(str, str2);
    }

    public void httpClickApi(String str, boolean showProgress, HttpClientUtil.ResponseListener responseListener) {
        ItemHttpClient client = new ItemHttpClient();
        this.itemHttpClient = client;
        client.url = str;
        client.listener = responseListener;
        if (showProgress) {
            ProgressUtil.getInstance().show(this.mContext);
        }
        // A null url sends nothing, although the progress indicator may already have been shown
        // above.
        if (this.itemHttpClient.url != null) {
            this.manager.getResponse(this.itemHttpClient);
        }
    }
}
