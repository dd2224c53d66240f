/*
 * Builds a horizontal row of equal-width tabs from a list of TagItem objects and keeps one of them
 * highlighted. Each tab is a RelativeLayout holding a vertical LinearLayout whose first child is
 * the icon and whose second is the label, and changePage depends on that nesting to swap icons and
 * text colours. Clicks pass a lock check before reaching the listener given to setListener, so
 * setListener must be called before an unlocked tab is tapped. setStart or changePage then moves
 * the highlight, remembering the last tag so it can be reset next time.
 */
package com.talrevex.base.view.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrevex.base.view.R;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.Utils;

import java.util.List;

public class TagBar extends BaseLinearLayout {

    /**
     * Receives clicks on unlocked tabs; it is null until setListener is called.
     */
    private View.OnClickListener mTagChangedListener;
    /**
     * Last highlighted tag, null before the first changePage; used to find and reset the old tab.
     */
    private TagItem preTag;
    private int focusTextColor;
    private int nonFocusTextColor;

    public TagBar(Context context, @Nullable AttributeSet attrs) {
        // Adds no tabs and reads no colours; tabs come only from the list constructor.
        super(context, attrs);
    }

    public TagBar(Context context, List<TagItem> tagList){
        super(context);
        // Colours are read before setView because each label is created with nonFocusTextColor.
        focusTextColor = GalaxySetting.Factory.getImageOrColor("功能列已選取_c");
        nonFocusTextColor = GalaxySetting.Factory.getImageOrColor("功能列未選取_c");
        setView(tagList);
    }

    /**
     * 初始化功能列的設定
     */
    private void setView(List<TagItem> tagList) {
        boolean specialIcon;
        this.setId(R.id.tagbar);

        this.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tagBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppUtil.setBackgroundResource(this, GalaxySetting.Factory.getObject("功能列背景_m_d"));
        this.setLayoutParams(tagBarParams);
        int i = 0;
        for (TagItem tag : tagList) {
            // A name wrapped in asterisks, such as "*Home*", gets a larger icon and a hidden
            // label. A lone "*" also matches, since it both starts and ends with that character.
            if (tag.getName().endsWith("*") && tag.getName().startsWith("*")) {
                specialIcon = true;
            } else {
                specialIcon = false;
            }
            RelativeLayout tagLayout = new RelativeLayout(this.mContext);
            LinearLayout.LayoutParams selectedLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Equal weights split the bar width evenly across the tabs that actually get added.
            selectedLayoutParams.weight = 1.0f;
            // The tag is stored on the view so onTagClick can read its lock state when the tab is
            // tapped.
            tagLayout.setTag(tag);
            tagLayout.setOnClickListener(v -> onTagClick(tagLayout, v));
            tagLayout.setGravity(Gravity.CENTER);
            this.addView(tagLayout, selectedLayoutParams);

            LinearLayout tagBarVertical = new LinearLayout(this.mContext);
            RelativeLayout.LayoutParams verticalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagBarVertical.setOrientation(LinearLayout.VERTICAL);
            tagBarVertical.setGravity(Gravity.CENTER_HORIZONTAL);
            tagLayout.addView(tagBarVertical, verticalParams);

            // Special icons are 45 square and centred; normal ones are 30 with a 5dp top margin.
            // Both sizes are scaled through mResizeUtil.
            int scale = specialIcon ? 45 : 30;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(mResizeUtil.scaleY(scale), mResizeUtil.scaleY(scale));
            if (specialIcon) {
                imageParams.gravity = Gravity.CENTER;
            } else {
                imageParams.setMargins(0, Utils.convertDpToPixel(5f, mContext), 0, 0);
            }
            View iconView = new ImageView(mContext);

            // Subscribers, and tags whose lock icon is 0, see the normal icon; everyone else sees
            // the lock icon.
            if (BaseUtil.isSubscribe(mContext) || tag.getLockIcon() == 0) {
                iconView.setBackgroundResource(tag.getUnClickIcon());
            } else {
                iconView.setBackgroundResource(tag.getLockIcon());
            }
            tagBarVertical.addView(iconView, imageParams);

            // An empty name leaves this tab with only an icon, and building moves on to the next
            // tag.
            if(AppUtil.isEmpty(tag.getName())){
                continue;
            }
            TextView labelView = new TextView(this.mContext);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            labelView.setTextColor(nonFocusTextColor);
            labelView.setText(tag.getName());
            tagBarVertical.addView(labelView, labelParams);
            if (specialIcon) {
                labelView.setVisibility(View.GONE);
            }
            GalaxySetting.Style.setMiddleBoldText(labelView);
            // Only labelled tabs are counted, so icon-only tabs from the empty-name branch do not
            // use up the limit.
            i++;
            if (BaseUtil.isSubscribe(mContext)) {
                // Once the count reaches the configured limit, building stops and later tags get
                // no tab. With a limit of 4 and six named tags, only the first four appear.
                if (i >= GalaxySetting.Factory.getInteger("功能列已訂閱最大個數_i")){
                    return;
                }
            } else if (i >= GalaxySetting.Factory.getInteger("功能列未訂閱最大個數_i")) {
                return;
            }

        }
    }

    /**
     * 點擊 tagbar 先判定是否可以使用付費項目，進行下一步動作
     */
    private void onTagClick(RelativeLayout tagLayout, View v) {
        // Same lock rule as setView: a subscribed user or a tag with no lock icon reaches the
        // listener, and anyone else gets the purchasing dialog.
        TagItem tag = (TagItem) tagLayout.getTag();
        if(BaseUtil.isSubscribe(mContext) || tag.getLockIcon() == 0 ) {
            mTagChangedListener.onClick(v);
        } else {
            BaseUtil.popUpPurchasingDialog(mContext);
        }
    }

    /***
     * 切換頁面時，改變功能列狀態
     * @param newTag 本次將要呈現的 TagItem 物件
     */
    public void changePage(TagItem newTag){
        // Positions are used directly as child indexes. Each TagItem's position must therefore
        // match the order its tab was added and be below the number of tabs actually built.
        int newIndex = newTag.getPosition();
        int preIndex = 0;
        if (preTag != null) {
            preIndex = preTag.getPosition();
        }

        // The old tab goes back to its unselected icon and colour first, so reselecting the same
        // tag still ends highlighted.
        if(preTag != null) {
            ((LinearLayout) ((RelativeLayout) this.getChildAt(preIndex)).getChildAt(0)).getChildAt(0).setBackgroundResource(preTag.getUnClickIcon());
            ((TextView)((LinearLayout) ((RelativeLayout) this.getChildAt(preIndex)).getChildAt(0)).getChildAt(1)).setTextColor(nonFocusTextColor);
            // Exceptions from the bold step on the old tab are ignored. When the flag is true, the
            // old label is set bold too, so only its colour marks it as unselected.
            try {
                if (GalaxySetting.Factory.getBoolean("功能列文字是否粗體_b", false)) {
                    ((TextView)((LinearLayout) ((RelativeLayout) this.getChildAt(preIndex)).getChildAt(0)).getChildAt(1)).setTypeface(Typeface.DEFAULT_BOLD);
                }
            } catch (Exception ignored) {
            }
        }

        ((LinearLayout) ((RelativeLayout) this.getChildAt(newIndex)).getChildAt(0)).getChildAt(0).setBackgroundResource(newTag.getClickedIcon());

        ((TextView)((LinearLayout) ((RelativeLayout) this.getChildAt(newIndex)).getChildAt(0)).getChildAt(1)).setTextColor(focusTextColor);
        if (GalaxySetting.Factory.getBoolean("功能列文字是否粗體_b", false)) {
            ((TextView)((LinearLayout) ((RelativeLayout) this.getChildAt(newIndex)).getChildAt(0)).getChildAt(1)).setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Stored last, so the next call resets this tab.
        preTag = newTag;

    }

    public void setListener(View.OnClickListener tagClickListener){
        mTagChangedListener = tagClickListener;
    }

    public void setStart(TagItem startTag) {
        // Highlights the initial tab; preTag is still null then, so nothing is reset.
        changePage(startTag);
    }
}
