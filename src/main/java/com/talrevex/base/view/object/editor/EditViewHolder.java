package com.talrevex.base.view.object.editor;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.base.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Favourite editor page: the title, the 群組 / 個股 tabs and, below them, either the group editor
 * or the stock editor. Both editors exist from construction so the owner can set their
 * listeners; setView lays the page out.
 */
public class EditViewHolder extends BaseLinearLayout {
    public TitleView titleView;
    public GroupEditView groupEditView;
    public StockEditView stockEditView;

    public EditViewHolder(Context context) {
        super(context, ResourceTag.編輯個股);
        this.titleView = new TitleView(this.mContext, "編輯自選", true);
        this.groupEditView = new GroupEditView(this.mContext);
        this.stockEditView = new StockEditView(this.mContext);
    }

    /**
     * The groups as edited; their stock lists carry the stock edits as well.
     */
    public List<Group> getGroupList() {
        return this.groupEditView.getGroupList();
    }

    public void changeToGroup() {
        this.groupEditView.setVisibility(View.VISIBLE);
        this.stockEditView.setVisibility(View.GONE);
    }

    public void changeToStock() {
        this.groupEditView.setVisibility(View.GONE);
        this.stockEditView.setVisibility(View.VISIBLE);
        this.stockEditView.refresh();
    }

    /**
     * Lays out the page; a tapped tab is reported to tabListener with its label.
     */
    public void setView(StockContainer.TabListener tabListener) {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        AppUtil.setBackgroundResource(this.titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        int titleColor = GalaxySetting.Factory.getImageOrColor("標題文字_c");
        this.titleView.setTitleColor(titleColor != 0 ? titleColor : Color.WHITE);
        this.baseView.addView(this.titleView);

        RecyclerView tabView = new RecyclerView(this.mContext);
        tabView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
        tabView.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("編輯自選清單功能列表背景色_c"));
        tabView.setAdapter(new TabAdapter(Arrays.asList("群組", "個股"), tabListener));
        this.baseView.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44.0f, this.mContext)));

        // A LinearLayout, as both editors give themselves LinearLayout params; only one is shown at a time.
        LinearLayout content = new LinearLayout(this.mContext);
        content.addView(this.groupEditView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        content.addView(this.stockEditView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        changeToGroup();
    }

    /**
     * The two editor tabs; the selected one is highlighted.
     */
    public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> tabs;
        private final StockContainer.TabListener listener;
        private int selected = 0;

        TabAdapter(List<String> tabs, StockContainer.TabListener listener) {
            this.tabs = tabs;
            this.listener = listener;
        }

        // Invoked by TabItemClickListener kind 0 when a tab is tapped.
        public static void selectTab(TabAdapter adapter, String tab, int position, View view) {
            adapter.selected = position;
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onClick(view, tab);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(mContext);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44.0f, mContext)));
            return new RecyclerView.ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String name = this.tabs.get(position);
            TextView tab = (TextView) holder.itemView;
            boolean isSelected = position == this.selected;
            tab.setText(name);
            int color = GalaxySetting.Factory.getImageOrColor(isSelected ? "編輯自選清單功能列表選取文字_c" : "編輯自選清單功能列表未選取文字_c");
            tab.setTextColor(color != 0 ? color : (isSelected ? Color.WHITE : Color.LTGRAY));
            tab.setBackground(GalaxySetting.Factory.getDrawable(isSelected ? "編輯自選清單功能列表選取背景_d" : "編輯自選清單功能列表未選取背景_d"));
            tab.setOnClickListener(new TabItemClickListener(this, name, position, 0));
        }

        @Override
        public int getItemCount() {
            return this.tabs.size();
        }
    }
}
