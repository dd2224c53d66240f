/*
 * Shows the tutorial list and opens a tapped item in ActivityWeb. A tap hands the item stored in
 * the view's tag to the presenter, which calls back goTutorialPage with the item to open. The page
 * title is either the item's own name or a default title, chosen by a setting.
 */
package com.talrevex.base.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.base.view.object.tutorial.TutorialContract;
import com.talrevex.base.view.object.tutorial.TutorialItem;
import com.talrevex.base.view.object.tutorial.TutorialLayout;
import com.talrevex.base.view.object.tutorial.TutorialPresenter;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;

public class ActivityTutorial extends BaseActivity implements TutorialContract.TutorialView{

    private TutorialContract.TutorialPresenter presenter;
    private boolean customTitle = false;//使用說明是否自定義標題
    private String defaultTitle = "使用說明";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A resource title replaces the built-in default only when it is non-empty.
        String backupTitle = ResourceProvider.getString("tutorial_default_title", mContext);
        if(!AppUtil.isEmpty(backupTitle))
            defaultTitle = backupTitle;

        presenter = new TutorialPresenter(this, mContext);

        TutorialLayout layout = new TutorialLayout(this, onClickListener);
        customTitle = GalaxySetting.Factory.getBoolean("使用說明是否自定義標題_b", false);
        setContentView(layout);
    }

    /**
     * As a field initializer this listener exists before onCreate runs, so it can be handed to the
     * layout there.
     */
    private DelayClickListener onClickListener = new DelayClickListener(1500) {
        @Override
        public void onNClick(View v) {
            presenter.clickTutorialItem((TutorialItem) v.getTag());
        }
    };

    @Override
    public void goTutorialPage(TutorialItem tutorialItem) {
        Intent fullPage = new Intent(mContext, ActivityWeb.class);
        // With the custom-title setting on each page shows the item's Name, otherwise every page
        // shows the default title.
        fullPage.putExtra("title_string", customTitle ? tutorialItem.Name : defaultTitle);
        fullPage.putExtra("url_string", tutorialItem.Url);
        mContext.startActivity(fullPage);
    }
}
