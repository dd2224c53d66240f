/*
 * A single-line text entry popup. BaseDialog's constructor has already built content and
 * buttonLayout, so the private setView here appends a title, the input field and an OK button to
 * them and shows the close button. The OK button does nothing until setOnClickListener is given an
 * OkListener, which then receives the field's current text on each click. That click does not
 * dismiss the dialog in this class.
 */
package com.talrevex.base.view.object.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.Utils;

public class EditTextDialog extends BaseDialog {
    private EditText editText;
    private TextView okButton;
    /**
     * Own title inside content; the inherited title field is never given text here, so it stays
     * hidden.
     */
    private TextView titleView;

    public EditTextDialog(@NonNull Context context) {
        super(context);
        setView();
    }

    /**
     * Reads the text at click time, so edits made after the listener was set are included.
     */
    private void onOkClick(OkListener listener, View view) {
        listener.onClick(editText.getText().toString());
    }

    /**
     * Private, so it does not replace BaseDialog.setView; both run, BaseDialog's first during
     * super(context).
     */
    private void setView() {
        showCloseButton();
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, mResizeUtil.scaleX(14));
        titleParams.gravity = Gravity.CENTER;
        titleView = new TextView(mContext);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setLineSpacing(0, 1.2f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup標題_c"));
        content.addView(titleView, titleParams);
        GalaxySetting.Style.setBoldText(titleView);

        // Field height is scaleY(50) with 10dp side margins; the scaleX(20) left padding keeps
        // typed text off the background's edge.
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(50));
        editTextParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        editTextParams.gravity = Gravity.BOTTOM;
        editText = new EditText(mContext);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editText.setTextColor(GalaxySetting.Factory.getImageOrColor("輸入框文字_c"));
        editText.setHintTextColor(GalaxySetting.Factory.getImageOrColor("輸入框提示_c"));
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editText.setPadding(mResizeUtil.scaleX(20), 0, 0, 0);
        editText.setSingleLine();
        editText.setBackground(GalaxySetting.Factory.getDrawable("輸入框背景_d"));
        editText.setLineSpacing(0, 1.2f);
        content.addView(editText, editTextParams);
        GalaxySetting.Style.setBoldText(editText);

        // OK button is scaleY(45) tall with 20dp side margins and a 20dp bottom margin that spaces
        // it from the box's lower edge.
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(45));
        okParams.setMargins(Utils.convertDpToPixel(20, mContext), 0, Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
        okParams.gravity = Gravity.CENTER;
        okButton = new TextView(mContext);
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕1_d"));
        okButton.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕1_c"));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Default label; setButtonText replaces it.
        okButton.setText(R.string.dialog_button_ok);
        GalaxySetting.Style.setMiddleBoldText(okButton);
        buttonLayout.addView(okButton, okParams);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setButtonText(String text) {
        okButton.setText(text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Each call replaces the previous listener; the lambda keeps the given OkListener for later
     * clicks.
     */
    public void setOnClickListener(OkListener listener) {
        okButton.setOnClickListener(v -> onOkClick(listener, v));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text lands
     * in titleView inside content.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Receives the field's text as a String each time OK is clicked.
     */
    public interface OkListener {
        void onClick(String input);
    }
}
