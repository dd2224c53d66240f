/*
 * An edit text whose apply helpers each forward one fixed setting to the parent class. It also has
 * a clear-on-tap zone: a touch released over the right compound drawable empties the text. The
 * view can take focus from a touch, and setDeleteButton acts only when the requested state differs
 * from the current one.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.utils.DrawUtil;

public class BaseEditView extends AppCompatEditText {

    public ResizeUtil resizeUtil;
    public boolean deleteButtonShown;

    public final void applyBackgroundNone() {
        super.setBackgroundResource(0);
    }

    public final void applyBlackText() {
        super.setTextColor(Color.BLACK);
    }

    public final void applySingleLine() {
        super.setLines(1);
    }

    public final void applyHint() {
        super.setHint("請輸入群組名稱");
    }

    public final void applyHintColor() {
        super.setHintTextColor(Color.LTGRAY);
    }

    public final void applyInputType() {
        super.setInputType(EditorInfo.TYPE_CLASS_TEXT);
    }

    public final void applyId() {
        super.setId(R.id.edit_favourite_item_edit_input);
    }

    public final void applyLayoutParams(ConstraintLayout.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    public final void applyPadding(int start, int top, int end, int bottom) {
        super.setPadding(start, top, end, bottom);
    }

    public BaseEditView(Context context) {
        super(context);
        resizeUtil = new ResizeUtil(context);

        // setFocusable(false) drops any focus the view holds, and setFocusableInTouchMode(true)
        // then makes it focusable again, so it ends able to take focus from a touch.
        setFocusable(false);
        setFocusableInTouchMode(true);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DrawUtil.measureWidth(widthMeasureSpec);
        DrawUtil.measureHeight(heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables array is the right-hand drawable.
        Drawable drawable = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (drawable != null) {
                // The clear zone starts at the drawable's width inside the right padding. Width
                // 300, padding 10 and bounds right 40 give 250, so a release at x 250 or more
                // clears the text.
                int deletableRightPos = getWidth() - getPaddingRight() - drawable.getBounds().right;
                if (event.getX() >= deletableRightPos) {
                    setText("");
                }
            }
        }
        // The event still goes to the parent class, so normal cursor and focus handling runs after
        // the clear.
        return super.onTouchEvent(event);
    }

    public void setDeleteButton(boolean deletable) {
        // Asking for the current state returns early, so the drawables are reset only on a change.
        if (deleteButtonShown == deletable) return;
        deleteButtonShown = deletable;

        if (deletable) {
            int btnWidth = resizeUtil.scaleX(15);
            int btnHeight = resizeUtil.scaleX(15);

            setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
            );
        } else {
            setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
            );
        }
    }
}
