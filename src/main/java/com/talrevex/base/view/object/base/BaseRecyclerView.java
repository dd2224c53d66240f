package com.talrevex.base.view.object.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps the context it was built with for its subclasses.
 */
public class BaseRecyclerView extends RecyclerView {
    protected Context mContext;

    public BaseRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
}
