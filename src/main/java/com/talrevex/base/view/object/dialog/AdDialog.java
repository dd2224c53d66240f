/*
 * Shows a full-screen advertising popup: a banner image loaded through the Fresco image pipeline,
 * with a close button pinned to the image's top-right corner. The constructor loads the ad
 * resource set, builds the view tree and wires the close button. A caller then passes a Banner to
 * setAdData, which starts the image fetch and sets what a tap on the image does. The first decoded
 * bitmap is used only to learn the image's aspect ratio. The view is then sized to that ratio, and
 * the SimpleDraweeView loads the same request itself to display it. show and dismiss act only
 * while the owning Activity is not finishing.
 */
package com.talrevex.base.view.object.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talrevex.base.view.R;
import com.talrevex.base.view.activity.ActivityWeb;
import com.talrevex.base.view.domain.Banner;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.base.Utils;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UrlResponse;

import app.network.StarwaveNetworkHelper;

/**
 * Several fields here are set once by init, and the other methods read them afterwards.
 */
public class AdDialog extends BaseDialog{
    protected Context mContext;
    protected Dialog mDialog;
    protected ResizeUtil mResizeUtil;
    protected SharedPreferences mPrefs;

    private SimpleDraweeView adImage;
    public ImageView closeButton;
    private RelativeLayout base;
    /**
     * Kept from the last setAdData call; the tap handler reads the banner it captured when it was
     * created.
     */
    private Banner banner;

    public AdDialog(@NonNull Context context) {
        super(context);
        // Runs before init, so the ad resource set is loaded before setView looks up the mask
        // colour and the close icon.
        GalaxySetting.Factory.initResource(ResourceTag.AdPopUp);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mResizeUtil = new ResizeUtil(mContext);
        mPrefs = mResizeUtil.getSharedPreferences();
        // The close and tap handlers dismiss through this reference, so they go through the
        // overridden dismiss and its finishing-Activity check.
        mDialog = this;
        setView();
        initListener();
    }

    @Override
    public void show() {
        // The dialog is never shown for a non-Activity context, because a dialog window needs a
        // live Activity token. It is also skipped while that Activity is finishing.
        if (mContext instanceof Activity) {
            if (!ActivityIsDead(mContext)) {
                super.show();
            }
        }
    }

    @Override
    public void cancel() {
        if (!ActivityIsDead(mContext)) {
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (mContext instanceof Activity) {
            if (!ActivityIsDead(mContext)) {
                super.dismiss();
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast without a check. Returns true once
     * finish() has been called on that Activity.
     */
    private Boolean ActivityIsDead(Context mContext){
        return ((Activity) mContext).isFinishing();
    }

    private void initListener() {
        closeButton.setOnClickListener(view -> handleCloseClick(view));
    }

    void handleCloseClick(View view) { mDialog.dismiss(); }

    private void resizeImage(final ImageRequest imageRequest){
        // The callback runs on the CallerThreadExecutor, so it runs on whichever thread delivers
        // the result. That is why the layout change below is posted with runOnUiThread.
        final DataSource dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, this.mContext);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Acts only on the final, non-null result; intermediate results are ignored. The
                // data source is closed either way.
                if (dataSource.isFinished() && bitmap != null) {
                    try {
                        ((Activity) mContext).runOnUiThread(() -> {
                            int x = bitmap.getWidth();
                            int y = bitmap.getHeight();
                            ViewGroup.LayoutParams imageViewParams = adImage.getLayoutParams();
                            int layoutWidth = mResizeUtil.scaleX(320);
                            int layoutHeight = mResizeUtil.scaleY(500);

                            // Chooses which side of the image is fixed. On a screen whose height
                            // is at least 1.5 times its width, the width is fixed and the height
                            // follows the bitmap's ratio. On a wider screen, the height is fixed
                            // instead. For example, on a 1080 by 1920 screen, 1620 is at most
                            // 1920, so the width branch runs. Say scaleX(320) is 960 and the
                            // bitmap is 640 by 1000; the height becomes 960*1000/640 = 1500.
                            if (((double) mResizeUtil.getPixelX()) * 1.5 <= (double) mResizeUtil.getPixelY()) {
                                imageViewParams.width = layoutWidth;
                                imageViewParams.height = (int) ((float) (layoutWidth * y) / x);
                            } else {
                                imageViewParams.height = layoutHeight;
                                imageViewParams.width = (int) ((float) (layoutHeight * x) / y);
                            }

                            adImage.setLayoutParams(imageViewParams);
                            // The decoded bitmap was used only for its size. The drawee view loads
                            // and shows the image itself from the same request.
                            adImage.setImageRequest(imageRequest);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dataSource.close();
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null)
                    dataSource.close();
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void setAdImage(String imagePath){
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath));
        // The decode is limited to about the scaled 320 by 525 area. Integer.MAX_VALUE is passed
        // as the maximum bitmap size, so that cap never applies.
        builder.setResizeOptions(new ResizeOptions(mResizeUtil.scaleX(320), mResizeUtil.scaleY(525), 2147483647));
        resizeImage(builder.build());
    }

    private void setView() {
        // The outer layer fills the dialog with the popup mask colour. The inner base layout is
        // centred in it and holds the image and the close button.
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout content = new RelativeLayout(mContext);
        content.setLayoutParams(baseParams);
        content.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup遮罩背景_c"));
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        base = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        base.setGravity(Gravity.CENTER);
        content.addView(base, layoutParams);

        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        this.adImage = new SimpleDraweeView(mContext);
        // A view id is needed so the close button's ALIGN_TOP and ALIGN_RIGHT rules can point at
        // the image.
        adImage.setId(R.id.dialog_layout);
        adImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        base.addView(adImage, imageViewParams);

        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
                Utils.convertDpToPixel(30, mContext),
                Utils.convertDpToPixel(30, mContext));
        buttonParam.addRule(RelativeLayout.ALIGN_TOP, adImage.getId());
        buttonParam.addRule(RelativeLayout.ALIGN_RIGHT, adImage.getId());
        // Insets the 30dp close button by 10dp from the image's top and right edges.
        buttonParam.setMargins(0,
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext),
                0);
        this.closeButton = new ImageView(mContext);
        closeButton.setId(R.id.dialog_close);
        closeButton.setImageResource(GalaxySetting.Factory.getImageOrColor("Popup關閉_m"));
        base.addView(closeButton, buttonParam);

        setContentView(content);
    }

    public void setAdData(Banner banner) {
        this.banner = banner;
        // With no image path, nothing is fetched and the image view keeps its initial size. The
        // tap handler is still installed.
        if (!AppUtil.isEmpty(banner.image)) {
            setAdImage(banner.image);
        }

        // Tap behaviour depends on banner.action. "1" does nothing, and so does any value not
        // handled below. "2" opens banner.link with ACTION_VIEW and then closes the popup. "3"
        // requests a purchase URL and closes the popup at once, without waiting for the reply.
        this.adImage.setOnClickListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                if ("1".equals(banner.action)) {
                    return;
                } else if ("2".equals(banner.action)) {
                    if (AppUtil.isEmpty(banner.link)) {
                        return;
                    }

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(banner.link));
                    mContext.startActivity(i);
                    mDialog.dismiss();
                } else if ("3".equals(banner.action)) {
                    if (banner.saleType.isEmpty()) {
                        return;
                    }

                    // 取得真實商品購買網址
                    GalaxyApiUtil galaxyApiUtil = new GalaxyApiUtil(mContext);
                    galaxyApiUtil.getBuyUrl(banner.saleType, "",
                            (response, apiHttpClient) -> handleUrlResponse(response, apiHttpClient));
                    mDialog.dismiss();
                }
            }

            // Runs when the buy-URL request answers, after the popup is already dismissed. A
            // result of "0" opens the returned URL in ActivityWeb. Any other result shows the
            // server's message in an error alert.
            private void handleUrlResponse(String response, @Nullable ApiHttpClient apiHttpClient) {
                UrlResponse urlResponse = StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);
                if ("0".equals(urlResponse.result)) {
                    Intent goodsInfoIntent = new Intent(mContext, ActivityWeb.class);
                    goodsInfoIntent.putExtra("title_string", "購買項目");
                    goodsInfoIntent.putExtra("url_string", urlResponse.url);
                    mContext.startActivity(goodsInfoIntent);
                } else {
                    AlertDialogUtil.showErrorAlert(mContext, urlResponse.message, false, null);
                }
            }
        });
    }
}
