/*
 * Stacks a titled header over a news view that fills the rest of the screen, and starts and stops
 * that view with the activity's resume and pause.
 */
package com.talrevex.basechart.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.view.taiex.TwseNewsView;

/**
 * The market news list, under a title with a back button. The list is loaded on every resume.
 */
public class ActivityNews extends ModelBaseActivity {
    private TwseNewsView newsView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleView titleView = new TitleView(mContext, "快訊");
        titleView.showBackButton(null);
        newsView = new TwseNewsView(mContext);

        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(titleView);
        // A MATCH_PARENT height in a vertical layout gives the news list all the space left below
        // the title.
        contentView.addView(newsView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        newsView.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with connect in onResume, so each visible period gets exactly one connect and one
        // disconnect.
        newsView.disconnect();
    }
}
