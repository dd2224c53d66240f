/*
 * Builds the change-password page top to bottom in this view: a title bar with a back button, two
 * password fields, a stretching spacer and a full-width submit button. Colours, backgrounds and
 * the button drawable are read from GalaxySetting.Factory under the page's ResourceTag, with a
 * fixed fallback for any colour that comes back 0. The two inputs and the button are public so the
 * page's owner can read the entries and attach the submit handler.
 */
package com.talrevex.base.view.object.changepwd;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.base.view.object.base.BaseEditText;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

/**
 * Change password page: the new password twice and the submit button.
 */
public class ChangePwdLayout extends BaseLinearLayout {
    /**
     * Wrapper views; the text is typed and read through their editText member.
     */
    public BaseEditText editNewPwd;
    public BaseEditText editAgainPwd;
    public Button submit;

    public ChangePwdLayout(Context context) {
        super(context, ResourceTag.修改密碼頁);
        setView();
    }

    /**
     * A value of 0 from getImageOrColor counts as no setting, so the fallback is used instead.
     */
    private int color(String name, int fallback) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : fallback;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    /**
     * Adds three rows straight into baseView: a caption, the input 48dp tall and a 1dp underline,
     * each inset 20dp on both sides. Only the caption has a top margin (20dp), which spaces one
     * field from whatever sits above it, so the order of calls is the order on screen.
     */
    private BaseEditText createField(String title, String hint) {
        TextView titleView = new TextView(this.mContext);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(color("輸入框標題_c", Color.WHITE));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dp(20), dp(20), dp(20), 0);
        this.baseView.addView(titleView, titleParams);

        BaseEditText field = new BaseEditText(this.mContext);
        field.editText.setHint(hint);
        // The password variation masks the typed characters.
        field.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.editText.setTextColor(color("輸入框文字_c", Color.WHITE));
        field.editText.setHintTextColor(color("輸入框提示_c", Color.GRAY));
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        fieldParams.setMargins(dp(20), 0, dp(20), 0);
        this.baseView.addView(field, fieldParams);

        View line = new View(this.mContext);
        line.setBackgroundColor(color("輸入框底線_c", Color.WHITE));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        lineParams.setMargins(dp(20), 0, dp(20), 0);
        this.baseView.addView(line, lineParams);
        return field;
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "修改密碼", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c", Color.WHITE));
        titleView.showBackButton(null);
        this.baseView.addView(titleView);

        // The first caption sits 20dp under the title bar; the second sits 20dp under the first
        // field's underline.
        this.editNewPwd = createField("新密碼", "8~12碼英數字");
        this.editAgainPwd = createField("確認新密碼", "請再輸入一次新密碼");

        // Height 0 with weight 1 lets the spacer take all the height left over, which pushes the
        // submit button to the bottom of the page.
        View spacer = new View(this.mContext);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        spacerParams.weight = 1.0f;
        this.baseView.addView(spacer, spacerParams);

        this.submit = new Button(this.mContext);
        this.submit.setText("確認修改");
        this.submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.submit.setTextColor(color("底部按鈕文字_c", Color.WHITE));
        this.submit.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        this.baseView.addView(this.submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        GalaxySetting.Style.setMiddleBoldText(this.submit);
    }
}
