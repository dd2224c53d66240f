/*
 * Holds one chart row and a CompositeDisposable for its subscriptions; recycling is turned off, so
 * RecyclerView does not reuse the holder for another position.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

class VH3AChart extends RecyclerView.ViewHolder {
    public final CompositeDisposable disposables;
    public VH3AChart(@NonNull RelativeLayout itemView) {
        super(itemView);
        this.setIsRecyclable(false);

        this.disposables = new CompositeDisposable();
    }
}
