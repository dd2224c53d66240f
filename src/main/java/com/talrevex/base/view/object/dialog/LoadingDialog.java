/*
 * Shows a full-screen tinted layer with an animated loading image loaded through Fresco, while
 * keeping it from flashing on screen. showDialog only posts the show for 500 ms later, and
 * hideDialog cancels a show still pending. Once shown, the dialog stays up at least 500 ms, with
 * hideDialog posting the rest of that time if needed. mStartTime, mDismissed and the two posted
 * flags are state shared by the public calls and the two runnables on the handler's thread.
 */
package com.talrevex.base.view.object.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.base.Utils;

public class LoadingDialog extends Dialog {
    protected LinearLayout content;

    protected Context mContext;
    protected Dialog mDialog;
    protected SharedPreferences mPrefs;
    protected ResizeUtil mResizeUtil;

    /**
     * Both values are in milliseconds.
     */
    private final static int MIN_SHOW_TIME = 500;
    private final static int MIN_DELAY = 500;

    /**
     * -1 means not shown yet: set by the delayed show, reset by showDialog and by the delayed
     * hide.
     */
    private long mStartTime = -1;
    private boolean mPostedHide = false;
    private boolean mPostedShow = false;
    /**
     * Lets mDelayedShow skip showing after hideDialog, including when it is run directly through
     * runDelayedShow.
     */
    private boolean mDismissed = false;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that constructs
     * the dialog.
     */
    private Handler mHandler = new Handler();

    /**
     * Clears the pending flag and start time before dismissing, so a later hideDialog treats the
     * dialog as not shown.
     */
    private final Runnable mDelayedHide = new Runnable() {

        @Override
        public void run() {
            mPostedHide = false;
            mStartTime = -1;
            dismissDialog();
        }
    };

    private final Runnable mDelayedShow = new Runnable() {

        @Override
        public void run() {
            mPostedShow = false;
            if (!mDismissed) {
                // The start time is recorded before the activity check, so it is set even when the
                // show is skipped.
                mStartTime = System.currentTimeMillis();

                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    // Restores mDialog, which dismissDialog clears, so the next hide can reach
                    // this dialog.
                    mDialog = LoadingDialog.this;
                    show();
                }
            }
        }
    };

    /**
     * Runs the pending hide now.
     */
    public void runDelayedHide() {
        // Runs synchronously; a copy already posted to the handler stays queued.
        mDelayedHide.run();
    }

    /**
     * Runs the pending show now.
     */
    public void runDelayedShow() {
        mDelayedShow.run();
    }

    private void dismissDialog() {
        if (mDialog != null){
            if (mDialog.isShowing()) {
                // Casts the dialog's context to ContextWrapper; its base context is checked so a
                // finishing or destroyed activity is not asked to dismiss.
                Context temp = ((ContextWrapper)mDialog.getContext()).getBaseContext();
                if (temp instanceof Activity) {
                    if (!((Activity) temp).isFinishing() && !((Activity) temp).isDestroyed()) {
                        mDialog.dismiss();
                    }
                } else {
                    mDialog.dismiss();
                }
            }
            // Cleared after each call; the next delayed show sets it again.
            mDialog = null;
        }
    }

    private void init(Context context) {
        mContext = context;
        mResizeUtil = new ResizeUtil(mContext);
        mPrefs = mResizeUtil.getSharedPreferences();
        // Set here so a hideDialog before any delayed show has a dialog to check; it is not
        // showing then, so only mDialog is cleared.
        mDialog = this;
        setView();
    }

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.progressStyle);
        init(context);
    }

    private void setView() {
        // Runs before the Popup lookups below.
        GalaxySetting.Factory.initResource(ResourceTag.PopUp);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout main = new RelativeLayout(mContext);
        main.setLayoutParams(mainParams);
        main.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup遮罩背景_c"));
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 設置progress圖片
        SimpleDraweeView progress = new SimpleDraweeView(mContext);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(150, mContext), Utils.convertDpToPixel(150, mContext));
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        main.addView(progress, imageViewParams);

        // The image is addressed as a local resource URI whose path is the resource id from
        // GalaxySetting; autoplay runs an animated image as soon as it loads.
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(GalaxySetting.Factory.getImageOrColor("PopUpLoading_m")))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        progress.setController(controller);

        setContentView(main);
    }

    public void hideDialog() {
        try {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    mDismissed = true;
                    mHandler.removeCallbacks(mDelayedShow);
                    mPostedShow = false;
                    // Example: shown at t=1000, hideDialog at t=1200 gives diff 200, so the hide
                    // is posted for 300 ms and runs at t=1500. With mStartTime at -1 the show
                    // never ran, and dismissal happens at once.
                    long diff = System.currentTimeMillis() - mStartTime;
                    if (diff >= MIN_SHOW_TIME || mStartTime == -1) {
                        dismissDialog();
                    } else {
                        // Repeated hide calls during the wait keep the first posted hide instead
                        // of moving it later.
                        if (!mPostedHide) {
                            mHandler.postDelayed(mDelayedHide, MIN_SHOW_TIME - diff);
                            mPostedHide = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both runnables so neither runs after the dialog's window is gone.
        mHandler.removeCallbacks(mDelayedHide);
        mHandler.removeCallbacks(mDelayedShow);
    }

    public void showDialog() {
        try {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    // A new request resets the start time and cancels any pending hide, so a
                    // dialog that is still on screen stays up.
                    mStartTime = -1;
                    mDismissed = false;
                    mHandler.removeCallbacks(mDelayedHide);
                    mPostedHide = false;
                    // Example: calls at t=0 and t=300 post one show, which runs at t=500; the
                    // second call does not move it.
                    if (!mPostedShow) {
                        mHandler.postDelayed(mDelayedShow, MIN_DELAY);
                        mPostedShow = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
