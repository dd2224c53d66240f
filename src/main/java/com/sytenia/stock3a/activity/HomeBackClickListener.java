package com.sytenia.stock3a.activity;

import android.view.View;

/**
 * Closes the home page so the screen below it on the back stack shows.
 */
public final class HomeBackClickListener implements View.OnClickListener {
    public final ActivityHomePage activity;

    public HomeBackClickListener(ActivityHomePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
