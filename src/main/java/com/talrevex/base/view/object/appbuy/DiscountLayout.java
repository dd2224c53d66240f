/*
 * Builds a full-screen vertical form for entering a redemption code: title bar, logo, subtitle,
 * explanatory text, a single-line input, and a confirm button. All colours, images and drawables
 * are looked up from GalaxySetting.Factory by string key, so the theme is set there rather than
 * here. A weighted empty spacer between the input and the button takes the leftover height, which
 * holds the button at the bottom. The whole view tree is built once, in the constructor.
 */
package com.talrevex.base.view.object.appbuy;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

public class DiscountLayout extends BaseLinearLayout {
    /**
     * Public, so code outside the class can attach a click handler to the button and read the
     * entered code.
     */
    public Button confirmButton;
    public EditText codeEdit;

    public DiscountLayout(Context context)
    {
        // The ResourceTag is handed to BaseLinearLayout, which supplies baseView and mContext;
        // setView relies on both being ready.
        super(context, ResourceTag.優惠代碼);
        setView();
    }

    private void setView()
    {
        // MATCH_PARENT in both directions, so the screen fills its parent.
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));
        // VERTICAL, so children stack in the order they are added below.
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(mContext, getResources().getString(R.string.discount_title), true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        // The second argument is null, so this call supplies no handler of its own for the back
        // button.
        titleView.showBackButton(GalaxySetting.Factory.getImageOrColor("標題返回_m"), null);
        this.baseView.addView(titleView);
        // The logo is a 100dp square placed 40dp under the title. CENTER gravity
        // centres it horizontally in the vertical layout.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(100.0F, this.mContext), Utils.convertDpToPixel(100.0F, this.mContext));
        logoParams.setMargins(0, Utils.convertDpToPixel(40.0F, this.mContext), 0, 0);
        logoParams.gravity = Gravity.CENTER;
        ImageView logoView = new ImageView(this.mContext);
        logoView.setImageResource(GalaxySetting.Factory.getImageOrColor("購買項目Logo_m"));
        this.baseView.addView(logoView, logoParams);
        // WRAP_CONTENT, so the subtitle takes only the space its text needs.
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 35dp of space separates the subtitle from the logo; CENTER keeps the WRAP_CONTENT
        // subtitle horizontally centred.
        subtitleParams.setMargins(0, Utils.convertDpToPixel(35.0F, this.mContext), 0, 0);
        subtitleParams.gravity = Gravity.CENTER;
        TextView subtitleView = new TextView(this.mContext);
        subtitleView.setText(R.string.discount_subtitle);
        subtitleView.getPaint().setFakeBoldText(true);
        // Sizes in sp follow the user's font-scale setting.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        // Bold, combined with the fake-bold paint flag set just above.
        subtitleView.setTypeface(null, Typeface.BOLD);
        subtitleView.setTextColor(GalaxySetting.Factory.getImageOrColor("使用優惠碼小標題_c"));
        this.baseView.addView(subtitleView, subtitleParams);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20dp above and 30dp below, so the text sits closer to the subtitle than to the input
        // field.
        contentParams.setMargins(0, Utils.convertDpToPixel(20.0F, this.mContext), 0, Utils.convertDpToPixel(30.0F, this.mContext));
        contentParams.gravity = Gravity.CENTER;
        TextView contentView = new TextView(this.mContext);
        contentView.setText(R.string.discount_content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        // This centres lines inside the text view, apart from the layout gravity above, which
        // places the view itself; multi-line text is centred line by line.
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(GalaxySetting.Factory.getImageOrColor("使用優惠碼內容_c"));
        this.baseView.addView(contentView, contentParams);
        // Bold styling is applied after the view is added; the input field and the button below
        // follow the same order.
        GalaxySetting.Style.setBoldText(contentView);
        // Full width less 18dp on each side, with a fixed height of 48dp.
        LinearLayout.LayoutParams codeEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(48.0F, this.mContext));
        codeEditParams.setMargins(Utils.convertDpToPixel(18.0F, this.mContext), 0, Utils.convertDpToPixel(18.0F, this.mContext), 0);
        this.codeEdit = new EditText(this.mContext);
        this.codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        this.codeEdit.setTextColor(GalaxySetting.Factory.getImageOrColor("輸入框文字_c"));
        this.codeEdit.setHint(R.string.discount_hint);
        this.codeEdit.setHintTextColor(GalaxySetting.Factory.getImageOrColor("輸入框提示_c"));
        // 15dp of horizontal padding keeps the typed text clear of the background drawable's
        // edges.
        this.codeEdit.setPadding(Utils.convertDpToPixel(15.0F, this.mContext), 0, Utils.convertDpToPixel(15.0F, this.mContext), 0);
        // Single-line mode stops the field from growing taller than its fixed 48dp.
        this.codeEdit.setSingleLine();
        this.codeEdit.setBackground(GalaxySetting.Factory.getDrawable("輸入框背景_d"));
        this.baseView.addView(this.codeEdit, codeEditParams);
        GalaxySetting.Style.setBoldText(this.codeEdit);
        // A weight of 1 on an empty child makes it absorb all remaining vertical space, since no
        // other child has weight; without it the button would sit right under the input.
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerParams.weight = 1.0F;
        this.baseView.addView(new LinearLayout(this.mContext), spacerParams);
        // No margins, so the button spans the full width at the very bottom of the screen.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(48.0F, this.mContext));
        this.confirmButton = new Button(this.mContext);
        this.confirmButton.setTextColor(GalaxySetting.Factory.getImageOrColor("底部按鈕文字_c"));
        this.confirmButton.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        this.confirmButton.setText(R.string.discount_button);
        this.baseView.addView(this.confirmButton, buttonParams);
        GalaxySetting.Style.setMiddleBoldText(this.confirmButton);
    }
}
