/*
 * Sends HTTP requests through a fresh HttpClientUtil configured with the JSON flag, the static
 * timeout and an optional single header, and shows modal error dialogs. Requests whose alert
 * carries the retry label are stored by url. onSuccess removes them, and pressing the retry button
 * resends each stored request, as GET when it has no params and as POST otherwise. One
 * MessageDialog is reused. Alerts, and therefore queueing, are skipped while in background or
 * while the activity is finishing.
 */
package com.talrevex.base.view.utils.http;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.R;
import com.talrevex.base.view.object.dialog.BaseDialog;
import com.talrevex.base.view.object.dialog.MessageDialog;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpClientManager {
    /**
     * Static, so setTimeOut on any manager changes the timeout for all of them.
     */
    private static int TIMEOUT = 30000;
    private String headerKey;
    private String headerValue;
    private Context mContext;
    private MessageDialog messageDialog;
    /**
     * Keyed by url, so a second failure on the same url replaces the earlier entry and a retry
     * sends that url once.
     */
    private Map<String, ItemHttpClient> mapHttpClient = new HashMap<>();
    private Boolean isBackground = Boolean.FALSE;
    private boolean isJSON = false;

    public static void onRetryClick(HttpClientManager httpClientManager, View view) {
        httpClientManager.handleRetryClick(view);
    }

    private void handleRetryClick(View view) {
        // The clicked view must be a TextView; only a button whose text equals the retry label
        // resends, and any other button just dismisses.
        TextView textView = (TextView) view;
        this.messageDialog.dismiss();
        if ("重試".equals(textView.getText())) {
            startReTry();
        }
    }

    private void setReTryAPI(String str, ItemHttpClient itemHttpClient) {
        this.mapHttpClient.put(str, itemHttpClient);
    }

    private void startReTry() {
        // Entries are not removed here, only by onSuccess, so a request that fails again stays
        // queued; the progress indicator is shown once per entry.
        for (Object next : this.mapHttpClient.keySet()) {
            ItemHttpClient itemHttpClient = this.mapHttpClient.get(next);
            ProgressUtil.getInstance().show(this.mContext);
            // Null params mark a request that came from the GET overload.
            if (itemHttpClient.params == null) {
                getResponse(itemHttpClient);
            } else {
                postResponse(itemHttpClient);
            }
        }
    }

    public void getResponse(ItemHttpClient itemHttpClient) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(this.mContext);
        httpClientUtil.isJSON(this.isJSON);
        httpClientUtil.setTimeout(TIMEOUT);
        // A header is added only when the key is non-null and non-empty; setHeader keeps one pair
        // and replaces any earlier one.
        if (!"".equals(this.headerKey) && this.headerKey != null) {
            httpClientUtil.setHeader(this.headerKey, this.headerValue);
        }
        httpClientUtil.getResponse(itemHttpClient.url, itemHttpClient.listener);
    }

    /**
     * One-way switch: nothing here sets the flag back to false.
     */
    public void isJSON() {
        this.isJSON = true;
    }

    public void onSuccess(String str) {
        if (this.mapHttpClient.containsKey(str)) {
            this.mapHttpClient.remove(str);
        }
    }

    public void postResponse(ItemHttpClient itemHttpClient) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(this.mContext);
        httpClientUtil.isJSON(this.isJSON);
        httpClientUtil.setTimeout(TIMEOUT);
        if (!"".equals(this.headerKey) && this.headerKey != null) {
            httpClientUtil.setHeader(this.headerKey, this.headerValue);
        }
        httpClientUtil.postResponse(itemHttpClient.url, itemHttpClient.params, itemHttpClient.listener);
    }

    public void setActivity(Context context) {
        this.mContext = context;
    }

    public void setHeader(String str, String str2) {
        this.headerKey = str;
        this.headerValue = str2;
    }

    public void setOnBackGround(Boolean bool) {
        this.isBackground = bool;
    }

    public void setTimeOut(int i) {
        TIMEOUT = i;
    }

    public synchronized void showErrorAlert(ItemHttpClient itemHttpClient, String str, String str2) {
        // In background the request is neither shown nor queued, so a later retry will not include
        // it.
        if (this.isBackground.booleanValue()) {
            return;
        }
        // A context that is not an Activity gets no dialog and no queueing.
        if (this.mContext instanceof Activity) {
            if (((Activity) this.mContext).isFinishing()) {
                return;
            }
            if (this.messageDialog == null) {
                this.messageDialog = new MessageDialog(this.mContext);
            }
            // A RETRY label queues the client, so a retry resends it together with any other
            // failed request, also one that fails while the alert is already up.
            if (itemHttpClient != null && "重試".equals(str)) {
                setReTryAPI(itemHttpClient.url, itemHttpClient);
                // After the put the map is never empty, so this returns whenever the dialog is
                // already showing.
                if (this.mapHttpClient.size() != 0 && this.messageDialog.isShowing()) {
                    return;
                }
            }
            // If the dialog is already up and the label is not the retry text, the new message is
            // dropped.
            if (!this.messageDialog.isShowing()) {
                this.messageDialog.setTitle("錯誤");
                ((BaseDialog) this.messageDialog).closeButton.setVisibility(View.VISIBLE);
                // Not cancelable, so the user has to press a button to leave the dialog.
                this.messageDialog.setCancelable(false);
                this.messageDialog.show();
                this.messageDialog.setMessage(str2);
                if (str == null) {
                    str = "";
                }
                // An empty or confirm label keeps the dialog's default button; any other label,
                // such as the retry text, becomes the button text with the retry click handler.
                if (!"".equals(str) && !"確定".equals(str)) {
                    this.messageDialog.setButtonText(str);
                    this.messageDialog.setOnClickListener(new ViewClickDispatcher(this, 16));
                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    /**
     * Shows a cancelable alert that queues nothing. The cast below requires mContext to be an
     * Activity.
     */
    public synchronized void showErrorAlert(String str, String str2) {
        if (this.isBackground.booleanValue()) {
            return;
        }
        if (!((Activity) this.mContext).isFinishing()) {
            if (this.messageDialog == null) {
                this.messageDialog = new MessageDialog(this.mContext);
            }
            if (!this.messageDialog.isShowing()) {
                this.messageDialog.setCancelable(true);
                this.messageDialog.show();
                this.messageDialog.setMessage(str2);
                if (str == null) {
                    str = "";
                }
                // With a label other than confirm, the close button is shown and resends the queue
                // only if its text equals the retry label.
                if (!"".equals(str) && !"確定".equals(str)) {
                    ((BaseDialog) this.messageDialog).closeButton.setVisibility(View.VISIBLE);
                    ((BaseDialog) this.messageDialog).closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Button button = (Button) view;
                            HttpClientManager.this.messageDialog.dismiss();
                            if ("重試".equals(button.getText())) {
                                HttpClientManager.this.startReTry();
                            }
                        }
                    });
                }
                // A confirm label is shown on the button as 確認.
                if (!"".equals(str) && "確定".equals(str)) {
                    this.messageDialog.setButtonText("確認");
                }
                this.messageDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpClientManager.this.messageDialog.dismiss();
                        // Any message that contains the retry-login string resource logs the user
                        // out once the dialog is dismissed.
                        if (str2.contains(HttpClientManager.this.mContext.getString(R.string.alert_retry_login))) {
                            AppUtil.AppLogout(HttpClientManager.this.mContext);
                        }
                    }
                });
            }
        }
    }
}
