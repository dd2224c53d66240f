/*
 * Builds a 50 dp title bar from a RelativeLayout holding a hidden back button at the start edge
 * and a tab bar centered in the remaining space. The tab bar gets a copy of the titles and the
 * caller's listener, and its first tab starts focused. showBackButton reveals the button and
 * routes its clicks through a ViewClickDispatcher bound to the hosting activity.
 */
package com.talrevex.basechart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar whose title is a row of tabs (e.g. 上市 / 上櫃). Tapping a tab focuses it and calls the
 * listener; the back button, once shown, closes the activity.
 */
public class MultiTabTitleView extends BaseLinearLayout {
    /**
     * Starts GONE, so the bar shows only tabs until showBackButton is called.
     */
    private final ImageView backButton;
    public final ModelTabBar tabBar;

    public MultiTabTitleView(Context context, List<String> titles, TabBar.OnItemClickListener listener) {
        super(context);
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        baseView.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, mContext)));

        int buttonSize = Utils.convertDpToPixel(30, mContext);
        backButton = new ImageView(mContext);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
        layout.addView(backButton, backParams);

        // Focused tabs are white and unfocused ones gray, both centered.
        tabBar = new ModelTabBar(mContext, null) {
            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(Color.WHITE);
                txt.setGravity(Gravity.CENTER);
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(Color.GRAY);
                txt.setGravity(Gravity.CENTER);
            }
        };
        // Both settings come before setDataSource so the first tabs are created as plain text and
        // bound with even widths.
        tabBar.setAutoResize(false);
        tabBar.setShowType(2);
        tabBar.setDataSource(new ArrayList<>(titles), listener, 0);
        // The bar is 80 dp per title, so two titles give 160 dp; show type 2 then splits that
        // inner width evenly between the tabs.
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(80, mContext) * titles.size(), LayoutParams.MATCH_PARENT);
        tabParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(tabBar, tabParams);
    }

    /**
     * Shows the back button; it closes the activity holding this view.
     */
    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        // mContext must be an Activity here, or the cast throws ClassCastException.
        backButton.setOnClickListener(new ViewClickDispatcher((Activity) mContext, 21));
    }

    /**
     * Finishes the given activity whatever view was clicked.
     */
    public static void onMobileHelpMenuClick(Activity activity, View view) {
        activity.finish();
    }
}
