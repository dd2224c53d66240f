/*
 * A message popup with an optional title, a message line and one OK button, all added to the
 * content and button columns that BaseDialog's constructor already built. The title view starts
 * hidden and becomes visible only through setTitle. OK does not close the dialog in this class:
 * the button does whatever listener setOnClickListener was given, and until then this class sets
 * no click listener on it.
 */
package com.talrevex.base.view.object.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.Utils;

public class MessageDialog extends BaseDialog {
    private TextView messageText;
    private TextView okButton;
    /**
     * Separate from the inherited title, which stays hidden because nothing here gives it text.
     */
    private TextView titleText;

    public MessageDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Runs after BaseDialog's constructor, so content and buttonLayout already exist.
     */
    private void init() {
        setView();
    }

    private void setView() {

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleText = new TextView(mContext);
        titleText.setId(R.id.dialog_title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup標題_c"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setLineSpacing(0, 1.2f);
        // Hidden so an untitled message takes no space above the message text.
        titleText.setVisibility(View.GONE);
        content.addView(titleText, titleParams);
        GalaxySetting.Style.setBoldText(titleText);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 18dp side margins and 20dp above the message.
        messageParams.setMargins(Utils.convertDpToPixel(18, mContext), Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(18, mContext), 0);
        messageParams.gravity = Gravity.CENTER;
        messageText = new TextView(mContext);
        messageText.setId(R.id.dialog_content_text);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageText.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup內容文字_c"));
        messageText.setGravity(Gravity.CENTER);
        messageText.setLineSpacing(0, 1.2f);
        content.addView(messageText, messageParams);
        GalaxySetting.Style.setBoldText(messageText);

        // scaleY(44) tall, with scaleX(20) margins at the sides and bottom.
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(44));
        okParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        okParams.gravity = Gravity.CENTER;
        okButton = new TextView(mContext);
        okButton.setId(R.id.dialog_ok);
        okButton.setGravity(Gravity.CENTER);
        okButton.setText(R.string.dialog_button_ok);
        okButton.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕1_c"));
        okButton.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕1_d"));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        buttonLayout.addView(okButton, okParams);
        GalaxySetting.Style.setMiddleBoldText(okButton);
    }

    /**
     * Replaces the default OK label.
     */
    public void setButtonText(String text) {
        okButton.setText(text);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Replaces any previous listener; the listener has to dismiss the dialog itself if the click
     * should close it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence). Unlike
     * BaseDialog's title, visibility is not tied to the text here, so even an empty title is
     * shown.
     */
    public void setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }
}
