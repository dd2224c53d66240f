package com.talrevex.basechart.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.ResizeUtil;

/**
 * Base of the chart and page views. It is its own baseView: subclasses add their children to
 * baseView and style it. The constructor only prepares the helpers; building the view is left to
 * the subclass (its own constructor, or initView called by the owner).
 */
public class BaseLinearLayout extends LinearLayout {
    protected Context mContext;
    /**
     * This view itself, under the name the subclasses build on.
     */
    public LinearLayout baseView;
    /**
     * Theme colours (rise, fall, ...) for the light or dark app.
     */
    protected ModelResourceSetting resource;
    protected ResizeUtil mResizeUtil;
    protected DrawableUtil drawableUtil;
    protected SharedPreferences mPrefs;

    public BaseLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Loads the resources of the given page into ModelSetting.Factory before the subclass reads
     * them.
     */
    public BaseLinearLayout(Context context, ResourceTag resourceTag) {
        super(context);
        ModelSetting.Factory.initResource(resourceTag);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        baseView = this;
        mResizeUtil = new ResizeUtil(context);
        mPrefs = mResizeUtil.getSharedPreferences();
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        drawableUtil = new DrawableUtil(context, resource);
    }
}
