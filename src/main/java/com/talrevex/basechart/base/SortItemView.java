/*
 * Draws one sortable column header: a bold label with a small up and down arrow stacked beside it,
 * with images and colours looked up by key from ModelSetting.Factory after the sort-view resource
 * set is initialised. Each onClick advances the sort status from None to Descending to Ascending
 * and back to None, swapping the arrow images to match, and reset returns it to None. isASC and
 * getStatus expose the state to callers such as SortListView, which resets the other headers.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.DrawUtil;

public class SortItemView extends BaseLinearLayout {
    private TextView textView;
    private ImageView up;
    private ImageView down;
    private Status status = Status.None;
    private boolean isFirst;
    private boolean isLast;

    /**
     * Arrow image ids cached in the constructor so that onClick and reset do not look them up
     * again.
     */
    private int upClicked;
    private int upUnClicked;
    private int downClicked;
    private int downUnClicked;

    public SortItemView(Context context, String text) {
        this(context, text, false, false);
    }

    public SortItemView(Context context, String text, boolean isFirst, boolean isLast) {
        super(context);
        // Runs before any of the key lookups below and in setView.
        ModelSetting.Factory.initResource(ResourceTag.SortView);
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.upClicked = ModelSetting.Factory.getImageOrColor("排序項目上箭頭選取_m");
        this.upUnClicked = ModelSetting.Factory.getImageOrColor("排序項目上箭頭未選取_m");
        this.downClicked = ModelSetting.Factory.getImageOrColor("排序項目下箭頭選取_m");
        this.downUnClicked = ModelSetting.Factory.getImageOrColor("排序項目下箭頭未選取_m");
        setView(text);
    }

    private void setView(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        baseView.setLayoutParams(params);
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("通用_排序項目背景_c"));

        LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout contentView = new LinearLayout(mContext);
        // First takes precedence: a header flagged both first and last gets only the 10dp left
        // margin and left gravity.
        if (isFirst) {
            baseLayoutParams.setMargins(Utils.convertDpToPixel(10.0F, mContext), 0, 0 ,0);
            baseLayoutParams.gravity = Gravity.LEFT;
        } else if (isLast) {
            baseLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(10.0F, mContext) ,0);
            baseLayoutParams.gravity = Gravity.RIGHT;
        } else {
            baseLayoutParams.gravity = Gravity.CENTER;
        }
        baseView.addView(contentView, baseLayoutParams);

        this.textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(0, 0, Utils.convertDpToPixel(2.0F, mContext) ,0);
        layoutParams1.gravity = Gravity.CENTER;
        this.textView.setTextColor(ModelSetting.Factory.getImageOrColor("排序項目文字_c"));
        this.textView.setText(text);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.textView.setGravity(Gravity.CENTER);
        // Text containing a line break gets two lines, anything else one.
        this.textView.setLines(text.contains("\n") ? 2 : 1);
        contentView.addView(this.textView, layoutParams1);
        ModelSetting.Style.setBoldText(this.textView);

        // The arrow column's height is taken from the second value returned for the sample string
        // "0" at size 30.
        int[] wh = DrawUtil.getWH(mContext, "0", 30);

        LinearLayout linearLayout1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, wh[1]);
        params2.gravity = Gravity.CENTER;
        params2.weight = 1;
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(linearLayout1, params2);

        this.up = new ImageView(mContext);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(Utils.convertDpToPixel(10.0F, mContext), Utils.convertDpToPixel(10.0F, mContext));
        params3.weight = 1;
        params3.gravity = Gravity.BOTTOM;
        // Arrows start in the unselected images, matching the initial None status.
        this.up.setImageResource(ModelSetting.Factory.getImageOrColor("排序項目上箭頭未選取_m"));
        linearLayout1.addView(this.up, params3);

        this.down = new ImageView(mContext);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(Utils.convertDpToPixel(10.0F, mContext), Utils.convertDpToPixel(10.0F, mContext));
        params4.weight = 1;
        params4.gravity = Gravity.TOP;
        this.down.setImageResource(ModelSetting.Factory.getImageOrColor("排序項目下箭頭未選取_m"));
        linearLayout1.addView(this.down, params4);
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextStyle(Context context, int id) {
        textView.setTextAppearance(context, id);
    }

    /**
     * TextView.setTextSize(float) is in sp, so size is in sp; sizes of 14 or less on Android O and
     * later also go through TextAutoSize.shrinkToFit.
     */
    public void setTextSize(int size) {
        this.textView.setTextSize(size);
        if (size <= 14 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TextAutoSize.shrinkToFit(textView, size);
        }
    }

    /**
     * Returns null for None, true for Ascending and false for Descending, so callers must check
     * for null before unboxing.
     */
    public Boolean isASC() {
        return status != Status.None ? status == Status.Ascending : null;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Only hides the arrows; onClick still cycles the status.
     */
    public void disableSortFunc() {
        up.setVisibility(GONE);
        down.setVisibility(GONE);
    }

    /**
     * Descending comes first, so the first click shows the down arrow selected, the second the up
     * arrow, and the third clears both.
     */
    public void onClick() {
        if (status == Status.None) {
            status = Status.Descending;
            up.setImageResource(upUnClicked);
            down.setImageResource(downClicked);
        } else if (status == Status.Descending) {
            status = Status.Ascending;
            up.setImageResource(upClicked);
            down.setImageResource(downUnClicked);
        } else if (status == Status.Ascending) {
            reset();
        }
    }

    public void reset() {
        status = Status.None;
        up.setImageResource(upUnClicked);
        down.setImageResource(downUnClicked);
    }

    public enum Status {
        Ascending,
        Descending,
        None
    }
}
