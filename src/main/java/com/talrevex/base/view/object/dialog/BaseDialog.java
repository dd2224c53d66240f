/*
 * Builds a themed popup entirely in code and hands its parts to subclasses. The constructor
 * initialises the PopUp resource set, builds the view tree and then wires the close button.
 * Subclass constructors therefore run after content and buttonLayout already exist, and can add
 * children to them. The box's children are stacked with RelativeLayout BELOW rules keyed on view
 * ids, so each id must be set before the next view's rule reads it. show and dismiss reach Dialog
 * only when the context is an Activity that is not finishing.
 */
package com.talrevex.base.view.object.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.base.Utils;

/**
 * Base popup: a full-screen tinted layer with a centred box. The box holds, top to bottom, the
 * close button (hidden by default), the title (hidden while it has no text), the content column
 * and the button column. Subclasses fill title, content and buttonLayout.
 */
public class BaseDialog extends Dialog {
    protected LinearLayout buttonLayout;
    protected LinearLayout content;
    protected TextView title;
    public ImageView closeButton;

    protected Context mContext;
    protected Dialog mDialog;
    protected SharedPreferences mPrefs;
    protected ResizeUtil mResizeUtil;

    /**
     * Casts to Activity, so callers must pass an Activity context; returns true while that
     * activity is finishing.
     */
    private Boolean ActivityIsDead(Context mContext) {
        return ((Activity) mContext).isFinishing();
    }

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        init(context);
    }

    /**
     * Order matters: the PopUp resources are initialised before setView reads its Popup colours
     * and images, and setView must run before initListener because closeButton is created there.
     */
    private void init(Context context) {
        GalaxySetting.Factory.initResource(ResourceTag.PopUp);
        mContext = context;
        mResizeUtil = new ResizeUtil(mContext);
        mPrefs = mResizeUtil.getSharedPreferences();
        // mDialog points at this dialog, so onCloseClick goes through the dismiss override below
        // rather than straight to Dialog.
        mDialog = this;
        setView();
        initListener();
    }

    private void initListener() {
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * Goes through the overridden dismiss, so the click does nothing when the context is not an
     * Activity or the activity is finishing.
     */
    private void onCloseClick(View view) {
        mDialog.dismiss();
    }

    /**
     * What the close button does by default: dismisses the dialog.
     */
    public void onInitListenerClick(View view) {
        onCloseClick(view);
    }

    private void setView() {
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout main = new RelativeLayout(mContext);
        main.setLayoutParams(mainParams);
        main.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup遮罩背景_c"));
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout dialogBackground = new RelativeLayout(mContext);
        // The box is ResizeUtil.scaleX(320) wide and as tall as its children, centred on the
        // tinted full-screen layer.
        RelativeLayout.LayoutParams dialogBackgroundParams = new RelativeLayout.LayoutParams(mResizeUtil.scaleX(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogBackgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogBackground.setId(R.id.dialog_layout);
        dialogBackground.setGravity(Gravity.CENTER);
        dialogBackground.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup背景_c"));
        main.addView(dialogBackground, dialogBackgroundParams);

        // The close button is a square with both sides from scaleX(20), pinned to the box's right
        // edge with 10dp top and right margins.
        RelativeLayout.LayoutParams exitButtonParams = new RelativeLayout.LayoutParams(mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        exitButtonParams.addRule(RelativeLayout.ALIGN_START, dialogBackground.getId());
        exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitButtonParams.setMargins(0, Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), 0);

        closeButton = new ImageView(mContext);
        closeButton.setVisibility(View.GONE);
        closeButton.setId(R.id.dialog_close);
        closeButton.setImageResource(GalaxySetting.Factory.getImageOrColor("Popup關閉_m"));
        dialogBackground.addView(closeButton, exitButtonParams);

        title = new TextView(mContext);
        title.setId(View.generateViewId());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup標題_c"));
        GalaxySetting.Style.setMiddleBoldText(title);
        // Hidden until it has text, so dialogs that put their own title in content take no space
        // for this one.
        title.setVisibility(View.GONE);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Visibility follows the text on every change: any text shows the title, and clearing
            // the text hides it again.
            @Override
            public void afterTextChanged(Editable s) {
                title.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Full box width, with 10dp above and below the title.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, closeButton.getId());
        titleParams.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
        dialogBackground.addView(title, titleParams);

        content = new LinearLayout(mContext);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Content is placed below the title, or below the close button while the title is gone, so
        // showing either pushes the content down.
        contentParams.addRule(RelativeLayout.BELOW, title.getId());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setId(R.id.dialog_content);
        dialogBackground.addView(content, contentParams);

        buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setId(R.id.dialog_button_layout);
        RelativeLayout.LayoutParams buttonLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 20dp gap between the content column and the buttons.
        buttonLayParams.setMargins(0, Utils.convertDpToPixel(20, mContext), 0, 0);
        buttonLayParams.addRule(RelativeLayout.BELOW, content.getId());
        dialogBackground.addView(buttonLayout, buttonLayParams);

        // The code-built root becomes the window content; a subclass that calls setContentView
        // afterwards replaces this whole tree.
        setContentView(main);
    }

    /**
     * Passes the cancel on only while the hosting activity is not finishing.
     */
    @Override
    public void cancel() {
        if (!ActivityIsDead(mContext)) {
            super.cancel();
        }
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing; otherwise the call is
     * ignored.
     */
    @Override
    public void dismiss() {
        if (mContext instanceof Activity) {
            if (!ActivityIsDead(mContext)) {
                super.dismiss();
            }
        }
    }

    /**
     * Replaces the default dismiss listener set in initListener, since a view keeps one click
     * listener; the new listener must dismiss the dialog itself if it should close.
     */
    public void setCloseButtonListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * Same guard as dismiss: with a non-Activity context or a finishing activity, show is skipped.
     */
    @Override
    public void show() {
        if (mContext instanceof Activity) {
            if (!ActivityIsDead(mContext)) {
                super.show();
            }
        }
    }

    /**
     * Only changes visibility; clicks do whatever initListener or the last setCloseButtonListener
     * call set.
     */
    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }
}
