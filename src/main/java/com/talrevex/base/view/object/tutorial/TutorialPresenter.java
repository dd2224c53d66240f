/*
 * Presenter for the tutorial list, passing a tapped entry on to the view only when it has a page
 * address.
 */
package com.talrevex.base.view.object.tutorial;

import android.content.Context;

import com.talrevex.base.view.utils.AppUtil;

public class TutorialPresenter implements TutorialContract.TutorialPresenter {
    private TutorialContract.TutorialView view;
    private Context context;

    public TutorialPresenter(TutorialContract.TutorialView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * An entry without a page address opens nothing.
     */
    @Override
    public void clickTutorialItem(TutorialItem tutorialItem) {
        // AppUtil.isEmpty screens the Url, so a null entry, or one with an empty address, never
        // reaches goTutorialPage.
        if (tutorialItem == null || AppUtil.isEmpty(tutorialItem.Url)) {
            return;
        }
        this.view.goTutorialPage(tutorialItem);
    }
}
