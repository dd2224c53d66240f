/*
 * Builds the customer service form in this view: a title bar, a scrolling column of three
 * captioned inputs and a send button fixed below it. isInApp picks both the ResourceTag handed to
 * the base constructor and the title text, and colours and drawables are then read from
 * GalaxySetting.Factory with fixed fallbacks. The inputs and the button are public so the owner
 * can read the form and attach the send action.
 */
package com.talrevex.base.view.object.customer;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

/**
 * Customer service form: reply e-mail, topic and content, and the send button. Inside the app
 * (isInApp) the page uses the app's style and title, before login the login pages' style.
 */
public class CustomerLayout extends BaseLinearLayout {
    public EditText emailEdit;
    public EditText topicEdit;
    public EditText contentEdit;
    public Button submit;

    public CustomerLayout(Context context, boolean isInApp) {
        super(context, isInApp ? ResourceTag.聯絡我們頁 : ResourceTag.客服頁);
        setView(isInApp);
    }

    /**
     * A colour of 0 from the settings counts as unset and the fallback is used.
     */
    private int color(String name, int fallback) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : fallback;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    /**
     * Adds a caption and an input to the given parent and returns the input; the parent here is
     * the scrolling column, not baseView. Captions get 15dp above and 5dp below, and both rows are
     * inset 20dp on each side.
     */
    private EditText createField(LinearLayout parent, String title, String hint, boolean multiLine) {
        TextView titleView = new TextView(this.mContext);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(color("輸入框標題_c", Color.WHITE));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dp(20), dp(15), dp(20), dp(5));
        parent.addView(titleView, titleParams);

        EditText edit = new EditText(this.mContext);
        edit.setHint(hint);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        edit.setTextColor(color("說明文字_c", Color.WHITE));
        edit.setHintTextColor(color("輸入框提示_c", Color.GRAY));
        edit.setBackground(GalaxySetting.Factory.getDrawable("說明背景_d"));
        edit.setPadding(dp(10), dp(10), dp(10), dp(10));
        // A multi-line field starts its text at the top-left and shows at least six lines even
        // when empty; the other fields keep to one line.
        if (multiLine) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            edit.setGravity(Gravity.TOP | Gravity.START);
            edit.setMinLines(6);
        } else {
            edit.setSingleLine();
        }
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(dp(20), 0, dp(20), 0);
        parent.addView(edit, editParams);
        return edit;
    }

    private void setView(boolean isInApp) {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, isInApp ? "聯絡我們" : "客服中心", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c", Color.WHITE));
        titleView.showBackButton(null);
        this.baseView.addView(titleView);

        ScrollView scrollView = new ScrollView(this.mContext);
        LinearLayout content = new LinearLayout(this.mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content, so the ScrollView can scroll once the fields outgrow it.
        scrollView.addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scroll view all the height the title and button leave,
        // so a long message scrolls while the send button stays in view.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1.0f;
        this.baseView.addView(scrollView, scrollParams);

        this.emailEdit = createField(content, "回覆 Email", "請輸入您的 Email", false);
        // Set after createField so it replaces that field's input type with the e-mail address
        // variation.
        this.emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.topicEdit = createField(content, "主旨", "請輸入主旨", false);
        this.contentEdit = createField(content, "內容", "請描述您的問題", true);

        // Added to baseView rather than the scrolling column, so it sits below the scroll area.
        this.submit = new Button(this.mContext);
        this.submit.setText("送出");
        this.submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.submit.setTextColor(color("底部按鈕文字_c", Color.WHITE));
        this.submit.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        this.baseView.addView(this.submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        GalaxySetting.Style.setMiddleBoldText(this.submit);
    }
}
