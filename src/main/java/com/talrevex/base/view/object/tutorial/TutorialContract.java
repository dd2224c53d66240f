package com.talrevex.base.view.object.tutorial;

/**
 * Tutorial list: a tapped entry opens its page.
 */
public interface TutorialContract {
    interface TutorialView {
        void goTutorialPage(TutorialItem tutorialItem);
    }

    interface TutorialPresenter {
        void clickTutorialItem(TutorialItem tutorialItem);
    }
}
