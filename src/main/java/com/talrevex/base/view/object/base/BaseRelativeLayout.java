package com.talrevex.base.view.object.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.basechart.utils.ResizeUtil;

/**
 * Base of the relative-layout pages and bars. Like BaseLinearLayout, it is its own baseView and
 * leaves building the view to the subclass.
 */
public class BaseRelativeLayout extends RelativeLayout {
    protected Context mContext;
    /**
     * This view itself, under the name the subclasses build on.
     */
    public RelativeLayout baseView;
    protected ResizeUtil mResizeUtil;
    protected SharedPreferences mPrefs;

    public BaseRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Loads the resources of the given page into GalaxySetting.Factory before the subclass reads
     * them.
     */
    public BaseRelativeLayout(Context context, ResourceTag resourceTag) {
        super(context);
        GalaxySetting.Factory.initResource(resourceTag);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        baseView = this;
        mResizeUtil = new ResizeUtil(context);
        mPrefs = mResizeUtil.getSharedPreferences();
    }
}
