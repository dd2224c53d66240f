/*
 * RecyclerView adapter that shows a grid of text cells from a list of strings and reports the
 * index of the tapped cell to an optional listener. The appearance setters store values that are
 * read only during binding.
 */
package com.talrevex.basechart.view.chip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.adapter.SelectToggleListener;
import com.talrevex.basechart.R;
import com.talrevex.basechart.setting.ModelSetting;

import java.util.List;

public class ChipGridAdapter extends RecyclerView.Adapter<ChipGridAdapter.ViewHolder> {
    /**
     * Replaced wholesale by setDetailItemList, and read again on every bind and count query.
     */
    private List<String> detailItemList;
    /**
     * Applied as the background of every bound cell.
     */
    private Drawable focus;
    private int focusColor;
    private int nonfocusColor;
    private ChipGridListener chipGridListener;
    private float oneW;
    private float pixelX;
    private float pixelY;
    private Context mContext;

    public ChipGridAdapter(Context context, List<String> list) {
        mContext = context;
        detailItemList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_chips_grid, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each title needs at least 4 characters, or insert throws
        // StringIndexOutOfBoundsException.
        String title = detailItemList.get(position);
        StringBuilder sb = new StringBuilder(title);
        // The line break is inserted before spaces are removed, so index 4 counts spaces. For
        // example, "AB CD EF" becomes "AB C\nD EF" and is shown as "ABC\nDEF".
        sb.insert(4, '\n');
        holder.textView.setText(sb.toString().replace(" ", ""));
        holder.textView.setBackground(focus);
        holder.textView.setTextColor(nonfocusColor);
        // A new listener is made on each bind, carrying the position as it was when bound.
        holder.itemView.setOnClickListener(new SelectToggleListener(this, position, 1));
    }

    // Entry point used by the item click listener
    public static void handleTabClick(ChipGridAdapter adapter, int index, View view) {
        adapter.notifyTabClick(index, view);
    }

    private void notifyTabClick(int index, View view) {
        // With no listener set, taps are dropped silently.
        if (chipGridListener != null) {
            chipGridListener.onTabClick(index);
        }
    }

    @Override
    public int getItemCount() {
        return detailItemList.size();
    }

    public void setChipGridListener(ChipGridListener chipGridListener) {
        this.chipGridListener = chipGridListener;
    }

    /**
     * Neither this setter nor the colour setter refreshes the list, so only cells bound afterwards
     * show the new look.
     */
    public void setFocus(Drawable focus) {
        this.focus = focus;
    }

    public void setFocusTextColor(int focusColor, int nonfocusColor) {
        this.focusColor = focusColor;
        this.nonfocusColor = nonfocusColor;
    }

    /**
     * Redraws every row, because no finer change information is available.
     */
    public void setDetailItemList(List<String> detailItemList) {
        this.detailItemList = detailItemList;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped cell.
     */
    public interface ChipGridListener{
        void onTabClick(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView textView;

        public ViewHolder(@NonNull View view) {
            super(view);
            // The bold style is applied once per holder, not on each bind.
            textView = (TextView) view.findViewById(R.id.grid_text);
            ModelSetting.Style.setBoldText(textView);
        }
    }
}
