package com.talrevex.base.view.object.title;

import android.view.View;
import android.widget.ImageView;

/**
 * A text button of the title bar; view is the layout holding the text, and lockImageView the lock
 * icon shown beside it in the experience mode.
 */
public class TitleTextButton extends TitleButton {
    public ImageView lockImageView;

    public TitleTextButton(ImageView lockImageView, View view) {
        super(view);
        this.lockImageView = lockImageView;
    }
}
