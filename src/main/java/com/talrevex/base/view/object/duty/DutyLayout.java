package com.talrevex.base.view.object.duty;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;
import com.talrevex.base.view.utils.web.EscapeWebView;

/**
 * Terms page: the terms web page under the title and the agree button at the bottom. The page
 * resources are loaded on construction, so the owner can read the terms address before setView.
 */
public class DutyLayout extends BaseLinearLayout {
    public Button agreeButton;
    private EscapeWebView webView;

    public DutyLayout(Context context) {
        super(context, ResourceTag.免責聲明);
    }

    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    /**
     * Builds the page and loads the terms from url.
     */
    public void setView(String url) {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "免責聲明", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c"));
        titleView.showBackButton(null);
        this.baseView.addView(titleView);

        this.webView = new EscapeWebView(this.mContext);
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        webParams.weight = 1.0f;
        this.baseView.addView(this.webView, webParams);
        if (!AppUtil.isEmpty(url)) {
            this.webView.loadUrl(url);
        }

        this.agreeButton = new Button(this.mContext);
        this.agreeButton.setText("同意並繼續");
        this.agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.agreeButton.setTextColor(color("底部按鈕文字_c"));
        this.agreeButton.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        this.baseView.addView(this.agreeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(48.0f, this.mContext)));
        GalaxySetting.Style.setMiddleBoldText(this.agreeButton);
    }

    public void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    public void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
    }
}
