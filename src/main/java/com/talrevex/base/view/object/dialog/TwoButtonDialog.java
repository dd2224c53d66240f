/*
 * Builds a confirm dialog on top of BaseDialog: a title that stays hidden until set, a centred
 * message, and two full-width buttons added to the inherited button area. init runs after
 * super(context), and setView builds its views from the inherited mContext, content, buttonLayout
 * and mResizeUtil. Callers fill the dialog with setTitle, setMessage and the two setButton
 * methods. Each setButton method relabels its button and installs a handler that runs the caller's
 * listener, if there is one, and then dismisses the dialog.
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
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.Utils;

public class TwoButtonDialog extends BaseDialog {

    private TextView titleText;
    private TextView messageText;
    private TextView okButton;
    private TextView cancelButton;

    public TwoButtonDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setView();
    }

    private void setView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;
        titleText = new TextView(mContext);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleText.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup標題_c"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setLineSpacing(0, 1.2f);
        // Starts out GONE so that a dialog without a title takes up no space; setTitle makes it
        // visible.
        titleText.setVisibility(View.GONE);
        content.addView(titleText, layoutParams);
        GalaxySetting.Style.setBoldText(titleText);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The message keeps 18dp side margins and sits 20dp below the title area, centred within
        // those margins.
        layoutParams.setMargins(Utils.convertDpToPixel(18, mContext),
                Utils.convertDpToPixel(20, mContext),
                Utils.convertDpToPixel(18, mContext), 0);
        layoutParams.gravity = Gravity.CENTER;
        messageText = new TextView(mContext);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageText.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup內容文字_c"));
        messageText.setGravity(Gravity.CENTER);
        messageText.setLineSpacing(0, 1.2f);
        content.addView(messageText, layoutParams);
        GalaxySetting.Style.setBoldText(messageText);


        // Both buttons are 44 units high, scaled through mResizeUtil, with scaled side margins.
        // The ok button's 10dp bottom margin separates it from the cancel button added after it,
        // which ends with a scaled bottom margin of 20.
        LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleY(44));
        okLayoutParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), Utils.convertDpToPixel(10, mContext));
        okLayoutParams.gravity = Gravity.CENTER;
        okButton = new TextView(mContext);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕1_c"));
        okButton.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕1_d"));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Default label from resources; setButton1 replaces it.
        okButton.setText(R.string.dialog_button_ok);
        buttonLayout.addView(okButton, okLayoutParams);
        GalaxySetting.Style.setMiddleBoldText(okButton);

        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleY(44));
        cancelLayoutParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), mResizeUtil.scaleY(20));
        cancelLayoutParams.gravity = Gravity.CENTER;
        cancelButton = new TextView(mContext);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕2_d"));
        cancelButton.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕2_c"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelButton.setText(R.string.dialog_button_cancel);
        buttonLayout.addView(cancelButton, cancelLayoutParams);
        GalaxySetting.Style.setBoldText(cancelButton);
    }

    /**
     * Each call replaces any earlier handler on the ok button. A null listener is allowed, and the
     * click then only dismisses. DelayClickListener is constructed with 1500 and delivers clicks
     * to onNClick, where the caller's listener runs before the dismiss call.
     */
    public void setButton1(String buttonName, View.OnClickListener listener) {
        okButton.setText(buttonName);
        okButton.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                TwoButtonDialog.this.dismiss();
            }
        });
    }

    /**
     * Works like setButton1 but for the cancel button. Until it is called, this class sets no
     * click handler on that button.
     */
    public void setButton2(String buttonName, View.OnClickListener listener) {
        cancelButton.setText(buttonName);
        cancelButton.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                TwoButtonDialog.this.dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Unlike setMessage, this also reveals the title view that setView left hidden.
     */
    public void setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }
}
