package com.talrevex.base.view.object.title;

import android.view.View;

/**
 * A button placed in one slot of the title bar. supportExperienceMode marks a button that shows a
 * lock while the user is only trying the app out.
 */
public class TitleButton {
    public View view;
    public boolean supportExperienceMode = false;

    public TitleButton() {
    }

    public TitleButton(View view) {
        this.view = view;
    }
}
