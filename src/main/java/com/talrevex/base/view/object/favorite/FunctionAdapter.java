/*
 * Feeds the favorites function bar, one icon tab per TagItem, and keeps a single selected tab. The
 * selection is the pair preImgageView and prePosition. onItemClick updates it, and
 * onBindViewHolder points it at a recycled holder that shows that position. The first bind of
 * position 0, while nothing is selected, clicks it, so the first tab starts selected and the
 * listener is told. Locked tabs open a purchase dialog for non-subscribers instead of being
 * selected.
 */
package com.talrevex.base.view.object.favorite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.fragment.TagItem;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.Utils;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.TabItemViewHolder> {
    private Context mContext;
    private Listener listener;
    private List<TagItem> tagItemList;
    /**
     * Icon view of the selected tab; null means nothing has been selected yet.
     */
    private ImageView preImgageView;
    /**
     * Position of the selected tab; 0 until the first click.
     */
    private int prePosition;

    public FunctionAdapter(Context context, List<TagItem> tagItemList){
        mContext = context;
        this.tagItemList = tagItemList;
    }

    public interface Listener{
        void onClick(String title, int position);
    }

    public class TabItemViewHolder extends RecyclerView.ViewHolder{
        protected ImageView iconButton;

        public TabItemViewHolder(@NonNull View itemView) {
            super(itemView);
            setView((LinearLayout)itemView);
        }

        /**
         * Each tab is a vertical item 40dp tall, with a 24dp-high icon centred in it.
         */
        private void setView(LinearLayout layout){
            LinearLayout.LayoutParams parentParams = (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                                                                                        , Utils.convertDpToPixel(40, mContext)));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(parentParams);

            iconButton = new ImageView(mContext);
            int iconSize = Utils.convertDpToPixel(24, mContext);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconSize);
            iconParams.gravity = Gravity.CENTER;
            iconParams.weight = 1.0f;
            layout.addView(iconButton, iconParams);
        }
    }

    @NonNull
    @Override
    public TabItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        return new TabItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull TabItemViewHolder holder, int pos) {
        TagItem item = tagItemList.get(pos);
        // Subscribers see the normal icon and others the lock icon; a tag whose lock icon id is 0
        // falls back to the normal icon.
        int iconId = BaseUtil.isSubscribe(mContext) ? item.getUnClickIcon() : item.getLockIcon();
        if(iconId == 0){
            iconId = item.getUnClickIcon();
        }
        // Rebinding the selected position shows the clicked icon and points preImgageView at this
        // holder's icon.
        if(preImgageView != null && pos == prePosition){
            iconId = item.getClickedIcon();
            preImgageView = holder.iconButton;
        }

        // The position tag lets onItemClick check whether preImgageView still shows prePosition.
        holder.iconButton.setTag(pos);
        holder.iconButton.setImageResource(iconId);
        holder.itemView.setOnClickListener(v -> onItemClick(item, pos, v));

        // Selects the first tab automatically; if that tab is locked for a non-subscriber, the
        // purchase dialog shows and nothing is selected.
        if(preImgageView == null && pos == 0)
            holder.itemView.callOnClick();
    }

    public void onItemClick(TagItem item, int pos, View itemView){

        if(item.getLockIcon() != 0 && !BaseUtil.isSubscribe(mContext)){
            BaseUtil.popUpPurchasingDialog(mContext);
            return;
        }

        // The old icon is restored only if that view still shows prePosition; a recycled view
        // tagged 5 while prePosition is 2 is left alone.
        if(preImgageView != null && Integer.valueOf(prePosition).equals(preImgageView.getTag()))
            preImgageView.setImageResource(tagItemList.get(prePosition).getUnClickIcon());

        LinearLayout layout = (LinearLayout)itemView;
        // Child 0 is the icon added in setView.
        ImageView imageView = (ImageView)(layout.getChildAt(0));
        imageView.setImageResource(item.getClickedIcon());
        preImgageView = imageView;
        prePosition = pos;

        if(listener != null){
            listener.onClick(item.getName(), pos);
        }
    }

    @Override
    public int getItemCount() {
        return tagItemList.size();
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }
}
