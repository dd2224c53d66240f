package com.talrevex.base.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.web.EscapeWebView;

/**
 * Shows one web page (purchase, renew, discount, tutorial, terms) under a title bar. The page
 * title comes from the extra "title_string" and the address from "url_string".
 */
public class ActivityWeb extends BaseActivity {
    private EscapeWebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title_string");
        String url = getIntent().getStringExtra("url_string");

        LinearLayout content = new LinearLayout(this.mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TitleView titleView = new TitleView(this.mContext, title == null ? "" : title);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        // A null listener makes the back button finish this page.
        titleView.showBackButton(null);
        content.addView(titleView);

        this.webView = new EscapeWebView(this.mContext);
        content.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);

        // EscapeWebView itself drops every address that is not http(s).
        if (!AppUtil.isEmpty(url)) {
            this.webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only at its start.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }
}
