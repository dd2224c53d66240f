/*
 * Builds the login choice page in code as one vertical column inside baseView: a 60 dp top bar
 * holding the service button, a logo that stretches over the leftover height, two full-width
 * buttons, a row of two links split by a thin divider, and the version line. Every colour, image
 * and drawable is looked up by key through GalaxySetting.Factory. The constructor builds the whole
 * tree before it returns, so the public view fields are ready for listeners as soon as the object
 * exists.
 */
package com.talrevex.base.view.object.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

/**
 * Login choice page: logo, member login and Facebook login buttons, register and forgot password
 * links, the app version and the customer service button. The owner attaches the listeners.
 */
public class MainLayout extends BaseLinearLayout {
    /**
     * Set once by setView during construction and never replaced.
     */
    public TextView fbLogin;
    public TextView memberLogin;
    public TextView registerTextView;
    public TextView forgetPwd;
    public ImageView serviceButton;

    public MainLayout(Context context) {
        super(context, ResourceTag.登入選擇頁);
        setView();
    }

    /**
     * A colour the app does not define reads as 0, which would leave text invisible; white keeps
     * it readable on the dark background.
     */
    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    /**
     * Converts density-independent pixels to pixels for this context; every size on the page goes
     * through it, so the 60 dp top bar is taller on a denser screen.
     */
    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    /**
     * An 18 sp button whose icon sits left of the text with a 10 dp gap. The icon id is not passed
     * through color(), so an undefined icon stays 0 and the button simply has no left drawable.
     */
    private TextView createButton(String text, String textColor, String icon, String background) {
        TextView button = new TextView(this.mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(color(textColor));
        button.setGravity(Gravity.CENTER);
        button.setCompoundDrawablesWithIntrinsicBounds(GalaxySetting.Factory.getImageOrColor(icon), 0, 0, 0);
        button.setCompoundDrawablePadding(dp(10));
        button.setBackground(GalaxySetting.Factory.getDrawable(background));
        GalaxySetting.Style.setMiddleBoldText(button);
        return button;
    }

    /**
     * Smaller than a button: 16 sp text, a 5 dp icon gap, and 10 dp padding on each side, which
     * also widens the area that takes a tap.
     */
    private TextView createLink(String text, String textColor, String icon) {
        TextView link = new TextView(this.mContext);
        link.setText(text);
        link.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        link.setTextColor(color(textColor));
        link.setGravity(Gravity.CENTER);
        link.setCompoundDrawablesWithIntrinsicBounds(GalaxySetting.Factory.getImageOrColor(icon), 0, 0, 0);
        link.setCompoundDrawablePadding(dp(5));
        link.setPadding(dp(10), dp(10), dp(10), dp(10));
        return link;
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        // Service button at the top right.
        FrameLayout topBar = new FrameLayout(this.mContext);
        this.serviceButton = new ImageView(this.mContext);
        this.serviceButton.setImageResource(GalaxySetting.Factory.getImageOrColor("客服_m"));
        this.serviceButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        // A 60 by 60 dp square with 12 dp padding on each side leaves 36 dp for the icon; END
        // gravity puts it at the trailing edge.
        FrameLayout.LayoutParams serviceParams = new FrameLayout.LayoutParams(dp(60), dp(60));
        serviceParams.gravity = Gravity.END;
        topBar.addView(this.serviceButton, serviceParams);
        this.baseView.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(60)));

        // The logo takes the space left above the buttons.
        ImageView logoView = new ImageView(this.mContext);
        logoView.setImageResource(GalaxySetting.Factory.getImageOrColor("登入Logo_m"));
        logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Zero height with weight 1 gives the logo whatever height the fixed and wrap-content rows
        // leave, and CENTER_INSIDE shrinks the image to fit that space without cropping it.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        logoParams.weight = 1.0f;
        this.baseView.addView(logoView, logoParams);

        this.memberLogin = createButton("會員登入", "會員登入文字_c", "會員登入圖片_m", "會員登入背景_d");
        // 50 dp tall with 30 dp side margins; the Facebook button below uses the same size and
        // margins so the two line up.
        LinearLayout.LayoutParams memberParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50));
        memberParams.setMargins(dp(30), dp(10), dp(30), dp(10));
        this.baseView.addView(this.memberLogin, memberParams);

        this.fbLogin = createButton("Facebook 登入", "臉書登入文字_c", "臉書登入圖片_m", "臉書登入背景_d");
        LinearLayout.LayoutParams fbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50));
        fbParams.setMargins(dp(30), dp(10), dp(30), dp(10));
        this.baseView.addView(this.fbLogin, fbParams);

        LinearLayout linkRow = new LinearLayout(this.mContext);
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        linkRow.setGravity(Gravity.CENTER);
        this.registerTextView = createLink("加入會員", "加入會員_c", "加入會員_m");
        linkRow.addView(this.registerTextView);
        // A 1 by 16 dp bar between the two links, coloured with the register link's text colour.
        View divider = new View(this.mContext);
        divider.setBackgroundColor(color("加入會員_c"));
        linkRow.addView(divider, new LinearLayout.LayoutParams(dp(1), dp(16)));
        this.forgetPwd = createLink("忘記密碼", "忘記密碼_c", "忘記密碼_m");
        linkRow.addView(this.forgetPwd);
        this.baseView.addView(linkRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView versionText = new TextView(this.mContext);
        // If the version name cannot be read, only the label is shown followed by a space.
        versionText.setText(String.format("版本 %s", getVersionName()));
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        versionText.setTextColor(color("版本_c"));
        versionText.setGravity(Gravity.CENTER);
        versionText.setPadding(0, dp(10), 0, dp(20));
        this.baseView.addView(versionText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private String getVersionName() {
        try {
            // Flags 0 reads just the basic package info of this app, which is enough for
            // versionName.
            return this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
