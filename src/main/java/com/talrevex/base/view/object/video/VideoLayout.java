/*
 * Builds the teaching video page in code: a TitleView, a hidden add button and a RecyclerView fed
 * by the inner VideoAdapter. Callers pass the video list in with setValue and mark a video as
 * unlocked with unLockMedia; both only forward to the adapter. The add button is left GONE for the
 * caller to show. Taps on an unlock button go to the UsePointListener given through
 * setUsePointListener, and colors come from GalaxySetting.Factory, with 0 falling back to white.
 */
package com.talrevex.base.view.object.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.activity.ActivityVideoPlayer;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.information.InformationLayout;
import com.talrevex.base.view.object.information.MediaListAdapter;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

import java.util.List;

/**
 * Teaching video page: the title (with an add button shown in edit mode) over the video list. A
 * locked video offers to unlock it with points; an unlocked one plays in ActivityVideoPlayer.
 */
public class VideoLayout extends BaseLinearLayout {
    public TitleView titleView;
    public ImageView addButton;
    public VideoAdapter videoAdapter;
    /**
     * Null until setUsePointListener is called; while it is null, taps on unlock buttons do
     * nothing.
     */
    private InformationLayout.UsePointListener usePointListener;

    public VideoLayout(Context context) {
        super(context, ResourceTag.情報);
        setView();
    }

    /**
     * Resolves a factory color and treats 0 as unset: for example, when "情報影片標題_c" is unset, video
     * titles are drawn in Color.WHITE.
     */
    private int color(String name) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : Color.WHITE;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    public void setUsePointListener(InformationLayout.UsePointListener listener) {
        this.usePointListener = listener;
    }

    public void setValue(List<Media> videoList) {
        this.videoAdapter.setList(videoList);
    }

    public void unLockMedia(Media media) {
        this.videoAdapter.unLock(media);
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        this.titleView = new TitleView(this.mContext, "教學影片", true);
        AppUtil.setBackgroundResource(this.titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        this.titleView.setTitleColor(color("標題文字_c"));
        this.titleView.showBackButton(null);
        this.baseView.addView(this.titleView);

        // Starts GONE, so it takes no space until a caller makes it visible; END gravity places it
        // at the end side of the vertical base layout.
        this.addButton = new ImageView(this.mContext);
        this.addButton.setImageResource(GalaxySetting.Factory.getImageOrColor("情報新增文章_m"));
        this.addButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(dp(48), dp(48));
        addParams.gravity = Gravity.END;
        this.baseView.addView(this.addButton, addParams);

        // The list takes the height left below the title and the add button, and the
        // LinearLayoutManager stacks its rows vertically.
        RecyclerView listView = new RecyclerView(this.mContext);
        listView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.videoAdapter = new VideoAdapter();
        listView.setAdapter(this.videoAdapter);
        this.baseView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Video rows: thumbnail, title, date and, while locked, the unlock button.
     */
    public class VideoAdapter extends MediaListAdapter {
        /**
         * Decides only whether rows offer unlock buttons; setEditMode redraws every row through
         * notifyDataSetChanged, so the change shows at once.
         */
        private boolean editMode = false;

        public void setEditMode(boolean enable) {
            this.editMode = enable;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code, and onBindViewHolder finds their parts by child index: child
            // 1 is the text column (title first, then time) and child 2 is the unlock button.
            // Adding or reordering children here breaks those casts.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), dp(10), dp(15), dp(10));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView thumbnail = new ImageView(mContext);
            thumbnail.setImageResource(GalaxySetting.Factory.getImageOrColor("情報影片縮圖_m"));
            row.addView(thumbnail, new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            TextView title = new TextView(mContext);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(color("情報影片標題_c"));
            texts.addView(title);
            TextView time = new TextView(mContext);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            time.setTextColor(color("情報影片時間_c"));
            texts.addView(time);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.weight = 1.0f;
            row.addView(texts, textParams);
            TextView unlock = new TextView(mContext);
            unlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            unlock.setTextColor(color("情報影片解鎖按鈕_c"));
            int unlockBackground = GalaxySetting.Factory.getImageOrColor("情報影片解鎖按鈕背景_c");
            // The unlock background is set only when the factory has a color; otherwise the button
            // keeps no background.
            if (unlockBackground != 0) {
                unlock.setBackgroundColor(unlockBackground);
            }
            unlock.setPadding(dp(10), dp(5), dp(10), dp(5));
            // A drawable id of 0 here shows no lock icon rather than failing.
            unlock.setCompoundDrawablesWithIntrinsicBounds(GalaxySetting.Factory.getImageOrColor("情報影片鎖頭_m"), 0, 0, 0);
            row.addView(unlock);
            // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is
            // returned.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Media media = this.mediaList.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(media.title);
            ((TextView) texts.getChildAt(1)).setText(media.startTime);
            TextView unlock = (TextView) row.getChildAt(2);
            // Rows are recycled, so each branch sets the unlock button's visibility and the row's
            // click listener afresh. Clearing the row listener keeps a reused row that once played
            // a video from playing a locked one. In edit mode every row takes the else branch.
            if (isLocked(media) && !this.editMode) {
                unlock.setVisibility(View.VISIBLE);
                // The point cost comes before the suffix: a point of "30" reads "30 點解鎖".
                unlock.setText(String.format("%s 點解鎖", media.point));
                unlock.setOnClickListener(v -> {
                    // The listener field is read when the button is tapped, not when the row is
                    // bound, so it may be set after the list is shown.
                    if (usePointListener != null) {
                        usePointListener.unLock(media);
                    }
                });
                row.setOnClickListener(null);
            } else {
                unlock.setVisibility(View.GONE);
                // The unlock button keeps its old listener in this branch, but while GONE it
                // cannot be tapped.
                row.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ActivityVideoPlayer.class);
                    // The player receives the whole Media under the key "media".
                    intent.putExtra("media", media);
                    mContext.startActivity(intent);
                });
            }
        }
    }
}
