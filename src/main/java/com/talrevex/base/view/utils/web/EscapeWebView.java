/*
 * Configures a WebView that rewrites URLs before loading them, hands non-web schemes to other
 * apps, and shows page JavaScript alerts as native dialogs. loadUrl and postUrl run each URL
 * through the same PDF-viewer redirect and the escaping in stripHtml, then accept only strings
 * beginning with "http". The inner EscapeWebViewClient routes in-page navigation back through
 * loadUrl. The inner WebChromeClientImpl stores the pending JsResult in the outer field, and the
 * dialog buttons or onPause confirm and clear it. A progress dialog is shown while loading and
 * dismissed one second after progress reaches 100, after which it is discarded.
 */
package com.talrevex.base.view.utils.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrevex.base.view.R;
import com.talrevex.base.view.utils.AlertDialogUtil;

/**
 * 改過的webview
 */
public class EscapeWebView extends WebView {
    private ProgressDialog progressDialog;
    /**
     * Pending alert result; set by onJsAlert and set back to null by whichever path confirms it.
     */
    private JsResult jsResult;
    /**
     * Content layout for the progress dialog; while it is 0 the dialog is never shown.
     */
    private int layoutId;
    /**
     * Gates all progress dialog handling in onProgressChanged.
     */
    private boolean isEnable = true;
    private boolean htmlEscapeEnable = true;
    /**
     * With intentToBrowser set, only the first accepted load stays in this view; later loads open
     * an external ACTION_VIEW activity, and firstLoadUrl tracks that first load.
     */
    private boolean intentToBrowser = false;
    private boolean firstLoadUrl = true;
    private String currentUrl;
    private OnGotoPdfReaderListener listener;
    private Context mContext;
    private ScrollToBottomListener scrollToBottomListener;
    /**
     * File chooser callbacks, array form and single-Uri form, answered and cleared by
     * sendUriFromLocal.
     */
    ValueCallback<Uri[]> mFilePathCallback;
    ValueCallback<Uri> mUploadMessage;

    public EscapeWebView(Context context) {
        super(context);
        init(context);
    }

    public EscapeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Accepts any string that begins with "http", covering both http and https; callers silently
     * drop every other scheme.
     */
    private boolean checkHtml(String url) {
        if (url.startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void init(Context context) {
        mContext = context;
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setDisplayZoomControls(false);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.setWebViewClient(new EscapeWebViewClient());
        this.setWebChromeClient(new WebChromeClientImpl());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The scroll listener API exists from API 23; on older devices the bottom callback
            // never fires.
            this.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Bottom test: content height times scale, less 100 pixels of slack, compared with
                // view height plus scroll offset. Example: content 1000 at scale 2 gives 1900, so
                // an 800-high view counts as bottom once scrollY reaches 1100, firing on each
                // scroll event from there.
                float webViewContentHeight = getContentHeight();
                float webViewCurrentHeight = webViewContentHeight * getScale();
                float webViewRealHeight = webViewCurrentHeight - 100; //100 為緩衝用的偏移
                int webViewHeight = getHeight();
                if (webViewRealHeight <= (webViewHeight + getScrollY())) {
                    if (scrollToBottomListener != null) {
                        scrollToBottomListener.onBottom();
                    }
                }
            });
        }

        progressDialog = new ProgressDialog(mContext, R.style.progressDStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Returns the URL either HTML-escaped or with a fixed set of characters deleted, chosen by
     * htmlEscapeEnable.
     */
    private String stripHtml(String url) {
        String value;
        if (this.htmlEscapeEnable) {
            // escapeHtml encodes <, >, quotes, & and non-ASCII; restoring "&amp;" keeps query
            // separators. Example: "?q=1&r=<b>" becomes "?q=1&r=&lt;b&gt;".
            String out = Html.escapeHtml(url);
            value = out.replace("&amp;", "&");
        } else {
            // Deletes every >, %, ', ; and ), so percent-encoded sequences lose their % too; for
            // example "a%20b" becomes "a20b".
            value = url.replace(">", "")
                    .replace("%", "")
                    .replace("'", "")
                    .replace(";", "")
                    .replace(")", "");
        }
        return value;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void loadUrl(String url) {
        String newUrl;
        if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/")) {
            newUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
        } else {
            newUrl = stripHtml(url);
        }
        // Non-http results are dropped silently, and firstLoadUrl flips only once a URL is
        // accepted.
        if (checkHtml(newUrl)) {
            if (intentToBrowser && !firstLoadUrl) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                mContext.startActivity(intent);
            } else {
                super.loadUrl(newUrl);
            }
            firstLoadUrl = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jsResult != null) {
            jsResult.confirm();
            jsResult = null;
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        String newUrl;
        if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/")) {
            newUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
        } else {
            newUrl = stripHtml(url);
        }
        if (checkHtml(newUrl)) {
            super.postUrl(newUrl, postData);
        }
    }

    /**
     * Delivers chosen files to the pending chooser callback, preferring the array form; the
     * single-Uri form receives only the first element. A null array or null first element answers
     * the array callback with null to cancel the pick.
     */
    public void sendUriFromLocal(Uri[] results) {
        if (results != null) {
            if (results[0] != null) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(results);
                } else {
                    mUploadMessage.onReceiveValue(results[0]);
                }
                mFilePathCallback = null;
                mUploadMessage = null;
                return;
            }
        }
        mFilePathCallback.onReceiveValue(null);
        mFilePathCallback = null;
    }

    public void setHtmlEscapeEnable(boolean htmlEscapeEnable) {
        this.htmlEscapeEnable = htmlEscapeEnable;
    }

    public void setIntentToBrowser(boolean intentToBrowser) {
        this.intentToBrowser = intentToBrowser;
    }

    public void setOnGotoPdfReaderListener(OnGotoPdfReaderListener listener) {
        this.listener = listener;
    }


    public void setProgressEnable(boolean value) {
        this.isEnable = value;
    }

    public void setProgressLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setScrollToBottomListener(ScrollToBottomListener listener) {
        this.scrollToBottomListener = listener;
    }

    public interface OnGotoPdfReaderListener {
        void onGoto(String url);
    }

    public interface PurchasingListener {
        void onPurchasingFinish();
    }

    public interface ScrollToBottomListener {
        void onBottom();
    }

    public class EscapeWebViewClient extends WebViewClient {
        private EscapeWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")
                    || url.startsWith("sms:")
                    || url.startsWith("smsto:")
                    || url.startsWith("mms:")
                    || url.startsWith("mmsto:")
                    || url.startsWith("mailto:")
                    || url.startsWith("intent:")
                    || url.startsWith("market:")) {
                if (url.startsWith("intent:")) {
                    // intent: URIs are parsed, limited to the BROWSABLE category and stripped of
                    // component and selector, so the page cannot name a specific target component.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        if (url.contains("jp.naver.line.android")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android"));
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle this scheme on the device.
                    }
                }
                return true;
            } else if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/")) {
                // PDF links go to the listener when one is set; otherwise they are rewritten to
                // the viewer URL, which loadUrl then only escapes, since it starts with the viewer
                // host.
                if (listener != null) {
                    listener.onGoto(url);
                    return true;
                }
                url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
            }
            // currentUrl holds the URL before loadUrl rewrites it, so it can differ from what is
            // actually loaded.
            currentUrl = url;
            loadUrl(url);
            return true;
        }
    }

    public final class WebChromeClientImpl extends WebChromeClient {
        private WebChromeClientImpl() {
        }

        public void confirmJsResult(View view) {
            if (jsResult != null) {
                jsResult.confirm();
                jsResult = null;
            }
        }

        /**
         * Casts mContext, so this requires the view to have been created with an Activity context.
         */
        public void confirmAndFinish(View view) {
            if (jsResult != null) {
                jsResult.confirm();
                jsResult = null;
            }
            ((Activity) mContext).finish();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            jsResult = result;
            if ("app_fail_lottery".equals(message)) {
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        AlertDialogUtil.showMessageAlert(mContext, "目前沒有抽獎活動，敬請期待", false, new AlertButtonListener(this, 0));
                    }
                }
            } else {
                AlertDialogUtil.showMessageAlert(mContext, message, false, new AlertButtonListener(this, 1));
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isEnable) {
                if (newProgress == 100) {
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        // Re-checks isFinishing because the Activity may close during the
                        // one-second delay.
                        if (!((Activity) mContext).isFinishing()) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                            }
                        }
                    }, 1000);
                } else {
                    if (!((Activity) mContext).isFinishing()) {
                        if (progressDialog != null) {
                            if (layoutId != 0) {
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                    progressDialog.setContentView(layoutId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
