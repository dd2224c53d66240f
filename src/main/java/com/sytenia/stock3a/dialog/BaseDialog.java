/*
 * Builds a dialog's whole view tree in code: a full-screen tinted cover, a centred box with a
 * hidden close button, a title, a hidden subtitle, a content area and a button area stacked top to
 * bottom. Subclasses fill contentLayout and buttonLayout through the public fields after the
 * constructor returns. The orientation at construction time decides whether content sits inside a
 * ScrollView, and that choice also decides what the button area is placed below. show() and
 * dismiss() do nothing when context is not an Activity or that Activity is finishing, and cancel()
 * returns early while it is finishing.
 */
package com.sytenia.stock3a.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.ResizeUtil;

class BaseDialog extends Dialog{

    /**
     * Kept as passed to the constructor; show(), dismiss() and cancel() treat it as the owning
     * Activity.
     */
    public Context context;
    public ResizeUtil resizeUtil;
    public RelativeLayout coverLayout;
    public TextView titleView;
    public TextView subtitleView;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;
    public ImageView closeButton;
    /**
     * Refers to this dialog itself; InfoDialog assigns it again to itself.
     */
    public Dialog dialog;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        resizeUtil = new ResizeUtil(context);
        // Called before any scaleX or scaleY call below, which size the box and the close button.
        resizeUtil.getSharedPreferences();

        dialog = this;//物件式穿透

        //遮罩
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        coverLayout = new RelativeLayout(this.context);
        coverLayout.setLayoutParams(coverParams);
        coverLayout.setBackgroundColor(ResourceProvider.getColor( "dialog_cover_bg", this.context));
        coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        //對話框本體
        RelativeLayout dialogLayout = new RelativeLayout(this.context);
        // The box width comes from resizeUtil.scaleX(320) and its height wraps its children;
        // CENTER_IN_PARENT centres it on the cover.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams( resizeUtil.scaleX( 320),RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The id is set because the close button, title, subtitle and content align to it or below
        // its children.
        dialogLayout.setId(R.id.base_dialog_layout);
        dialogLayout.setGravity(Gravity.CENTER);
        dialogLayout.setBackgroundColor(ResourceProvider.getColor("dialog_bg", this.context));
        coverLayout.addView(dialogLayout, dialogParams);

        //關閉按鈕
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams( resizeUtil.scaleY( 24), resizeUtil.scaleY( 24));
        closeParams.addRule(RelativeLayout.ALIGN_START, dialogLayout.getId());
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, Utils.convertDpToPixel(15, context), Utils.convertDpToPixel(10, context), Utils.convertDpToPixel(15, context));
        closeButton = new ImageView(this.context);
        closeButton.setVisibility(View.GONE);
        closeButton.setId(R.id.base_dialog_close);
        closeButton.setImageResource(ResourceProvider.getMipmap("dialog_close_btn", context));
        dialogLayout.addView(closeButton, closeParams);

        //對話框標題
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_START,dialogLayout.getId());
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.setMargins(0, Utils.convertDpToPixel(15, context), 0, Utils.convertDpToPixel(10, context));

        titleView = new TextView(this.context);
        titleView.setId(R.id.base_dialog_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceProvider.getColor( "dialog_title", this.context));
        dialogLayout.addView(titleView, titleParams);
        ModelSetting.Style.setMiddleBoldText(titleView);

        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.setMargins(Utils.convertDpToPixel(20, context), 0, 0, Utils.convertDpToPixel(10, context));
        // subtitleView gets an id so the content area can be placed BELOW it.
        subtitleParams.addRule(RelativeLayout.BELOW, titleView.getId());
        subtitleParams.addRule(RelativeLayout.ALIGN_START,dialogLayout.getId());

        subtitleView = new TextView(this.context);
        subtitleView.setVisibility(View.GONE);
        subtitleView.setId(R.id.base_dialog_subtitle);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitleView.setTextColor(ResourceProvider.getColor("dialog_title", this.context));
        dialogLayout.addView(subtitleView, subtitleParams);

        //創建對話框內容，橫向畫面要加滾動軸
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView = new ScrollView(this.context);
            RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            scrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollViewParams.addRule(RelativeLayout.BELOW, subtitleView.getId());
            scrollView.setId(R.id.base_dialog_scrollview);
            dialogLayout.addView(scrollView, scrollViewParams);
        }

        //內容本體
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setId(R.id.base_dialog_content);

        // In portrait, content is a direct child of the box below the subtitle; otherwise it is
        // the ScrollView's only child, and since a ScrollView takes one direct child, anything
        // more must go inside contentLayout.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayoutParams.addRule(RelativeLayout.BELOW, subtitleView.getId());
            dialogLayout.addView(contentLayout, contentLayoutParams);
        } else {
            ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView.addView(contentLayout, contentLayoutParams);
        }

        //對話框按鈕
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setId(R.id.base_dialog_button_layout);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button area follows whichever view holds the content: the ScrollView in landscape,
        // or contentLayout with a 20dp gap in portrait.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buttonLayoutParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        } else {
            buttonLayoutParams.setMargins(0, Utils.convertDpToPixel(20, context), 0, 0);
            buttonLayoutParams.addRule(RelativeLayout.BELOW, contentLayout.getId());
        }
        dialogLayout.addView(buttonLayout, buttonLayoutParams);

        // The cover, not the box, is the content view, so its tint fills the window around the
        // centred box.
        setContentView(coverLayout);

        // Goes through the dismiss() override below, so its Activity checks apply.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public final void cancel() {
        // Unlike dismiss() and show(), this casts context with no instanceof check, so cancel()
        // requires an Activity context.
        if (Boolean.valueOf(((Activity) this.context).isFinishing())) {
            return;
        }
        super.cancel();
    }

    @Override
    public final void dismiss() {
        // Skips dismissal when context is not an Activity or the Activity is finishing, so in
        // those cases the dialog is left as it is.
        if (!(this.context instanceof Activity) || Boolean.valueOf(((Activity) this.context).isFinishing())) {
            return;
        }
        super.dismiss();
    }

    @Override
    public final void show() {
        // Does nothing when context is not an Activity or the Activity is finishing; callers get
        // no error and the dialog is simply not shown.
        if (!(this.context instanceof Activity) || Boolean.valueOf(((Activity) this.context).isFinishing())) {
            return;
        }
        super.show();
    }
}
