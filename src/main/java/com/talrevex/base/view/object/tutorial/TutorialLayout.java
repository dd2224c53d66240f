/*
 * Builds the tutorial list page in code when constructed: a vertical base view holding a TitleView
 * and a ScrollView whose inner list gets one row per TutorialItem found in the resource factory
 * under "使用說明列表項目_o". Colors and images all come from GalaxySetting.Factory, so GalaxySetting.init
 * must have run first; an unset color (0) falls back to white for the title and the entry names.
 * Click handling stays with the caller: the listener passed in is attached to every row, and each
 * row's tag carries its entry.
 */
package com.talrevex.base.view.object.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

import java.util.List;

/**
 * Tutorial list page: one row per tutorial entry. Each row carries its TutorialItem as tag and
 * reports taps to the given listener.
 */
public class TutorialLayout extends BaseLinearLayout {

    public TutorialLayout(Context context, View.OnClickListener itemClickListener) {
        super(context, ResourceTag.使用說明頁);
        setView(itemClickListener);
    }

    /**
     * Every size on the page goes through this one conversion, with this page's context, so rows,
     * icons and dividers are all measured in dp.
     */
    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    private void setView(View.OnClickListener itemClickListener) {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        TitleView titleView = new TitleView(this.mContext, "使用說明", true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        int titleColor = GalaxySetting.Factory.getImageOrColor("標題文字_c");
        titleView.setTitleColor(titleColor != 0 ? titleColor : Color.WHITE);
        titleView.showBackButton(null);
        this.baseView.addView(titleView);

        ScrollView scrollView = new ScrollView(this.mContext);
        LinearLayout list = new LinearLayout(this.mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        // The inner list wraps its content in height so it can grow past the screen, and the
        // ScrollView then scrolls it.
        scrollView.addView(list, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        this.baseView.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        int textColor = GalaxySetting.Factory.getImageOrColor("使用說明列表項目_c");
        Object items = GalaxySetting.Factory.getObject("使用說明列表項目_o");
        // Anything but a List, including null when the key is unset, leaves the page with only the
        // title and an empty scroll area.
        if (!(items instanceof List)) {
            return;
        }
        for (Object item : (List<?>) items) {
            // Elements of any other type are skipped and get neither a row nor a divider.
            if (!(item instanceof TutorialItem)) {
                continue;
            }
            TutorialItem tutorialItem = (TutorialItem) item;
            LinearLayout row = new LinearLayout(this.mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(20), 0, dp(15), 0);
            // The tag is how the one shared listener tells rows apart: it can read the
            // TutorialItem back with getTag().
            row.setTag(tutorialItem);
            row.setOnClickListener(itemClickListener);
            TextView nameText = new TextView(this.mContext);
            nameText.setText(tutorialItem.Name);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nameText.setTextColor(textColor != 0 ? textColor : Color.WHITE);
            // Zero width with weight 1 lets the name take all the space the 24x24 dp arrow icon
            // leaves, which keeps the icon at the row's end.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.weight = 1.0f;
            row.addView(nameText, nameParams);
            ImageView nextIcon = new ImageView(this.mContext);
            nextIcon.setImageResource(GalaxySetting.Factory.getImageOrColor("設定下一頁_m"));
            row.addView(nextIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)));

            // A 1 dp divider follows every row, the last one included; an unset divider color (0)
            // draws it transparent.
            View divider = new View(this.mContext);
            divider.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("使用說明列表項目分隔線_c"));
            list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
        }
    }
}
