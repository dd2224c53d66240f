package com.talrevex.base.view.object.favorite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.Utils;

/**
 * Row holder of the favourite stock list. Its row is a horizontal LinearLayout that starts with
 * the delete button (shown only in edit mode); subclasses add their content after it, which takes
 * the width the button leaves when added without LayoutParams of its own.
 */
public class BaseRecycleLayout extends RecyclerView.ViewHolder {
    /**
     * The row itself, typed as the LinearLayout it is so subclasses can add to it.
     */
    public final LinearLayout itemView;
    public final ImageView deleteButton;

    public BaseRecycleLayout(Context context) {
        super(new LinearLayout(context) {
            @Override
            protected LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            }
        });
        this.itemView = (LinearLayout) super.itemView;
        this.itemView.setOrientation(LinearLayout.HORIZONTAL);
        this.itemView.setGravity(Gravity.CENTER_VERTICAL);
        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.deleteButton = new ImageView(context);
        this.deleteButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選刪除_m"));
        this.deleteButton.setVisibility(View.GONE);
        int size = Utils.convertDpToPixel(40.0f, context);
        this.itemView.addView(this.deleteButton, new LinearLayout.LayoutParams(size, size));
    }
}
