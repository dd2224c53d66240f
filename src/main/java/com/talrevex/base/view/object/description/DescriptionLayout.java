/*
 * Builds a vertical page of a title bar, a horizontal pager of description images and a bottom
 * button. The image list comes from GalaxySetting.Factory as a plain object, and only its Integer
 * entries, used as drawable resource ids, become pages. A PagerSnapHelper makes each swipe settle
 * on a single full-width image. What the button does is set from outside through setClickListener;
 * the page itself only builds the views.
 */
package com.talrevex.base.view.object.description;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature description shown once per account: the description images, one page at a time, and a
 * button at the bottom that leads on.
 */
public class DescriptionLayout extends BaseLinearLayout {
    /**
     * Number of description pages the app defines; 0 means the page is skipped.
     */
    public int pageCount;
    /**
     * Created in setView during construction, so setClickListener can be called any time after the
     * constructor returns.
     */
    private Button nextButton;

    public DescriptionLayout(Context context) {
        super(context, ResourceTag.特色說明);
        // Read before setView; the pager sizes itself from the image list, not from this count.
        this.pageCount = GalaxySetting.Factory.getInteger("特色說明張數_i");
        setView();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.nextButton.setOnClickListener(listener);
    }

    /**
     * A colour of 0 counts as unset and falls back to white.
     */
    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "特色說明", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        titleView.setTitleColor(color("標題文字_c"));
        this.baseView.addView(titleView);

        List<Integer> images = new ArrayList<>();
        Object list = GalaxySetting.Factory.getObject("特色說明說明圖片列表_o");
        // Anything other than a List leaves the pager empty, and non-Integer items are dropped: a
        // list of 3 ids and 1 string gives 3 pages.
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof Integer) {
                    images.add((Integer) item);
                }
            }
        }
        RecyclerView pager = new RecyclerView(this.mContext);
        pager.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false));
        // Snapping makes a swipe stop on one whole page instead of between two images.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter(images));
        // Height 0 with weight 1 lets the pager fill the height between the title and the button.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pagerParams.weight = 1.0f;
        this.baseView.addView(pager, pagerParams);

        this.nextButton = new Button(this.mContext);
        this.nextButton.setText("開始使用");
        this.nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.nextButton.setTextColor(color("底部按鈕文字_c"));
        this.nextButton.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        this.baseView.addView(this.nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(48.0f, this.mContext)));
        GalaxySetting.Style.setMiddleBoldText(this.nextButton);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Integer> images;

        PageAdapter(List<Integer> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(mContext);
            // Each item fills the pager, so exactly one image shows per page.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the image view.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(this.images.get(position));
        }

        @Override
        public int getItemCount() {
            // Counts the filtered images, so an empty list shows a blank pager.
            return this.images.size();
        }
    }
}
