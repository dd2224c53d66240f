package com.talrevex.base.view.object.title;

import android.view.View;

/**
 * An image button of the title bar: its normal image and, for the experience mode, the locked
 * image (0 until set).
 */
public class TitleImageButton extends TitleButton {
    public int imageResource;
    public int lockImageResource = 0;

    /**
     * For a custom view set afterwards, with no image of its own.
     */
    public TitleImageButton() {
    }

    public TitleImageButton(int imageResource, View view) {
        super(view);
        this.imageResource = imageResource;
    }
}
