package com.talrevex.base.view.object.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;

/**
 * The account-side name of com.talrevex.basechart.base.BaseLinearLayout. It adds only the
 * constructor that loads a Galaxy page's resources (GalaxySetting) instead of a chart page's.
 */
public class BaseLinearLayout extends com.talrevex.basechart.base.BaseLinearLayout {

    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the resources of the given page into GalaxySetting.Factory before the subclass reads
     * them.
     */
    public BaseLinearLayout(Context context, ResourceTag resourceTag) {
        super(context);
        GalaxySetting.Factory.initResource(resourceTag);
    }
}
