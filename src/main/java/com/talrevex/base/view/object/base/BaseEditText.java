package com.talrevex.base.view.object.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.basechart.base.Utils;

/**
 * Single-line input field with a clear button at its end. getText returns the text as a String,
 * so callers can trim or compare it directly.
 */
public class BaseEditText extends BaseRelativeLayout {
    public EditText editText;
    public ImageView clearButton;

    public BaseEditText(Context context) {
        super(context);
        setView();
    }

    private void setView() {
        int buttonSize = Utils.convertDpToPixel(20, mContext);

        clearButton = new ImageView(mContext);
        clearButton.setId(View.generateViewId());
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
        // Kind 9 of the dispatcher is onInitClick below.
        clearButton.setOnClickListener(new ViewClickDispatcher(this, 9));
        baseView.addView(clearButton, clearParams);

        editText = new EditText(mContext);
        editText.setSingleLine(true);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.START_OF, clearButton.getId());
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        baseView.addView(editText, editParams);
    }

    /**
     * The clear button empties the field.
     */
    public static void onInitClick(BaseEditText editText, View view) {
        editText.editText.setText("");
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
    }
}
