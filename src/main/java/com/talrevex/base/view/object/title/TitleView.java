/*
 * Builds an app title bar on top of TitleViewHolder: a centered title plus left, right,
 * left-center and right-center button slots, each holding up to two buttons kept in Boolean-keyed
 * maps inherited from the holder. The constructors set up the view and optionally apply a title,
 * background color or background resource. An edit/view mode flag picks which button of each slot
 * is visible: entries under key true show in edit mode and entries under key false show in view
 * mode. An optional ModeChangedListener hears every switch. Experience-mode helpers swap a
 * button's image or lock icon depending on BaseUtil.isSubscribe. Each button must be created
 * through a holder overload before a listener can be attached to it.
 */
package com.talrevex.base.view.object.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.BaseUtil;

public class TitleView extends TitleViewHolder {

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Registers this view's resources with GalaxySetting before setView runs inside init, so
        // the layout is built with them in place.
        GalaxySetting.Factory.initResource(ResourceTag.TitleView);

        init(null, -1);
    }

    public TitleView(Context context, String txtData) {
        super(context);

        GalaxySetting.Factory.initResource(ResourceTag.TitleView);

        init(txtData, -1);
    }

    public TitleView(Context context, String txtData, boolean editMode) {
        super(context);

        // Sets up the view and title without the GalaxySetting resource call the other
        // constructors make, and passes -1 so no background color is applied.
        init(txtData, -1);

    }

    public TitleView(Context context, @ColorInt int bgColor) {
        super(context);

        GalaxySetting.Factory.initResource(ResourceTag.TitleView);

        init(null, bgColor);
    }

    public TitleView(Context context, @ColorInt int bgColor, int resource) {
        super(context);

        GalaxySetting.Factory.initResource(ResourceTag.TitleView);

        init(null, bgColor, resource);
    }

    public TitleView(Context context, String txtData, @ColorInt int bgColor) {
        super(context);

        GalaxySetting.Factory.initResource(ResourceTag.TitleView);

        init(txtData, bgColor);
    }

    /**
     * Shared setup: setView must run first because setTitle and setBackgroundColor act on the
     * views it prepares. A null txtData leaves the title unchanged.
     */
    private void init(String txtData, int bgColor) {

        setView();

        if (txtData != null)
            setTitle(txtData);

        // -1 is the "no color" marker. As a ColorInt it equals 0xFFFFFFFF, opaque white, so white
        // cannot be applied through this path; call setBackgroundColor directly for it.
        if (bgColor != -1) {
            setBackgroundColor(bgColor);
        }
    }

    private void init(String txtData, int bgColor, int resource) {
        init(txtData, bgColor);

        // A resource of 0 means none. It is applied after the color, so a nonzero resource
        // replaces any color just set.
        if (resource != 0) {
            setBackgroundResource(resource);
        }
    }

    /**
     * Not subscribed shows lockImageResource and subscribed shows imageResource. The choice is
     * made once per call, so a later subscription change needs another initXxxButtonExperienceMode
     * call.
     */
    private void initImageTitleExperienceMode(TitleImageButton titleButton) {
        if (!BaseUtil.isSubscribe(mContext)) {
            titleButton.view.setBackgroundResource(titleButton.lockImageResource);
        } else {
            titleButton.view.setBackgroundResource(titleButton.imageResource);
        }
    }

    /**
     * For text buttons the label stays and only the lock icon is shown or hidden, VISIBLE when not
     * subscribed and GONE when subscribed.
     */
    private void initTextTitleExperienceMode(TitleTextButton titleButton) {
        if (!BaseUtil.isSubscribe(mContext)) {
            titleButton.lockImageView.setVisibility(View.VISIBLE);
        } else {
            titleButton.lockImageView.setVisibility(View.GONE);
        }
    }

    public interface ModeChangedListener {
        void onChanged(boolean editMode);
    }

    private ModeChangedListener modeChangedListener;
    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * The listener runs after isEditMode is set but before setVisibility, so inside onChanged the
     * flag is already true while the buttons still show the old mode.
     */
    public void atEditMode() {
        isEditMode = true;
        if (modeChangedListener != null) {
            modeChangedListener.onChanged(true);
        }

        setVisibility();
    }

    /**
     * Mirror of atEditMode: the flag is cleared, the listener gets false, then the buttons switch
     * over.
     */
    public void atViewMode() {
        isEditMode = false;
        if (modeChangedListener != null) {
            modeChangedListener.onChanged(false);
        }

        setVisibility();
    }

    /**
     * Applies the mode to all four slots the same way. Key true is VISIBLE in edit mode and GONE
     * in view mode, key false is the opposite. A missing entry is skipped, so a slot with only one
     * button hides it in the other mode. Example: with isEditMode false, rightButtonMap.get(false)
     * shows and get(true) is hidden.
     */
    private void setVisibility() {
        TitleButton viewLeftImageButton = leftButtonMap.get(true);
        TitleButton editLeftImageButton = leftButtonMap.get(false);

        if (viewLeftImageButton != null)
            viewLeftImageButton.view.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        if (editLeftImageButton != null)
            editLeftImageButton.view.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        TitleButton viewRightImageButton = rightButtonMap.get(true);
        TitleButton editRightImageButton = rightButtonMap.get(false);

        if (viewRightImageButton != null)
            viewRightImageButton.view.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        if (editRightImageButton != null)
            editRightImageButton.view.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        TitleButton rightCenterButton1 = rightCenterButtonMap.get(true);
        TitleButton rightCenterButton2 = rightCenterButtonMap.get(false);

        if (rightCenterButton1 != null)
            rightCenterButton1.view.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        if (rightCenterButton2 != null)
            rightCenterButton2.view.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        TitleButton leftCenterButton1 = leftCenterButtonMap.get(true);
        TitleButton leftCenterButton2 = leftCenterButtonMap.get(false);

        if (leftCenterButton1 != null)
            leftCenterButton1.view.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        if (leftCenterButton2 != null)
            leftCenterButton2.view.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns to view mode and refreshes visibility without calling the ModeChangedListener,
     * unlike atViewMode.
     */
    public void init() {
        isEditMode = false;

        setVisibility();
    }

    public void setTitle(String txtTitle) {
        this.txtTitle.setText(txtTitle);
    }

    public void setTitleColor(int color) {
        this.txtTitle.setTextColor(color);
    }

    /**
     * The size is read as scaled pixels (sp), so 16 gives 16sp and follows the user's font scale.
     */
    public void setTitleTextSize(int size) {
        this.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setModeChangedListener(ModeChangedListener listener) {
        modeChangedListener = listener;
    }

    /**
     * Creates or updates the button through the holder's (image, checkedMode) overload first,
     * because the listener overload only looks up an existing entry.
     */
    public void setLeftImageButton(int image, boolean checkedMode, OnClickListener listener) {
        setLeftImageButton(image, checkedMode);
        setLeftImageButton(checkedMode, listener);
    }

    /**
     * The entry for checkedMode must already exist; there is no null check, so calling this before
     * the button is created throws NullPointerException.
     */
    public void setLeftImageButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = leftButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Shorthand for the view-mode button (key false).
     */
    public void setLeftImageButton(int image, OnClickListener listener) {
        setLeftImageButton(image, false);
        setLeftImageButton(false, listener);
    }

    /**
     * Marks the button as experience-aware. An image button stores the lock image and picks its
     * background now; a text button toggles its lock icon. A missing entry is ignored.
     */
    public void initLeftButtonExperienceMode(boolean checkedMode, int noSubScribeImageResource) {
        TitleButton titleButton = leftButtonMap.get(checkedMode);
        if (titleButton != null) {
            titleButton.supportExperienceMode = true;

            if (titleButton instanceof TitleImageButton) {
                TitleImageButton button = (TitleImageButton) titleButton;
                button.lockImageResource = noSubScribeImageResource;

                initImageTitleExperienceMode(button);
            } else if (titleButton instanceof TitleTextButton) {
                TitleTextButton button = (TitleTextButton) titleButton;
                initTextTitleExperienceMode(button);
            }
        }
    }

    /**
     * Handles text buttons only. An image button just gets the flag, and its background keeps
     * whatever lockImageResource it already had.
     */
    public void initLeftButtonExperienceMode(boolean checkedMode) {
        TitleButton titleButton = leftButtonMap.get(checkedMode);
        if (titleButton != null) {
            titleButton.supportExperienceMode = true;

            if (titleButton instanceof TitleTextButton) {
                TitleTextButton button = (TitleTextButton) titleButton;
                initTextTitleExperienceMode(button);
            }
        }
    }

    /**
     * Calls super explicitly so the holder's text overload creates the button before the listener
     * is attached.
     */
    public void setLeftTextButton(String txtData, boolean checkedMode, OnClickListener listener) {
        super.setLeftTextButton(txtData, checkedMode);
        setLeftTextButton(checkedMode, listener);
    }

    /**
     * Uses key false, the view-mode text button.
     */
    public void setLeftTextButton(String txtData, OnClickListener listener) {
        super.setLeftTextButton(txtData, false);
        setLeftTextButton(false, listener);
    }

    /**
     * Same precondition as the image variant: the entry must exist.
     */
    public void setLeftTextButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = leftButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Right-side counterpart of setLeftImageButton. The button is created first, then the listener
     * is attached.
     */
    public void setRightImageButton(int image, boolean checkedMode, OnClickListener listener) {
        setRightImageButton(image, checkedMode);
        setRightImageButton(checkedMode, listener);
    }

    public void setRightImageButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = rightButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    public void setRightImageButton(int image, OnClickListener listener) {
        setRightImageButton(image, false);
        setRightImageButton(false, listener);
    }

    /**
     * Same flow as the left version, applied to rightButtonMap.
     */
    public void initRightButtonExperienceMode(boolean checkedMode, int noSubScribeImageResource) {
        TitleButton titleButton = rightButtonMap.get(checkedMode);
        if (titleButton != null) {
            titleButton.supportExperienceMode = true;

            if (titleButton instanceof TitleImageButton) {
                TitleImageButton button = (TitleImageButton) titleButton;
                button.lockImageResource = noSubScribeImageResource;

                initImageTitleExperienceMode(button);
            } else if (titleButton instanceof TitleTextButton) {
                TitleTextButton button = (TitleTextButton) titleButton;
                initTextTitleExperienceMode(button);
            }
        }
    }

    /**
     * Text-only experience setup for the right slot; image buttons are only flagged.
     */
    public void initRightButtonExperienceMode(boolean checkedMode) {
        TitleButton titleButton = rightButtonMap.get(checkedMode);
        if (titleButton != null) {
            titleButton.supportExperienceMode = true;

            if (titleButton instanceof TitleTextButton) {
                TitleTextButton button = (TitleTextButton) titleButton;
                initTextTitleExperienceMode(button);
            }
        }
    }

    /**
     * Creates the right text button through super, then attaches the listener to the same key.
     */
    public void setRightTextButton(String txtData, boolean checkedMode, OnClickListener listener) {
        super.setRightTextButton(txtData, checkedMode);
        setRightTextButton(checkedMode, listener);
    }

    public void setRightTextButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = rightButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Wraps both callbacks in one listener handed to the holder's switch overload, so a single
     * click handler routes by the clicked view's tag.
     */
    public void setRightSwitchButton(String txtData, String type, boolean changeEvent, OnClickListener viewButton, OnClickListener editButton) {
        // Dispatches to viewButton when the clicked view's tag matches txtData, otherwise to editButton
        setRightSwitchButton(txtData, type, changeEvent, v -> {
            // The clicked view must carry a non-null tag, otherwise getTag().equals throws. A tag
            // equal to txtData goes to viewButton.
            if (v.getTag().equals(txtData)) {
                viewButton.onClick(v);
            } else {
                editButton.onClick(v);
            }
        });
    }

    /**
     * The switch button's click: viewButton when the clicked view's tag matches txtData, otherwise
     * editButton.
     */
    public static void dispatchSwitchClick(String txtData, OnClickListener viewButton, OnClickListener editButton, View v) {
        // A null txtData never matches, so such clicks always go to editButton, but a null tag on
        // v throws.
        if (v.getTag().equals(txtData)) {
            viewButton.onClick(v);
        } else {
            editButton.onClick(v);
        }
    }

    /**
     * Without a listener, a TitleViewDispatchListener with code 0 is used. setBackButton(color)
     * runs first, then the view-mode left button (key false) is wired and made visible.
     */
    public void showBackButton(int color, @Nullable OnClickListener listener) {

        if (listener == null)
            listener = new TitleViewDispatchListener(this, 0);

        setBackButton(color);

        // The null check guards only the view, so a false entry must exist in leftButtonMap by
        // this point or get(false).view throws.
        View leftImageButton = leftButtonMap.get(false).view;
        if (leftImageButton != null) {
            leftImageButton.setOnClickListener(listener);
            leftImageButton.setVisibility(VISIBLE);
        }
    }

    public void showBackButton(@Nullable final OnClickListener listener) {

        // Copied into a local because the parameter is final and may need replacing with the
        // default.
        OnClickListener fixedListener = listener;

        // The default here uses code 1, unlike the colored overload's 0.
        if (fixedListener == null)
            fixedListener = new TitleViewDispatchListener(this, 1);

        setBackButton();

        View leftImageButton = leftButtonMap.get(false).view;
        if (leftImageButton != null) {
            leftImageButton.setOnClickListener(fixedListener);
            leftImageButton.setVisibility(VISIBLE);
        }
    }

    public void setRightCenterImageButton(int image, boolean checkedMode, OnClickListener listener) {
        setRightCenterImageButton(image, checkedMode);
        setRightCenterImageButton(checkedMode, listener);
    }

    /**
     * The holder overload takes its arguments in a different order, (image, checkedMode,
     * image_text, image_click_text), so keep this mapping when editing.
     */
    public void setRightCenterImageButton(int image, int image_text, int image_click_text, boolean checkedMode, OnClickListener listener) {
        setRightCenterImageButton(image, checkedMode, image_text, image_click_text);
        setRightCenterImageButton(checkedMode, listener);
    }

    /**
     * The entry must already exist; there is no null check before view access.
     */
    public void setRightCenterImageButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = rightCenterButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Flags the right-center button and, for text buttons only, updates the lock icon.
     */
    public void initRightCenterButtonExperienceMode(boolean checkedMode) {
        TitleButton titleButton = rightCenterButtonMap.get(checkedMode);
        if (titleButton != null) {
            titleButton.supportExperienceMode = true;

            if (titleButton instanceof TitleTextButton) {
                TitleTextButton button = (TitleTextButton) titleButton;
                initTextTitleExperienceMode(button);
            }
        }
    }

    /**
     * Same pattern as the left and right slots, applied to rightCenterButtonMap.
     */
    public void initRightCenterButtonExperienceMode(boolean checkedMode, int noSubScribeImageResource) {
        TitleButton titleButton = rightCenterButtonMap.get(checkedMode);
        if (titleButton != null) {
            titleButton.supportExperienceMode = true;

            if (titleButton instanceof TitleImageButton) {
                TitleImageButton button = (TitleImageButton) titleButton;
                button.lockImageResource = noSubScribeImageResource;

                initImageTitleExperienceMode(button);
            } else if (titleButton instanceof TitleTextButton) {
                TitleTextButton button = (TitleTextButton) titleButton;
                initTextTitleExperienceMode(button);
            }
        }
    }

    /**
     * visibility is a View constant (VISIBLE, INVISIBLE, GONE). It is set directly, so the next
     * atEditMode, atViewMode or init call overwrites it through setVisibility.
     */
    public void setRightCenterButtonVisible(boolean viewMode, int visibility) {
        TitleButton titleButton = rightCenterButtonMap.get(viewMode);
        if (titleButton != null) {
            titleButton.view.setVisibility(visibility);
        }
    }

    /**
     * Creates the right-center text button, then attaches the listener to the same key.
     */
    public void setRightCenterTextButton(String txtData, boolean checkedMode, OnClickListener listener) {
        setRightCenterTextButton(txtData, checkedMode);
        setRightCenterTextButton(checkedMode, listener);
    }

    public void setRightCenterTextButton(String txtData, OnClickListener listener) {
        setRightCenterTextButton(txtData, false);
        setRightCenterTextButton(false, listener);
    }

    public void setRightCenterTextButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = rightCenterButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Also sets supportExperienceMode. Only text buttons are restyled. Their view is taken to be a
     * LinearLayout whose child at index 1 is the TextView. A wrong layout raises a cast or index
     * error that is caught and printed, and by then the background has already been changed.
     */
    public void setRightCenterButtonColor(boolean checkedMode, @ColorInt int color, Drawable background) {
        try {
            TitleButton titleButton = rightCenterButtonMap.get(checkedMode);
            if (titleButton != null) {
                titleButton.supportExperienceMode = true;

                if (titleButton instanceof TitleTextButton) {
                    titleButton.view.setBackground(background);

                    ((TextView) (((LinearLayout) titleButton.view).getChildAt(1))).setTextColor(color);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the left-center text button, then attaches the listener.
     */
    public void setLeftCenterTextButton(String txtData, boolean checkedMode, OnClickListener listener) {
        setLeftCenterTextButton(txtData, checkedMode);
        setLeftCenterTextButton(checkedMode, listener);
    }

    public void setLeftCenterTextButton(String txtData, OnClickListener listener) {
        setLeftCenterTextButton(txtData, false);
        setLeftCenterTextButton(false, listener);
    }

    /**
     * The entry must already exist before a listener is set.
     */
    public void setLeftCenterTextButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = leftCenterButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Creates the left-center image button through the holder, then attaches the listener.
     */
    public void setLeftCenterImageButton(int image, boolean checkedMode, OnClickListener listener) {
        setLeftCenterImageButton(image, checkedMode);
        setLeftCenterImageButton(checkedMode, listener);
    }

    public void setLeftCenterImageButton(boolean checkedMode, OnClickListener listener) {
        TitleButton titleButton = leftCenterButtonMap.get(checkedMode);
        titleButton.view.setOnClickListener(listener);
    }

    /**
     * Sets this one button's visibility directly; the next mode change recomputes it.
     */
    public void setLeftCenterButtonVisible(boolean viewMode, int visibility) {
        TitleButton titleButton = leftCenterButtonMap.get(viewMode);
        if (titleButton != null) {
            titleButton.view.setVisibility(visibility);
        }
    }

    /**
     * viewMode is the map key, so true picks the edit-mode entry and false the view-mode one.
     */
    public void setRightButtonVisible(boolean viewMode, int visibility) {
        TitleButton titleButton = rightButtonMap.get(viewMode);
        if (titleButton != null) {
            titleButton.view.setVisibility(visibility);
        }
    }

    /**
     * A missing entry is ignored, unlike the listener setters.
     */
    public void setLeftButtonVisible(boolean viewMode, int visibility) {
        TitleButton titleButton = leftButtonMap.get(viewMode);
        if (titleButton != null) {
            titleButton.view.setVisibility(visibility);
        }
    }
}
