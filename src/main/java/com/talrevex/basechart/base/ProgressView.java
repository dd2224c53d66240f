/*
 * Builds an overlay that shows an animated progress image, loaded through Fresco from the app's
 * "progress" mipmap, inside a 150dp square centred in the view. Both constructors run init, which
 * records the context, builds the child views and then posts a runnable to a Handler bound to the
 * constructing thread's looper. The overlay starts fully transparent; when the posted runnable
 * runs, it darkens the background with a translucent black and sets the inner square visible.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProgressView extends RelativeLayout {
    private Context mContext;
    private ProgressView mProgressView;
    private RelativeLayout layout;
    /**
     * Created with the no-argument constructor, so the view must be constructed on a thread that
     * has a Looper, normally the UI thread.
     */
    private Handler handler = new Handler();
    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        init(context, this);
    }

    private void setView() {
        mProgressView.setBackgroundColor(Color.parseColor("#00000000"));
        layout = new RelativeLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(Utils.convertDpToPixel(150, mContext),
                Utils.convertDpToPixel(150, mContext));
        layoutParams.addRule(CENTER_IN_PARENT);
        mProgressView.addView(layout, layoutParams);

        SimpleDraweeView img = new SimpleDraweeView(mContext);
        LayoutParams imgParams = new LayoutParams(Utils.convertDpToPixel(150, mContext),
                Utils.convertDpToPixel(150, mContext));

        layout.addView(img, imgParams);

        // The URI path is the numeric resource id; if the mipmap lookup fails the id is 0 and the
        // path becomes "0".
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(ResourceProvider.getMipmap("progress", mContext)))
                .build();

        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(true).build();
        img.setController(ctrl);
    }

    private void init(Context context, ProgressView progressView) {
        this.mContext = context;
        this.mProgressView = progressView;
        setView();
        // A zero delay still defers the runnable until the looper reaches it, which is after the
        // constructor has returned.
        handler.postDelayed(runnable,0);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mProgressView.setBackgroundColor(Color.parseColor("#5F000000"));
            layout.setVisibility(VISIBLE);
        }
    };
}
