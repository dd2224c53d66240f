/*
 * Builds the phone verification screen of registration in code and exposes the phone field,
 * send-code label, code field and submit button to the owning page. setView stacks a title bar, a
 * weighted scroll area holding the inputs and the help link, and a submit button below the scroll
 * area. Colors and drawables are looked up in GalaxySetting by name, and a color lookup of 0 falls
 * back to a default. The only listener set here is on the help link: ViewClickDispatcher kind 14
 * calls onMoreActionClick, which opens the fan page link.
 */
package com.talrevex.base.view.object.phonecert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.base.BaseEditText;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;

/**
 * Phone step of registration: the phone number with the send-code button, the code field, the
 * submit button and a link to the fan page for help.
 */
public class PhoneCertLayout extends BaseLinearLayout {
    /**
     * These four views are created by setView during construction; the owner attaches their
     * listeners and reads their text.
     */
    public BaseEditText editPhone;
    public TextView sendCode;
    public BaseEditText editCode;
    public Button submit;

    public PhoneCertLayout(Context context) {
        super(context, ResourceTag.加入會員);
        setView();
    }

    // Invoked by ViewClickDispatcher kind 14: the help link opens the fan page outside the app.
    public static void onMoreActionClick(PhoneCertLayout layout, View view) {
        layout.openFanPage();
    }

    private void openFanPage() {
        String link = GalaxySetting.Factory.getString("臉書連結_s");
        // An empty or missing link setting makes the tap do nothing, so no intent is started
        // without data.
        if (AppUtil.isEmpty(link)) {
            return;
        }
        this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * A lookup result of 0 counts as unset and is replaced by fallback, so a configured 0, which
     * is fully transparent black, can never be used.
     */
    private int color(String name, int fallback) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : fallback;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    /**
     * Only the title label is added to parent; the returned field is not attached, so the caller
     * must add it, alone or inside a row, with its own layout params.
     */
    private BaseEditText createField(LinearLayout parent, String title, String hint) {
        TextView titleView = new TextView(this.mContext);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(color("輸入框標題_c", Color.WHITE));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15 dp top margin separates each title from the underline of the field above it.
        titleParams.setMargins(dp(20), dp(15), dp(20), 0);
        parent.addView(titleView, titleParams);
        BaseEditText field = new BaseEditText(this.mContext);
        field.editText.setHint(hint);
        field.editText.setTextColor(color("輸入框文字_c", Color.WHITE));
        field.editText.setHintTextColor(color("輸入框提示_c", Color.GRAY));
        return field;
    }

    /**
     * A full-width 1 dp line with the same 20 dp side margins as the fields, drawn as the
     * underline of the field above it.
     */
    private void addUnderline(LinearLayout parent) {
        View line = new View(this.mContext);
        line.setBackgroundColor(color("輸入框底線_c", Color.WHITE));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        lineParams.setMargins(dp(20), 0, dp(20), 0);
        parent.addView(line, lineParams);
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "手機驗證", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c", Color.WHITE));
        titleView.showBackButton(null);
        this.baseView.addView(titleView);

        ScrollView scrollView = new ScrollView(this.mContext);
        LinearLayout content = new LinearLayout(this.mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the scroll area take all the height left after the title
        // and the submit button. This keeps the button at the bottom while the fields scroll.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1.0f;
        this.baseView.addView(scrollView, scrollParams);

        // Phone row: the field and the send-code button side by side.
        this.editPhone = createField(content, "手機號碼", "09xxxxxxxx");
        // The phone input type brings up a dial-pad keyboard.
        this.editPhone.editText.setInputType(InputType.TYPE_CLASS_PHONE);
        LinearLayout phoneRow = new LinearLayout(this.mContext);
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneRow.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the phone field whatever row width is left after the fixed
        // 110 dp send-code label.
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(0, dp(48));
        phoneParams.weight = 1.0f;
        phoneRow.addView(this.editPhone, phoneParams);
        // A TextView styled as a button; its click handler is attached by the owner.
        this.sendCode = new TextView(this.mContext);
        // The page compares this label with the same resource text to know whether a countdown
        // is running.
        this.sendCode.setText(ResourceProvider.getString("phonecert_button_send_otp_txt", this.mContext));
        this.sendCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.sendCode.setGravity(Gravity.CENTER);
        this.sendCode.setTextColor(color("驗證按鈕文字_c", Color.WHITE));
        this.sendCode.setBackground(GalaxySetting.Factory.getDrawable("驗證按鈕背景_d"));
        this.sendCode.setPadding(dp(8), 0, dp(8), 0);
        // The label has a fixed 110 by 40 dp size, so changing its text does not resize the row or
        // shift the phone field.
        phoneRow.addView(this.sendCode, new LinearLayout.LayoutParams(dp(110), dp(40)));
        LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneRowParams.setMargins(dp(20), 0, dp(20), 0);
        content.addView(phoneRow, phoneRowParams);
        addUnderline(content);

        // Unlike the phone field, the code field is added straight to content at full width rather
        // than inside a row.
        this.editCode = createField(content, "驗證碼", "請輸入簡訊驗證碼");
        // Number input brings up a numeric keyboard for the SMS code.
        this.editCode.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        codeParams.setMargins(dp(20), 0, dp(20), 0);
        content.addView(this.editCode, codeParams);
        addUnderline(content);

        TextView helpLink = new TextView(this.mContext);
        helpLink.setText("收不到驗證碼？請洽粉絲團客服");
        helpLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        helpLink.setTextColor(color("加入會員臉書客服_c", Color.WHITE));
        // Here the lookup is used as a drawable resource id for the left icon; an id of 0 shows no
        // icon.
        helpLink.setCompoundDrawablesWithIntrinsicBounds(GalaxySetting.Factory.getImageOrColor("加入會員臉書客服_m"), 0, 0, 0);
        helpLink.setCompoundDrawablePadding(dp(5));
        helpLink.setGravity(Gravity.CENTER_VERTICAL);
        // Kind 14 sends the tap back to onMoreActionClick together with this layout.
        helpLink.setOnClickListener(new ViewClickDispatcher(this, 14));
        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linkParams.setMargins(dp(20), dp(20), dp(20), dp(20));
        content.addView(helpLink, linkParams);

        this.submit = new Button(this.mContext);
        this.submit.setText("完成註冊");
        this.submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.submit.setTextColor(color("底部按鈕文字_c", Color.WHITE));
        this.submit.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        // Added to baseView after the scroll area rather than inside it, so it stays visible while
        // the content scrolls.
        this.baseView.addView(this.submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        GalaxySetting.Style.setMiddleBoldText(this.submit);
    }
}
