package com.sytenia.stock3a.object.strategy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.breaker.BreakerAppBarAdapter;

public final class AppBarItemClickListener implements View.OnClickListener {
    public final PriceLevelBrakerAdapter.AppBarItemViewHolder holder;

    public AppBarItemClickListener(PriceLevelBrakerAdapter.AppBarItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // getBindingAdapterPosition is NO_POSITION (-1) while the holder is unbound or an update
        // is pending. Then the tap is ignored and the selection stays as it was.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        holder.outer.selectedIndex = position;
        holder.outer.notifyDataSetChanged();
        BreakerAppBarAdapter.BreakerListener listener = holder.outer.listener;
        if(null != listener) listener.onClick(holder.outer.selectedIndex);

    }
}
