/*
 * RecyclerView adapter for a vertical list of search strings, with each row built in code as a
 * LinearLayout holding one TextView. Binding sets the text and a click listener that captures the
 * row's string. handleItemClick then passes that string to an optional ChipSearchListener.
 */
package com.talrevex.basechart.view.chip.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.DrawUtil;

import app.ui.ClickAdapter;

import java.util.List;

public class ChipSearchAdapter extends RecyclerView.Adapter<ChipSearchAdapter.ViewHolder> {
    private List<String> detailItemList;
    private Context mContext;
    private ChipSearchListener chipSearchListener;

    public ChipSearchAdapter(Context context, List<String> list) {
        mContext = context;
        detailItemList = list;
    }

    @NonNull
    @Override
    public ChipSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code; the parent is used only by the framework for later attachment.
        return new ViewHolder(new LinearLayout(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipSearchAdapter.ViewHolder holder, int position) {
        String title = detailItemList.get(position);
        holder.textView.setText(title);
        // The listener captures the title string, not the position, so a click reports the text
        // that was bound even if the list changes later.
        holder.itemView.setOnClickListener(new ClickAdapter(14, this, title));
    }

    // Entry point used by the item click listener
    public static void handleItemClick(ChipSearchAdapter adapter, String str_item, View view) {
        adapter.notifyItemClick(str_item, view);
    }

    private void notifyItemClick(String str_item, View view) {
        // Without a listener, clicks have no effect.
        if (chipSearchListener != null) {
            chipSearchListener.onItemClick(str_item);
        }
    }

    @Override
    public int getItemCount() {
        return detailItemList.size();
    }

    public void setChipSearchListener(ChipSearchListener chipSearchListener) {
        this.chipSearchListener = chipSearchListener;
    }

    /**
     * Receives the text of the clicked row.
     */
    public interface ChipSearchListener{
        void onItemClick(String item);
    }

    /**
     * A non-static inner class, because it needs the adapter's mContext to build its TextView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView textView;

        public ViewHolder(@NonNull View view) {
            super(view);
            // The cast holds because onCreateViewHolder always passes a LinearLayout.
            layout = (LinearLayout) view;
            // RecyclerView.LayoutParams are used because this layout is a direct child of the
            // RecyclerView. The row spans the full width, and its height wraps the 40dp text row.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(lp);

            textView = new TextView(mContext);
            // Only start padding is set, converted from 10dp to pixels for the device density.
            textView.setPadding(DrawUtil.dp2px(mContext, 10.0F), 0, 0, 0);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // The plain float overload of setTextSize uses scaled pixels, so this size follows the
            // user's font scale.
            textView.setTextSize(18);
            // The colour comes from the shared style settings by key, not from a resource.
            textView.setTextColor(ModelSetting.Factory.getImageOrColor("分點查詢_查詢歷史文字_c"));
            LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DrawUtil.dp2px(mContext, 40.0F));
            mlp.gravity = Gravity.CENTER_VERTICAL;
            layout.addView(textView, mlp);
            ModelSetting.Style.setMiddleBoldText(textView);
        }
    }
}
