/*
 * Builds the information page in code as a vertical stack: a horizontal category strip 44dp high,
 * an empty-list message that starts hidden, and the media list below. The owner feeds it through
 * setCategoryList, selectCategory, setMediaList and unLockMedia. It reports back through two
 * listeners: CategoryListener when a tab is tapped and UsePointListener when a locked item's
 * unlock button is pressed. Colors and drawables come from GalaxySetting.Factory keys, and a color
 * that resolves to 0 falls back to white or light gray. Media rows depend on a fixed child order
 * built in onCreateViewHolder and read by index in onBindViewHolder.
 */
package com.talrevex.base.view.object.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.adapter.ItemClickListener;
import com.talrevex.base.view.activity.ActivityAudioPlayer;
import com.talrevex.base.view.activity.ActivityVideoPlayer;
import com.talrevex.base.view.domain.Category;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Information (media) page: the category tabs over the list of the chosen category's media. A
 * locked item offers to unlock it with points; an unlocked one plays in the video player when it
 * is a video, else in the audio player.
 */
public class InformationLayout extends BaseLinearLayout {

    /**
     * Told the category the user picked.
     */
    public interface CategoryListener {
        void onClick(Category category);
    }

    /**
     * Told the locked media the user wants to unlock with points.
     */
    public interface UsePointListener {
        void unLock(Media media);
    }

    private final CategoryAdapter categoryAdapter;
    private final MediaAdapter mediaAdapter;
    /**
     * Stays GONE until setMediaList receives a null or empty list, and is hidden again by the next
     * non-empty one.
     */
    private final TextView emptyText;
    private CategoryListener categoryListener;
    private UsePointListener usePointListener;

    public InformationLayout(Context context) {
        super(context, ResourceTag.情報);
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        RecyclerView categoryView = new RecyclerView(this.mContext);
        categoryView.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false));
        categoryView.setBackground(GalaxySetting.Factory.getDrawable("情報分類項目背景_d"));
        this.categoryAdapter = new CategoryAdapter();
        categoryView.setAdapter(this.categoryAdapter);
        // The strip's height is fixed at 44dp in pixels, and each tab uses MATCH_PARENT height to
        // fill it.
        this.baseView.addView(categoryView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44.0f, this.mContext)));

        this.emptyText = new TextView(this.mContext);
        this.emptyText.setText("目前沒有資料");
        this.emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.emptyText.setTextColor(color("情報文章內容_c"));
        this.emptyText.setGravity(Gravity.CENTER);
        // Only the top drawable is set, so the image from 情報無列表資料_m sits above the text; an id of
        // 0 leaves no image.
        this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, GalaxySetting.Factory.getImageOrColor("情報無列表資料_m"), 0, 0);
        this.emptyText.setVisibility(View.GONE);
        this.baseView.addView(this.emptyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RecyclerView mediaView = new RecyclerView(this.mContext);
        mediaView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.mediaAdapter = new MediaAdapter();
        mediaView.setAdapter(this.mediaAdapter);
        // Added last, so the list sits below the strip and the empty message.
        this.baseView.addView(mediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Treats 0 as no color configured and returns white; a key whose real color is fully
     * transparent black also equals 0 and becomes white.
     */
    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    public void setCategoryListener(CategoryListener listener) {
        this.categoryListener = listener;
    }

    public void setUsePointListener(UsePointListener listener) {
        this.usePointListener = listener;
    }

    /**
     * Replaces the tabs and resets the selection to the first one; the media list is not touched
     * here.
     */
    public void setCategoryList(List<Category> categories) {
        this.categoryAdapter.setList(categories);
    }

    /**
     * Marks the category shown, e.g. one named by a push message.
     */
    public void selectCategory(String categoryId) {
        // Does nothing when no tab has that id, including a null id, so it only takes effect after
        // setCategoryList has loaded the tabs.
        this.categoryAdapter.select(categoryId);
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaAdapter.setList(mediaList);
        // For example, an empty list shows the message above the list area, and a list of two
        // items hides it.
        this.emptyText.setVisibility(mediaList == null || mediaList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void unLockMedia(Media media) {
        // The mark lasts only until the next setMediaList, which clears every unlock made here.
        this.mediaAdapter.unLock(media);
    }

    /**
     * Horizontal category tabs. A tap marks the tab and tells the CategoryListener.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Category> categories = new ArrayList<>();
        /**
         * A position, not an id. It is 0 by default and is reset by every setList, so the first
         * tab is drawn as chosen.
         */
        private int selected = 0;

        // Invoked by ItemClickListener (any type above 2) when a category tab is tapped.
        public static void onCategoryClick(CategoryAdapter adapter, Category category, int position, View view) {
            // position is the one captured when the tab was bound, which is passed to
            // ItemClickListener in onBindViewHolder.
            adapter.onClick(category, position);
        }

        private void onClick(Category category, int position) {
            this.selected = position;
            // Redraws every tab, because both the old and the new selected tab change colors. The
            // listener is told even when the tab that was already chosen is tapped again.
            notifyDataSetChanged();
            if (categoryListener != null) {
                categoryListener.onClick(category);
            }
        }

        void setList(List<Category> list) {
            this.categories.clear();
            if (list != null) {
                // The items are copied into the adapter's own list, so later changes to the
                // caller's list do not reach it; null leaves no tabs.
                this.categories.addAll(list);
            }
            this.selected = 0;
            notifyDataSetChanged();
        }

        void select(String categoryId) {
            for (int i = 0; i < this.categories.size(); i++) {
                // Tabs with a null id are skipped, and the first match wins.
                if (this.categories.get(i).id != null && this.categories.get(i).id.equals(categoryId)) {
                    this.selected = i;
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Width follows the text, so the strip scrolls sideways once the tabs together are
            // wider than the screen.
            TextView tab = new TextView(mContext);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(15), 0, dp(15), 0);
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Category category = this.categories.get(position);
            TextView tab = (TextView) holder.itemView;
            boolean isSelected = position == this.selected;
            tab.setText(category.name);
            int textColor = GalaxySetting.Factory.getImageOrColor(isSelected ? "情報分類項目選取文字_c" : "情報分類項目未選取文字_c");
            // A color that resolves to 0 falls back to white for the chosen tab and light gray for
            // the others.
            tab.setTextColor(textColor != 0 ? textColor : (isSelected ? Color.WHITE : Color.LTGRAY));
            tab.setBackground(GalaxySetting.Factory.getDrawable(isSelected ? "情報分類項目選取背景_d" : "情報分類項目未選取背景_d"));
            // A new listener at each bind carries the current category and position; 3 is above 2,
            // so ItemClickListener routes the tap to onCategoryClick.
            tab.setOnClickListener(new ItemClickListener(this, category, position, 3));
        }

        @Override
        public int getItemCount() {
            return this.categories.size();
        }
    }

    /**
     * Media rows: title, date and, while locked, the unlock button with the price in points.
     */
    private class MediaAdapter extends MediaListAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The child order is fixed: index 0 is the text column (title, then time) and index 1
            // is the unlock button. onBindViewHolder reads the children by these indexes, so any
            // reordering here breaks binding.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), dp(10), dp(15), dp(10));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(mContext);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(color("情報文章標題_c"));
            texts.addView(title);
            TextView time = new TextView(mContext);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            time.setTextColor(color("情報文章時間_c"));
            texts.addView(time);
            // Zero width with weight 1 gives the text column all the width the unlock button
            // leaves.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.weight = 1.0f;
            row.addView(texts, textParams);
            TextView unlock = new TextView(mContext);
            unlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            unlock.setTextColor(color("情報文章上鎖文字_c"));
            unlock.setBackground(GalaxySetting.Factory.getDrawable("情報文章上鎖背景_d"));
            unlock.setPadding(dp(10), dp(5), dp(10), dp(5));
            // Puts the lock icon left of the price text; an id of 0 shows no icon.
            unlock.setCompoundDrawablesWithIntrinsicBounds(GalaxySetting.Factory.getImageOrColor("情報文章鎖頭_m"), 0, 0, 0);
            row.addView(unlock);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Media media = this.mediaList.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            LinearLayout texts = (LinearLayout) row.getChildAt(0);
            ((TextView) texts.getChildAt(0)).setText(media.title);
            ((TextView) texts.getChildAt(1)).setText(media.startTime);
            TextView unlock = (TextView) row.getChildAt(1);
            // isLocked is false for an item unlocked through unLockMedia, and for a point value
            // that is not a positive integer such as "0", "" or "abc". All of these show as
            // unlocked and play on tap.
            if (isLocked(media)) {
                unlock.setVisibility(View.VISIBLE);
                // For example, a point value of "30" shows as "30 點解鎖".
                unlock.setText(String.format("%s 點解鎖", media.point));
                unlock.setOnClickListener(v -> {
                    if (usePointListener != null) {
                        usePointListener.unLock(media);
                    }
                });
                // Cleared because a recycled row may still carry the play listener of an unlocked
                // item bound to it earlier.
                row.setOnClickListener(null);
            } else {
                // With the button GONE, the text column takes the whole row width.
                unlock.setVisibility(View.GONE);
                row.setOnClickListener(v -> {
                    // A type of "2" opens the video player; any other value, including null, opens
                    // the audio player.
                    Intent intent = new Intent(mContext, "2".equals(media.type) ? ActivityVideoPlayer.class : ActivityAudioPlayer.class);
                    // The Media goes in as an extra, which compiles only because Media is
                    // Serializable or Parcelable.
                    intent.putExtra("media", media);
                    mContext.startActivity(intent);
                });
            }
        }
    }
}
