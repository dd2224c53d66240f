/*
 * Shows a row of image resources as fixed-size clickable icons for ChartPaintActivity. The adapter
 * holds a list of drawable IDs, inflates item_image for each row and sizes and spaces each
 * ImageView as it is bound. Every icon shares one click listener and carries its position as its
 * tag, so that listener can tell which icon was tapped.
 */
package com.talrevex.chart.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.view.activity.ChartPaintActivity;

import java.util.ArrayList;
import java.util.List;

import app.chart.paint.ChartPaintClickListener;

public class DrawItemAdapter extends RecyclerView.Adapter {
    public List<Integer> imageIds;
    public final Context context;
    public View.OnClickListener clickListener;
    public int margin;

    /**
     * The list is kept as given, so changes to it show up only after the RecyclerView is told to
     * rebind.
     */
    public DrawItemAdapter(final ChartPaintActivity context, ArrayList idList, ChartPaintClickListener clickListener, int margin) {
        this.context = context;
        this.imageIds = idList;
        this.clickListener = clickListener;
        this.margin = margin;
    }

    @Override
    public final int getItemCount() {
        return this.imageIds.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(30, context),Utils.dip2px(30, context));
        // Each icon is a square sized by Utils.dip2px(30) with a top margin from dip2px(10). The
        // right-hand gap is `margin` on every icon except the last, so the row ends flush with its
        // last icon.
        lp.setMargins(0,Utils.dip2px(10, context),(position == imageIds.size()-1 ? 0:margin),0);
        itemHolder.image.setImageResource(imageIds.get(position));
        itemHolder.image.setLayoutParams(lp);
        // The shared listener receives only the view, so the adapter position is stored here for
        // it to read back.
        itemHolder.image.setTag(position);
        itemHolder.image.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView adds the view to the
        // parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
        }
    }
}
