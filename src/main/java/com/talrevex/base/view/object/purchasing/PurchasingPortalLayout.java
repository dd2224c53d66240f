/*
 * Builds the purchase portal screen in code: a title bar over a scroll area holding a centered
 * logo and four full-width buttons, for a subscription, coins, a class and a discount code.
 * setView runs once from the constructor and sets every public field, so they are ready before the
 * owner uses them. No listener is attached here. The owner uses the public buttons to wire clicks
 * and to hide entries. Each button takes its text color and background drawable from its own pair
 * of setting names, and a color that looks up as 0 becomes white.
 */
package com.talrevex.base.view.object.purchasing;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

/**
 * Purchase portal: logo, then one button per way to buy (subscription, points, class) and the
 * redemption code entry. The owner attaches the listeners and decides which buttons show.
 */
public class PurchasingPortalLayout extends BaseLinearLayout {
    /**
     * Public so the owner can wire the title bar; the four button fields follow in the order they
     * appear on screen.
     */
    public TitleView titleView;
    public Button appPurchaseButton;
    public Button depositButton;
    public Button classButton;
    public Button discountButton;

    public PurchasingPortalLayout(Context context) {
        super(context, ResourceTag.購買項目);
        setView();
    }

    /**
     * A lookup of 0 counts as unset and gives white, so a configured 0 is never used.
     */
    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    /**
     * Creates, styles and attaches the button to parent in one step, so the order of the calls in
     * setView is the order on screen.
     */
    private Button createButton(LinearLayout parent, String text, String textColor, String background) {
        Button button = new Button(this.mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(color(textColor));
        button.setBackground(GalaxySetting.Factory.getDrawable(background));
        // Each button is 50 dp high, with 30 dp on both sides and 10 dp above and below.
        // LinearLayout margins add up rather than collapse, so neighbouring buttons sit 20 dp
        // apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50.0f, this.mContext));
        params.setMargins(Utils.convertDpToPixel(30.0f, this.mContext), Utils.convertDpToPixel(10.0f, this.mContext), Utils.convertDpToPixel(30.0f, this.mContext), Utils.convertDpToPixel(10.0f, this.mContext));
        parent.addView(button, params);
        GalaxySetting.Style.setMiddleBoldText(button);
        return button;
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        this.titleView = new TitleView(this.mContext, "購買項目", true);
        AppUtil.setBackgroundResource(this.titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        this.titleView.setTitleColor(color("標題文字_c"));
        this.baseView.addView(this.titleView);

        ScrollView scrollView = new ScrollView(this.mContext);
        LinearLayout content = new LinearLayout(this.mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        // Centering matters only for the 120 dp logo; the buttons fill the width anyway.
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        // MATCH_PARENT height without weight still fills the space below the title, because
        // nothing else follows it in baseView.
        this.baseView.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ImageView logoView = new ImageView(this.mContext);
        // The same lookup serves here as an image resource id for the logo.
        logoView.setImageResource(GalaxySetting.Factory.getImageOrColor("購買項目Logo_m"));
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(120.0f, this.mContext), Utils.convertDpToPixel(120.0f, this.mContext));
        logoParams.setMargins(0, Utils.convertDpToPixel(30.0f, this.mContext), 0, Utils.convertDpToPixel(20.0f, this.mContext));
        content.addView(logoView, logoParams);

        // Button texts are fixed in code; only their colors and backgrounds come from settings.
        this.appPurchaseButton = createButton(content, "訂閱方案", "購買項目訂閱方案_c", "購買項目訂閱方案背景_d");
        this.depositButton = createButton(content, "購買金幣", "購買項目購買金幣_c", "購買項目購買金幣背景_d");
        this.classButton = createButton(content, "購買課程", "購買項目購買課程_c", "購買項目購買課程背景_d");
        this.discountButton = createButton(content, "使用優惠代碼", "購買項目使用優惠代碼_c", "購買項目使用優惠代碼背景_d");
    }
}
