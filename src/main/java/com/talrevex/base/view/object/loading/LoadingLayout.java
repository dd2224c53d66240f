/*
 * Builds the start page in code as a full-screen vertical LinearLayout that centres its content.
 * The background comes from the 背景_m_d_c setting, and a single image from 前景_m is added at its own
 * size. The constructor calls setView at once, so the page is complete as soon as it is created.
 */
package com.talrevex.base.view.object.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;

/**
 * Start page: the loading background with the front image centred on it.
 */
public class LoadingLayout extends BaseLinearLayout {

    public LoadingLayout(Context context) {
        super(context, ResourceTag.啟動頁);
        setView();
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        // CENTER places the one image in the middle both across and down.
        this.baseView.setGravity(Gravity.CENTER);
        // On this page 背景_m_d_c always holds a mipmap id, 0 when the app has none.
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));
        ImageView frontView = new ImageView(this.mContext);
        frontView.setImageResource(GalaxySetting.Factory.getImageOrColor("前景_m"));
        // Keeps the image's aspect ratio when its bounds are limited, for example on a screen
        // smaller than the image.
        frontView.setAdjustViewBounds(true);
        this.baseView.addView(frontView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
