/*
 * Feeds a strip of selectable labels: one fixed-width cell per label, where the cell at
 * selectedIndex shows a white label with a visible underline and every other cell a gray label
 * with a hidden one. A tap handled by AppBarItemClickListener writes selectedIndex through the
 * holder's outer reference, rebinds all rows and passes the index to listener.
 */
package com.sytenia.stock3a.object.strategy;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.breaker.BreakerAppBarAdapter;

class PriceLevelBrakerAdapter extends RecyclerView.Adapter {
    /**
     * Not range-checked: a value outside 0 to labels.length-1 just leaves no cell highlighted.
     */
    public int selectedIndex = 0;
    public final Context context;
    public BreakerAppBarAdapter.BreakerListener listener;
    public String[] labels;

    public PriceLevelBrakerAdapter(@NonNull Context context, @NonNull String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getItemViewType(int position) {
        // All cells share one view type, so any holder can be reused for any position.
        return 2;
    }

    @Override
    public int getItemCount() {
        // A null or empty array yields zero items, so no holder is created and the width division
        // in the holder is never reached.
        return (null != labels ? labels.length : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns only AppBarItemViewHolder.
        AppBarItemViewHolder holderA = (AppBarItemViewHolder) holder;
        holderA.label.setVisibility(View.VISIBLE);
        holderA.label.setText(labels[position]);
        holderA.label.setTextColor(position == selectedIndex ? ContextCompat.getColor(context, R.color.white) : Color.parseColor("#525353"));
        holderA.indicator.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout v = new RelativeLayout(context);
        return new AppBarItemViewHolder(v);
    }

    public class AppBarItemViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_POSITION = 0;
        // 所屬的 adapter，供點擊事件更新選取項目
        public final PriceLevelBrakerAdapter outer;
        public TextView label;
        public View indicator;

        public AppBarItemViewHolder(@NonNull RelativeLayout view) {
            super(view);
            this.outer = PriceLevelBrakerAdapter.this;
            ResizeUtil mResize = new ResizeUtil(context);
            // Cell width is fixed when the holder is made: getPixelX() 1080, 20dp as 60px and 4
            // labels give (1080-60)/4 = 255px; existing holders keep that width if the label count
            // later changes, and PriceLevelBreakerAppBar builds a new adapter and list on a count
            // change.
            int w = (int)(mResize.getPixelX() - mResize.dp(20)) / labels.length;
            view.setLayoutParams(new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT));

            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            label.setGravity(Gravity.CENTER);
            label.setLines(1);

            RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            temp.addRule(RelativeLayout.CENTER_IN_PARENT);
            temp.setMargins(Utils.convertDpToPixel(11.0f, context), 0 , Utils.convertDpToPixel(1.0f, context), 0);
            view.addView(label, temp);


            indicator = new View(context);
            indicator.setBackgroundColor(Color.WHITE);
            // A 2dp bar across the cell's bottom edge, shown only for the selected cell.
            RelativeLayout.LayoutParams q = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mResize.dp(2));
            q.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            q.addRule(RelativeLayout.CENTER_HORIZONTAL);
            view.addView(indicator, q);

            view.setOnClickListener(new AppBarItemClickListener(this));

        }


    }

}
