/*
 * Asks the user for a new favourite-group name, using a title, a single-line text field and an OK
 * button. The views go into the content and buttonLayout containers inherited from BaseDialog. The
 * caller supplies the OK action through setOnClickListener. Until that is called, tapping OK does
 * nothing. An empty name shows an error and keeps the dialog open; otherwise the caller's listener
 * runs and the dialog closes.
 */
package com.talrevex.base.view.object.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.basechart.base.Utils;

public class AddGroupDialog extends BaseDialog {

    private TextView titleView;
    private EditText editText;
    private TextView okButton;

    public AddGroupDialog(@NonNull Context context) {
        super(context);
        setView();
    }

    private void setView() {
        showCloseButton();

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;

        // The title defaults to the add-group string; setTitle can replace it after construction.
        titleView = new TextView(mContext);
        titleView.setId(R.id.dialog_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup標題_c"));
        titleView.setText(mContext.getString(R.string.favorite_group_add));
        content.addView(titleView, titleParams);

        GalaxySetting.Style.setMiddleBoldText(titleView);

        // The field's height scales with screen width through scaleX(50), while its side margins
        // are fixed at 18dp.
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleX(50));
        editTextParams.setMargins(Utils.convertDpToPixel(18, mContext),
                Utils.convertDpToPixel(20, mContext),
                Utils.convertDpToPixel(18, mContext),
                0);
        editTextParams.gravity = Gravity.CENTER;

        editText = new EditText(mContext);
        editText.setId(R.id.dialog_edit);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editText.setPadding(mResizeUtil.scaleX(20), 0, 0, 0);
        editText.setSingleLine();
        editText.setLineSpacing(0f,1.2f);
        editText.setBackground(GalaxySetting.Factory.getDrawable("輸入框背景_d"));
        editText.setTextColor(GalaxySetting.Factory.getImageOrColor("輸入框文字_c"));
        editText.setHint(mContext.getString(R.string.favorite_group_add_hint));
        editText.setHintTextColor(GalaxySetting.Factory.getImageOrColor("輸入框提示_c"));
        content.addView(editText, editTextParams);

        GalaxySetting.Style.setBoldText(editText);

        // The button's height comes from scaleY(44). Its bottom margin uses scaleX(20), matching
        // its side margins.
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleY(44));
        okParams.setMargins(mResizeUtil.scaleX(20), 0,
                mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        okParams.gravity = Gravity.CENTER;

        okButton = new TextView(mContext);
        okButton.setId(R.id.dialog_ok);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okButton.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕1_c"));
        okButton.setText(mContext.getString(R.string.dialog_button_ok));
        okButton.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕1_d"));

        GalaxySetting.Style.setMiddleBoldText(okButton);
        buttonLayout.addView(okButton, okParams);
    }

    /**
     * Returns the raw text, which is not trimmed, so leading or trailing spaces reach the caller.
     */
    public String getGroupName() {
        return editText.getText().toString();
    }

    public void setButtonText(String text) {
        okButton.setText(text);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Each call replaces the previous OK handler. The caller's listener is wrapped so it runs only
     * after the name check passes.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(v -> handleOkClick(listener, v));
    }

    private void handleOkClick(View.OnClickListener listener, View v) {
        // Only a completely empty field is rejected; a name of just spaces passes this check.
        if (editText.getText().toString().isEmpty()) {
            AlertDialogUtil.showErrorAlert(mContext, mContext.getString(R.string.alert_add_group_empty_error), false, null);
            return;
        }

        listener.onClick(v);
        // Dismisses after the caller's listener returns, so the listener can still read
        // getGroupName.
        dismiss();
    }
}
